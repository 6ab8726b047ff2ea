/*
 * Draws a clockwise arc starting at the top whose sweep is progress times 360 degrees. It either
 * jumps to a value or animates from the current one, and each request cancels a running animation
 * first.
 */
package com.alipay.zoloz.zface.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The ring around the face circle that shows the algorithm's progress. */
public class AlgorithmScheduleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float progress;

    public AlgorithmScheduleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.rgb(0x00, 0x64, 0xFF));
    }

    public float getProgress() {
        return progress;
    }

    public void showProgress(float progress) {
        showProgress(progress, 0, false);
    }

    /** Moves to progress (0..1), over durationMs when animate is set. */
    public void showProgress(float progress, int durationMs, boolean animate) {
        // Clamped to 0..1: 1.4 becomes 1 and -0.2 becomes 0.
        float target = Math.max(0f, Math.min(1f, progress));
        if (animator != null) {
            // Stops the old animator's updates, so two animations cannot overwrite progress in
            // turn.
            animator.cancel();
            animator = null;
        }
        if (!animate || durationMs <= 0) {
            setProgressValue(target);
            return;
        }
        // Starts from the current, possibly mid-animation, value, so the ring does not jump.
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> setProgressValue((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setProgressValue(float value) {
        this.progress = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the 8 px stroke, so the whole stroke stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top; progress 0.25 sweeps 90 degrees, ending at the right side.
        canvas.drawArc(oval, -90f, 360f * progress, false, paint);
    }
}
