// Stand-in for the face SDK's CameraTools: maps a display rotation to degrees.
package com.qualevik.sdk.face;

import android.view.Surface;

public class CameraTools {

    /** Surface.ROTATION_* (0..3) gives 0, 90, 180 or 270; a value already in degrees is normalised. */
    public static int getDeviceOrientation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return ((rotation % 360) + 360) % 360;
        }
    }
}
