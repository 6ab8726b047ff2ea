package com.drateria.sdk.model.exception;

/**
 * Thrown when the SDK or one of its parts cannot be set up.
 */
public class SDKInitializationException extends Exception {
    public SDKInitializationException(String message) {
        super(message);
    }

    public SDKInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKInitializationException(Throwable cause) {
        super(cause);
    }
}
