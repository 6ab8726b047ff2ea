package com.qualevik.sdk.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the face capture.
 */
public class BitmapTools {

    /** A copy of the bitmap turned by the given degrees, mirrored left to right when asked. */
    public static Bitmap rotate(Bitmap source, float degrees, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
