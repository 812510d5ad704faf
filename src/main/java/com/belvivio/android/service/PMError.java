package com.belvivio.android.service;

/**
 * Error of the payment SDK: thrown by the service tasks and handed to the listeners' failure
 * callbacks.
 */
public class PMError extends Exception {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 4079311564781390117L;

    /**
     * Kind of error.
     */
    public enum Type {
        INTERNAL, WRONG_PARAMS, NETWORK, API, BRIDGE
    }

    /**
     * Field errors reported by the token bridge (return codes 100.100.xxx).
     */
    public enum BridgeError {
        CC_INVALID_CVC, CC_INVALID_EXPIRY, CC_INVALID_EXP_MONTH, CC_INVALID_EXP_YEAR,
        INVALID_HOLDER, INVALID_NUMBER, UNKNOWN
    }

    private final Type type;

    private final BridgeError bridgeError;

    private final int httpCode;

    public PMError(final Type type, final String message) {
        this(type, null, 0, message);
    }

    public PMError(final BridgeError bridgeError, final String message) {
        this(Type.BRIDGE, bridgeError, 0, message);
    }

    /**
     * An API error: the server answered with the given HTTP status.
     */
    public PMError(final int httpCode, final String message) {
        this(Type.API, null, httpCode, message);
    }

    private PMError(final Type type, final BridgeError bridgeError, final int httpCode,
            final String message) {
        super(message);
        this.type = type;
        this.bridgeError = bridgeError;
        this.httpCode = httpCode;
    }

    public final Type getType() {
        return type;
    }

    /**
     * @return the bridge error, null unless the type is BRIDGE
     */
    public final BridgeError getBridgeError() {
        return bridgeError;
    }

    /**
     * @return the HTTP status of an API error, 0 for every other type
     */
    public final int getHttpCode() {
        return httpCode;
    }
}
