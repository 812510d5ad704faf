/*
 * Holds dispatch error codes as int constants, grouped by the byte in bits 16 to 23: 0x01 for the
 * company, 0x4x for account checks and 0x61 for job offers. Every code stays inside MASK.
 */
package com.cyridor.devicetracker.protocol.json;

public class JSONDispatchInterface$Error {
        public static final int MASK              = 0x0fff0000;

        public static final int COMPANY_INACTIVE  = 0x00010000;

        public static final int ACCOUNT_DUPLICATE   = 0x00430000;
        public static final int ACCOUNT_CNAME_SHORT = 0x00440000;
        public static final int ACCOUNT_CNAME_LONG  = 0x00450000;
        public static final int ACCOUNT_NAME_SHORT  = 0x00410000;
        public static final int ACCOUNT_NAME_LONG   = 0x00420000;
        public static final int ACCOUNT_FNAME_SHORT = 0x00460000;
        public static final int ACCOUNT_FNAME_LONG  = 0x00470000;
        public static final int ACCOUNT_LNAME_SHORT = 0x00480000;
        public static final int ACCOUNT_LNAME_LONG  = 0x00490000;

        public static final int JOBOFFER_EXPIRED = 0x00610000;
}
