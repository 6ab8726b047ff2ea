// Stand-in for the face SDK's native quality engine error (com.qualevik.face.quality).
package com.qualevik.face.quality;

public class DaonFaceQualityException extends Exception {

    private final int errorCode;

    public DaonFaceQualityException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
