// Stand-in for the face SDK's native 3D liveness engine error.
package com.qualevik.face.liveness3d;

public class DaonFaceLiveness3DException extends Exception {

    private final int errorCode;

    public DaonFaceLiveness3DException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
