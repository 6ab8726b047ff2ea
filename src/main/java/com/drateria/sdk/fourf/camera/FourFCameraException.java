/*
 * Checked exception that carries a numeric reason, CAMERA_ERROR or NO_SUPPORT, next to its
 * message; FourFCamera1 throws it with NO_SUPPORT when it finds no back-facing camera.
 */
package com.drateria.sdk.fourf.camera;

import ns.StringTable;

public class FourFCameraException extends Exception {

    static {
        StringTable.init(FourFCameraException.class, 983);
    }
    public static final int CAMERA_ERROR = 1;
    public static final int NO_SUPPORT = 2;

    private final int mReason;

    public FourFCameraException(int reason, String message) {
        super(message);
        mReason = reason;
    }

    public final int getReason() {
        return mReason;
    }

}
