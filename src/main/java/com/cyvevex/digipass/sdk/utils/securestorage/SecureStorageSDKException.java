/*
 * Checked exception that carries an integer error code, which callers read through the public
 * errorCode field or getErrorCode, and may wrap an underlying cause.
 */
package com.cyvevex.digipass.sdk.utils.securestorage;

import ns.StringTable;

public class SecureStorageSDKException extends Exception {

    private static final long serialVersionUID = 0;

    public final int errorCode;

    static {
        StringTable.init(SecureStorageSDKException.class, 1470);
    }

    public SecureStorageSDKException(int errorCode) {
        // Passes a null cause, so getCause on this exception returns null.
        this(errorCode, null);
    }

    public SecureStorageSDKException(int errorCode, Throwable e) {
        super(e);
        this.errorCode = errorCode;
    }

    // Public API.

    public int getErrorCode() {
        return this.errorCode;
    }
}
