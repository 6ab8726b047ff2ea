/*
 * Static helpers that move a normalized point between image orientations and pixel scales, clamp
 * normalized rectangles, and query the display and the device brand. The point methods change the
 * given array in place and read only its first two elements, x then y. rotatePoints and
 * inverseRotatePoints undo each other for the same rotation code and dimensions.
 */
package com.microblink.secured;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.microblink.library.R;

import ns.StringTable;

/**
 * A class used for orientation-related geometry transformations.
 */

public class ScreenUtils {

    /**
     * Clamps each edge into 0..1 on its own, in place. Edges are not reordered, so a rect whose
     * left exceeds its right stays inverted.
     */
    public static final void clampRect(@NonNull RectF rect) {
        if (rect.left < 0.f)
            rect.left = 0.f;
        if (rect.left > 1.f)
            rect.left = 1.f;
        if (rect.top < 0.f)
            rect.top = 0.f;
        if (rect.top > 1.f)
            rect.top = 1.f;
        if (rect.right < 0.f)
            rect.right = 0.f;
        if (rect.right > 1.f)
            rect.right = 1.f;
        if (rect.bottom < 0.f)
            rect.bottom = 0.f;
        if (rect.bottom > 1.f)
            rect.bottom = 1.f;
    }

    /**
     * Rotates normalized points assuming destination image is of size <code>dWidth * dHeight</code>
     */
    public static final void rotatePoints(@NonNull float points[], int rotation, float dWidth, float dHeight) {
        float tmp;

        // Codes other than 0, 1, 8 and 9 leave the point unchanged. With dWidth = dHeight = 1, the
        // point (0.2, 0.3) becomes (0.7, 0.2) for code 1, (0.8, 0.7) for code 8 and (0.3, 0.8) for
        // code 9.
        switch (rotation) {
            case 0:
                break;
            case 1:
                tmp = dWidth - points[1];
                points[1] = points[0];
                points[0] = tmp;
                break;
            case 8:
                points[0] = dWidth - points[0];
                points[1] = dHeight - points[1];
                break;
            case 9:
                tmp = points[1];
                points[1] = dHeight - points[0];
                points[0] = tmp;
                break;
        }
    }

    /**
     * Rotates normalized points assuming source image is of size <code>sWidth * sHeight</code>
     */
    public static final void inverseRotatePoints(@NonNull float points[], int rotation, float sWidth, float sHeight) {
        float tmp;

        // Each case reverses its rotatePoints case: with both sides 1, code 1 turns (0.7, 0.2)
        // back into (0.2, 0.3), and code 9 turns (0.3, 0.8) back into (0.2, 0.3).
        switch (rotation) {
            case 0:
                break;
            case 1:
                tmp = sWidth - points[0];
                points[0] = points[1];
                points[1] = tmp;
                break;
            case 8:
                points[0] = sWidth - points[0];
                points[1] = sHeight - points[1];
                break;
            case 9:
                tmp = sHeight - points[1];
                points[1] = points[0];
                points[0] = tmp;
                break;
        }
    }

    /**
     * Scales normalaized points assuming destination image is of size <code>dWidth * dHeight</code>
     */
    public static final void scalePoints(@NonNull float points[], float dWidth, float dHeight) {
        points[0] *= dWidth;
        points[1] *= dHeight;
    }

    /**
     * Unscales pixelwise points assuming destination image is of size <code>dWidth * dHeight</code>
     */
    public static final void unscalePoints(@NonNull float points[], float dWidth, float dHeight) {
        // A zero dimension gives infinity or NaN, because float division does not throw.
        points[0] /= dWidth;
        points[1] /= dHeight;
    }


    /**
     * Checks whether the display is taller than it is wide.
     */
    public static boolean isPortrait(@NonNull Context context) {
        final WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(StringTable.get(168));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        // Uses the default display's metrics, so a square display counts as not portrait.
        return displaymetrics.widthPixels < displaymetrics.heightPixels;
    }

    public static boolean isSpecialBrandDevice() {
        // Both fields must be non-null. The match ignores case, and a match on either field alone
        // is enough.
        if (Build.BRAND != null && Build.MANUFACTURER != null) {
            final String vendor = StringTable.get(167);
            return Build.BRAND.compareToIgnoreCase(vendor) == 0
                    || Build.MANUFACTURER.compareToIgnoreCase(vendor) == 0;
        }
        return false;
    }

    public static R.layout layoutRes = null;
    public static R.id idRes= null;
    public static R.string stringRes = null;
}
