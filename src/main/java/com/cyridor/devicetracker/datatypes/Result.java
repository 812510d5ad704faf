/*
 * Encodes a call outcome in one int. Zero means success, the low 16 bits (MASK) carry failure
 * flags that can be combined, and the high 16 bits carry a detail code that is already shifted
 * left by 16. The static helpers test the flags and extract the detail part.
 */
package com.cyridor.devicetracker.datatypes;

public class Result {

    public final static int OK = 0;

    /**
     * Flag bits lie below this mask, and the detail constants sit above it.
     */
    public final static int MASK = 0xFFFF;
    public final static int FAILURE = 0x0001;
    public final static int NOLOGIN = (FAILURE << 1);
    public final static int NOPERMISSION = (FAILURE << 2);
    public final static int SQLEXCEPTION = (FAILURE << 3);
    public final static int NOACTIVATION = (FAILURE << 4);
    public final static int DATAEXCEPTION = (FAILURE << 5);
    public final static int WRONGVERSION = (FAILURE << 6);

    public final static int MALFORMEDREPLY = (FAILURE << 14);
    public final static int TRANSFERERROR = (FAILURE << 15);

    public final static int _INVALID_EMAIL = (0x0021 << 16);
    public final static int _INVALID_PASSWORD = (0x0022 << 16);
    public final static int _INVALID_FIRSTNAME = (0x0023 << 16);
    public final static int _INVALID_LASTNAME = (0x0024 << 16);
    public final static int _WRONG_ACCOUNT_TYPE = (0x0026 << 16);
    public final static int _COMPANY_DISABLED = (0x0025 << 16);

    public final static int _FACEBOOK_INVALID_ID = (0x00C1 << 16);
    public final static int _FACEBOOK_SESSION_EXPIRED = (0x00C2 << 16);
    public final static int _FACEBOOK_EMAIL_EXISTS = (0x00C4 << 16);
    public final static int _FACEBOOK_WRONG_PASSWORD = (0x00C3 << 16);
    public final static int _FACEBOOK_EMAIL_MISMATCH = (0x00C5 << 16);
    public final static int _FACEBOOK_EMAIL_NOT_FOUND = (0x00C6 << 16);
    public final static int _EMAIL_EXISTS = (0x0F01 << 16);

    public final static int _INSUFFICIENT_FUNDS = (0x0072 << 16);
    public final static int _VEHICLE_OVERUSAGE = (0x0071 << 16);
    public final static int _LATE_PAYMENT = (0x0073 << 16);

    public final static int _INVALID_ROUTE = (0x0051 << 16);
    public final static int _NOT_ENOUGH_SPACE = (0x0052 << 16);
    public final static int _RECURRENCE_OVERLOAD = (0x0054 << 16);

    public final static int _SESSIONEND_NEW_LOGIN = (0x0092 << 16);
    public final static int _SESSIONEND_LOGGED_OUT = (0x0091 << 16);
    public final static int _SESSIONEND_TIMEOUT = (0x0093 << 16);
    public final static int _SESSIONEND_KICKED = (0x0094 << 16);

    public static boolean isOK(int result) {
        return (result == OK);
    }

    /**
     * True if any bit of trigger is present, so passing several flags OR-ed together checks for at
     * least one of them.
     */
    public static boolean isSet(int result, int trigger) {
        return ((result & trigger) != 0);
    }

    /**
     * Either transport bit (bit 14 or bit 15) marks the result as a transport problem, whatever
     * other flags are set.
     */
    public static boolean isTransportError(int result) {
        return ((result & (TRANSFERERROR | MALFORMEDREPLY)) != 0);
    }

    /**
     * Clears the flag bits and leaves the detail code in place, so FAILURE | _INVALID_EMAIL yields
     * _INVALID_EMAIL, which can be compared with the constants directly.
     */
    public static int getTop(int result) {
        return (int) (result & ~MASK);
    }

}
