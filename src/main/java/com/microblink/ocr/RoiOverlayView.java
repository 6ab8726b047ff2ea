/*
 * Draws a translucent shade over the whole view with one rectangle cut out, plus a white frame
 * around that rectangle. The rectangle is kept in relative units and scaled to the view size on
 * every draw, so it follows size changes without being recomputed. It can be set at once or moved
 * by a ValueAnimator whose updates rewrite the region and invalidate the view. At most one
 * animation runs at a time, because both setters cancel the running one first.
 */
package com.microblink.ocr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Rectangle;

/**
 * Darkens the camera outside the field's scanning region (relative coordinates) and frames the
 * region; the region can move to a new place with an animation.
 */
public class RoiOverlayView extends FrameLayout {

    /** Told when an animated region change ended. */
    public interface RoiAnimationCallback {
        void onAnimationFinish();
    }

    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF region = new RectF();
    private final Path shade = new Path();
    @Nullable
    private ValueAnimator animator;

    public RoiOverlayView(@NonNull Context context) {
        this(context, null);
    }

    public RoiOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // ARGB colour: black with partial alpha, so the camera stays visible under the shade.
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp converted to pixels; for example, density 3.0 gives a 6 px frame.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setScanningRegion(@NonNull Rectangle scanningRegion) {
        // Cancelling stops updates that would overwrite the region set here; Animator.cancel also
        // fires onAnimationEnd, so the earlier caller's callback still runs.
        if (animator != null) {
            animator.cancel();
        }
        // Values stay relative; for example, 0.5 means half the view's width or height once
        // dispatchDraw scales them.
        region.set(scanningRegion.toRectF());
        invalidate();
    }

    /** Moves the region to the new place over the given time, then tells the callback. */
    public void setScanningRegionAnimated(@NonNull Rectangle scanningRegion, long durationMs, @Nullable final RoiAnimationCallback callback) {
        if (animator != null) {
            animator.cancel();
        }
        // Copying the current region makes an interrupted move start again from wherever the
        // earlier animation stopped, not from its target.
        final RectF from = new RectF(region);
        final RectF to = scanningRegion.toRectF();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Each edge is interpolated linearly by the animated fraction; for example, left
                // 0.1 moving to 0.3 at f = 0.5 gives 0.2.
                region.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback is optional, and it also fires when the move is cancelled by a
                // later setter call.
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Scales relative edges to pixels; for example, left 0.25 on an 800 px wide view gives 200
        // px.
        float left = region.left * getWidth();
        float top = region.top * getHeight();
        float right = region.right * getWidth();
        float bottom = region.bottom * getHeight();
        shade.reset();
        // Under even-odd fill, points inside both rectangles are enclosed twice and stay unfilled,
        // so only the area outside the region is darkened.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(left, top, right, bottom, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
        // Children are drawn after the shade and frame, so they appear on top and are not
        // darkened.
        super.dispatchDraw(canvas);
    }
}
