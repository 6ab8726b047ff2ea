/*
 * Overrides onMeasure to derive one side of the frame from the other using the stored ratio, then
 * measures itself and its children at exactly that size.
 */
package com.drateria.sdk.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps the camera preview's aspect ratio (height / width). With a fixed height the
 * width follows the height; otherwise the height follows the width.
 */
public class AspectRatioSafeFrameLayout extends FrameLayout {

    /**
     * Zero or a negative value turns the ratio off, and measuring falls back to plain FrameLayout.
     */
    private float aspectRatio = 0f;
    private boolean fixedHeight = false;

    public AspectRatioSafeFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioSafeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioSafeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The new ratio takes effect only on the next measure pass, which requestLayout schedules.
        requestLayout();
    }

    public void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example with a ratio of 1.5: a width of 720 gives a height of round(720 × 1.5) = 1080;
        // with a fixed height, 1080 gives a width of round(1080 / 1.5) = 720.
        if (fixedHeight) {
            width = Math.round(height / aspectRatio);
        } else {
            height = Math.round(width * aspectRatio);
        }
        // Both sizes are passed as EXACTLY, so the incoming spec modes, including any AT_MOST
        // limit, no longer bound the result.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
