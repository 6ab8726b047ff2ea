package com.qualevik.dmds.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A magnifier that shows the part of the image around the corner being moved.
 */
public class ZoomImageView extends ImageView {

    private Bitmap currentBitmap;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /** Shows the given bitmap; null clears the view. */
    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        setImageBitmap(bitmap);
    }
}
