/*
 * Draws only the left part of the image, given by mPercent from 0 to 1, by narrowing the canvas
 * clip on every draw, and stores the full clip's right edge in currentXPos.
 */
package com.drateria.sdk.fourf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SlidingImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Rect mRect = new Rect();
    public float mPercent = 0.0f;
    public int currentXPos;

    public SlidingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        canvas.getClipBounds(mRect);
        currentXPos = mRect.right;
        // With a 400 px clip and mPercent 0.25, only the leftmost 100 px are drawn.
        mRect.right = mRect.left + Math.round(mRect.width() * mPercent);
        canvas.clipRect(mRect);

        super.onDraw(canvas);

        // Redrawing keeps going, so any new mPercent value shows on the next frame.
        invalidate();
    }
}
