/*
 * A checked exception built from either a message or an underlying cause, so callers must catch or
 * declare it.
 */
package com.drateria.sdk.licensing.exception;

/**
 * A licensing failure.
 */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(Throwable cause) {
        super(cause);
    }
}
