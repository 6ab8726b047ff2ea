/*
 * A checked exception that carries only an int return code; no message or cause is set.
 */
package com.cyvevex.digipass.sdk.utils.utilities;

public class UtilitiesSDKException extends Exception {

    private final int returnErrorCode;

    public UtilitiesSDKException(int returnErrorCode) {
        this.returnErrorCode = returnErrorCode;
    }

    public int getReturnErrorCode() {
        return this.returnErrorCode;
    }
}
