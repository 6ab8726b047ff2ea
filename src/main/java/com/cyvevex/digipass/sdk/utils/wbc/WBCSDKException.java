/*
 * Checked exception holding an error code and a cause in its own fields; getErrorCode and
 * getReturnErrorCode return the same code.
 */
package com.cyvevex.digipass.sdk.utils.wbc;

public class WBCSDKException extends Exception {

    private Throwable cause;
    private int errorCode;

    public WBCSDKException(int errorCode) {
        this(errorCode, null);
    }
    
    public WBCSDKException(int errorCode, Throwable e) {
        // The cause is not passed to the superclass, which is why getCause is overridden.
        this.cause = e;
        this.errorCode = errorCode;
    }

    @Override
	public Throwable getCause() {
        return this.cause;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getReturnErrorCode() {
        return this.errorCode;
    }
}
