/*
 * Integer role codes for users.
 */
package com.cyridor.devicetracker.datatypes;

/**
 * The roles are the distinct bits 1, 2 and 4, so OR-ing them gives a value in which each role can
 * still be tested on its own.
 */
public interface UserDefs {
    public static final int ROLE_NONE = 0;
    public static final int ROLE_DRIVER = 1;
    public static final int ROLE_DISPATCHER = 2;
    public static final int ROLE_BOOKER = 4;
}
