/*
 * Checked exception thrown by the JSON parse helpers when asked for a model class they have no
 * branch for.
 */
package com.belvivio.android.service;

public final class UnsupportedTypeException extends Exception {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = -8846198328433710619L;

}
