package com.cyridor.app.base.fragment;

/**
 * Asking for an address: which ride point it is for.
 */
public class RequestAddressFragment {

    public static enum RequestAddressType {
        PICKUP, DESTINATION
    }
}
