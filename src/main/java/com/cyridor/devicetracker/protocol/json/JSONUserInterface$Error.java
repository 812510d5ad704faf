/*
 * Holds user error codes as int constants, each inside MASK. Login and version codes use 0x01 to
 * 0x03 in bits 16 to 23, field checks use 0x21 to 0x24, and 0x25 is a company state.
 */
package com.cyridor.devicetracker.protocol.json;

public class JSONUserInterface$Error {
        public static final int MASK              = 0x0fff0000;

        public static final int USER_EXISTS       = 0x00020000;
        public static final int WRONG_PASSWORD    = 0x00030000;
        public static final int WRONG_API_VERSION = 0x00010000;

        public static final int INVALID_EMAIL     = 0x00210000;
        public static final int INVALID_PASSWORD  = 0x00220000;
        public static final int INVALID_FIRSTNAME = 0x00230000;
        public static final int INVALID_LASTNAME = 0x00240000;

        public static final int COMPANY_DISABLED = 0x00250000;
}
