package com.cyvevex.zaltenor.client.exceptions;

/** A failure of the ZALTENOR session steps, with the code of the check that failed. */
public class ZALTENORException extends Exception {

    private final int errorCode;

    public ZALTENORException(int errorCode) {
        this(errorCode, null);
    }

    public ZALTENORException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
