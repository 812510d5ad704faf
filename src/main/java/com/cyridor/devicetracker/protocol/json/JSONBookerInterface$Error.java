/*
 * Holds booking error codes as int constants. Each code sets bits only inside MASK, bits 16 to 27,
 * and leaves the low 16 bits and top 4 bits clear.
 */
package com.cyridor.devicetracker.protocol.json;

public class JSONBookerInterface$Error {
        public static final int MASK                    = 0x0fff0000;
        public static final int INCOMPLETE_JOB          = 0x00010000;
        public static final int MULTIPLE_ACTIVE_JOBS    = 0x00020000;
        public static final int TOO_SHORT_NOTICE        = 0x00040000;
        public static final int MULTIPLE_ASAP_JOBS      = 0x00030000;
        public static final int ROUTE_TOO_LONG          = 0x00060000;
        public static final int TOO_LONG_NOTICE         = 0x00050000;
        public static final int INVALID_ACCOUNT         = 0x000a0000;
        public static final int NO_AVAILABLE_VEHICLE    = 0x00070000;
        public static final int OUTSIDE_OPERATING_HOURS = 0x00080000;
        public static final int OUTSIDE_SERVICE_AREA    = 0x00090000;
        /**
         * The only code here in bits 24 to 27 rather than in bits 16 to 23.
         */
        public static final int INVALID_PICKUPPOINT     = 0x0f000000;
        public static final int TOO_MANY_PASSENGERS     = 0x000b0000;
}
