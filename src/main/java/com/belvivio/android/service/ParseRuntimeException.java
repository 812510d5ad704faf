/*
 * Unchecked exception type that carries a message; its only constructor is private.
 */
package com.belvivio.android.service;

public final class ParseRuntimeException extends RuntimeException {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = -784704650486706835L;

    private ParseRuntimeException(final String message) {
        super(message);
    }

}
