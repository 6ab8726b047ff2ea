package com.drateria.sdk.licensing.exception;

import ns.StringTable;

/**
 * This exception will be thrown by
 * {@link com.drateria.sdk.licensing.LicensingManager#verifyMessage(String)}
 * if any validation errors occur.
 */
public class LicenseValidationException extends LicenseException {

    private int mCode;

    /**
     * Creates the exception.
     *
     * @param message exception message
     * @param code error code
     */
    public LicenseValidationException(String message, int code) {
        super(message);
        mCode = code;
    }

    /**
     * This method returns the error code that was returned by the Licensing component.
     *
     * @return error code
     */
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        // The native error code is appended to every message, so it shows up wherever the message
        // is logged or printed.
        return super.getMessage() + StringTable.get(6699) + mCode;
    }
}
