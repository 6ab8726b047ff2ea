// Stand-in for the face SDK's native recognition engine error.
package com.qualevik.face.authentication;

public class DaonFaceV3Exception extends Exception {

    private final int errorCode;

    public DaonFaceV3Exception(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
