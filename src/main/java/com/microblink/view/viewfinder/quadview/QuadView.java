/*
 * Draws a quadrilateral over the view and moves it by animation. Public calls (updateDimensions,
 * setNewTarget) go through animateTo, which records start and target quads and posts a
 * StartQuadAnimationRunnable. That runnable reads and swaps the animation state through the static
 * accessors at the bottom. Each animator frame lands in onAnimationUpdate, which stores
 * currentQuad and redraws. onDraw passes currentQuad to the QuadRenderer. Size changes are
 * forwarded to an optional QuadSizeChangeListener.
 */
package com.microblink.view.viewfinder.quadview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Point;
import com.microblink.geometry.Quadrilateral;
import com.microblink.secured.QuadRenderer;

/**
 * Draws a quadrilateral over the camera preview: a centred default quad sized by two fractions of
 * the view, and, when movable, animates it to each detected quad.
 */
public class QuadView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Length of each move from the start quad to the target. It is the only value
     * animationDuration ever holds, since nothing in this class assigns that field again.
     */
    private static final long DEFAULT_ANIMATION_DURATION_MS = 200L;

    /**
     * Does all of the painting: onDraw hands it currentQuad and the canvas.
     */
    @NonNull
    private final QuadRenderer quadDrawer;
    /**
     * Share of the view's width (and, below, height) the default quad covers, centred. At 1.0 it
     * fills the view; at 0.5 it leaves a quarter of the size as margin on each side.
     */
    private double widthFraction;
    private double heightFraction;
    private int hostActivityOrientation;
    private boolean movable;
    /**
     * Set only by setNewTarget on a movable view. Once true, updateDimensions no longer animates
     * the quad back to the default.
     */
    private boolean showsDetection;
    @Nullable
    private QuadSizeChangeListener sizeChangeListener;

    /**
     * Read and replaced only through the static accessors below.
     */
    @Nullable
    private ValueAnimator animator;
    private long animationDuration = DEFAULT_ANIMATION_DURATION_MS;
    @NonNull
    private Quadrilateral startQuad = new Quadrilateral();
    @NonNull
    private Quadrilateral targetQuad = new Quadrilateral();
    /**
     * Null until the first animation frame, so onDraw draws nothing before any animation has run.
     */
    @Nullable
    private Quadrilateral currentQuad;
    /**
     * At the end the quad is set to the exact target rather than left at the last interpolated
     * frame, and the view is redrawn.
     */
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            currentQuad = targetQuad;
            invalidate();
        }
    };

    /**
     * Only stores settings; nothing is drawn until updateDimensions or setNewTarget starts an
     * animation.
     */
    public QuadView(@NonNull Context context, @NonNull QuadRenderer quadDrawer, double widthFraction, double heightFraction, int hostActivityOrientation) {
        super(context);
        this.quadDrawer = quadDrawer;
        this.widthFraction = widthFraction;
        this.heightFraction = heightFraction;
        this.hostActivityOrientation = hostActivityOrientation;
    }

    @NonNull
    public QuadRenderer getQuadDrawer() {
        return quadDrawer;
    }

    /**
     * When false, setNewTarget ignores detected quads and the quad stays where updateDimensions
     * put it.
     */
    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setOnSizeChangedListener(@Nullable QuadSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setHostActivityOrientation(int hostActivityOrientation) {
        this.hostActivityOrientation = hostActivityOrientation;
    }

    /**
     * Resizes the default quad; the quad goes there when nothing was detected.
     */
    public void updateDimensions(double widthFraction, double heightFraction) {
        this.widthFraction = widthFraction;
        this.heightFraction = heightFraction;
        if (!showsDetection) {
            animateTo(getDefaultQuad());
        }
    }

    /**
     * Animates the quad to a detected quad (view pixels); a quad that is not movable stays at the
     * default position.
     */
    public void setNewTarget(@NonNull Quadrilateral detectedQuad) {
        if (movable) {
            showsDetection = true;
            animateTo(detectedQuad);
        }
    }

    /**
     * Starts from the quad on screen, or from the default when nothing has been drawn yet. The
     * start is posted to the view's message queue, so it runs later on the UI thread.
     */
    private void animateTo(@NonNull Quadrilateral target) {
        startQuad = currentQuad != null ? currentQuad : getDefaultQuad();
        targetQuad = target;
        post(new StartQuadAnimationRunnable(this));
    }

    /**
     * Centres a box in the view. For a 1000 x 2000 view with fractions 0.8 and 0.3: left = 1000 *
     * 0.2 / 2 = 100, right = 900, top = 2000 * 0.7 / 2 = 700, bottom = 1300. Points go top-left,
     * top-right, bottom-left, bottom-right. Before layout the width and height are 0, so every
     * point is (0, 0).
     */
    @NonNull
    private Quadrilateral getDefaultQuad() {
        float width = getWidth();
        float height = getHeight();
        float left = (float) (width * (1.0 - widthFraction) / 2.0);
        float top = (float) (height * (1.0 - heightFraction) / 2.0);
        float right = width - left;
        float bottom = height - top;
        return new Quadrilateral(new Point(left, top), new Point(right, top), new Point(left, bottom), new Point(right, bottom));
    }

    /**
     * The animator must produce Quadrilateral values, otherwise this cast throws
     * ClassCastException. Each frame is kept and redrawn.
     */
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        currentQuad = (Quadrilateral) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * The listener gets the new size only after the superclass has handled it; with no listener
     * set, a size change does not move the quad.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (currentQuad != null) {
            quadDrawer.drawQuad(currentQuad, canvas);
        }
    }

    /**
     * Static accessors let StartQuadAnimationRunnable read and replace the animation state.
     */
    @Nullable
    static ValueAnimator getAnimator(QuadView quadView) {
        return quadView.animator;
    }

    /**
     * Returns the animator it stored, so the caller can assign and use it in one expression.
     */
    static ValueAnimator setAnimator(QuadView quadView, ValueAnimator animator) {
        quadView.animator = animator;
        return animator;
    }

    @NonNull
    static Quadrilateral getStartQuad(QuadView quadView) {
        return quadView.startQuad;
    }

    @NonNull
    static Quadrilateral getTargetQuad(QuadView quadView) {
        return quadView.targetQuad;
    }

    static long getAnimationDuration(QuadView quadView) {
        return quadView.animationDuration;
    }

    @NonNull
    static Animator.AnimatorListener getAnimatorListener(QuadView quadView) {
        return quadView.animatorListener;
    }
}
