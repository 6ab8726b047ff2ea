/*
 * Both public methods tint the given drawable with a colour from FaceoffCustomization; null in
 * gives null out.
 */
package com.drateria.sdk.fourf;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.drateria.sdk.fourf.ui.FaceoffCustomization;

/**
 * Tints the dialog images with the colours set in FaceoffCustomization.
 */
public class UICustomization {

    public static Drawable getImageWithBackgroundColor(Drawable drawable) {
        return tint(drawable, FaceoffCustomization.getDialogImageBackgroundColor());
    }

    public static Drawable getImageWithForegroundColor(Drawable drawable) {
        return tint(drawable, FaceoffCustomization.getDialogImageForegroundColor());
    }

    private static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return tinted;
    }
}
