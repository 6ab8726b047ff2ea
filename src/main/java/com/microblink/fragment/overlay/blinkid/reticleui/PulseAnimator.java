/*
 * Drives a single pulse effect by animating three floats (expansion, fadeIn, opacity) that a view
 * reads through the getters when it draws. Four value animators run together in one AnimatorSet.
 * Each update stores its value in a field and asks the view to redraw. reset() and cancel() put
 * the fields back to their resting values of 0, 0 and 1.
 */
package com.microblink.fragment.overlay.blinkid.reticleui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import interpolator.AnimationInterpolator;

class PulseAnimator {
    private final AnimatorSet animatorSet;

    private float expansion = 0f;
    /**
     * The listener is attached to the whole set, so it fires once, after the last of the four
     * animators finishes at about 1167 ms.
     */
    public void addAnimationEndListener(AnimationEndListener animationEndListener) {
        animatorSet.addListener(animationEndListener);
    }
    private float fadeIn = 0f;
    private float opacity = 1f;

    public PulseAnimator(final View view) {
        // Expansion grows from 0 to 1 during the first 333 ms, then the field stays at 1 until the
        // shrinking animator below begins.
        ValueAnimator valueAnimator14 = ValueAnimator.ofFloat(0f, 1f).setDuration(333);
        valueAnimator14.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expansion = (float) animation.getAnimatedValue();
                // postInvalidate schedules a redraw and may be called from any thread.
                view.postInvalidate();
            }
        });

        // Expansion shrinks from 1 to 0, running from 667 ms to 1167 ms. Both expansion animators
        // write the same field, so their time windows must not overlap.
        ValueAnimator valueAnimator15 = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
        valueAnimator15.setStartDelay(667);
        valueAnimator15.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expansion = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        // fadeIn runs from 0 to 1 between 333 ms and 1166 ms, overlapping the hold and shrink of
        // expansion.
        ValueAnimator valueAnimator16 = ValueAnimator.ofFloat(0f, 1f).setDuration(833);
        valueAnimator16.setStartDelay(333);
        valueAnimator16.setInterpolator(new AnimationInterpolator());
        valueAnimator16.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeIn = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        // Opacity falls only to half, from 1 at 333 ms to 0.5 at 1166 ms, on the same timing and
        // interpolator as fadeIn.
        ValueAnimator valueAnimator17 = ValueAnimator.ofFloat(1f, 0.5f).setDuration(833);
        valueAnimator17.setStartDelay(333);
        valueAnimator17.setInterpolator(new AnimationInterpolator());
        valueAnimator17.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                opacity = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator14, valueAnimator15, valueAnimator16, valueAnimator17);
    }

    public void reset() {
        expansion = 0F;
        fadeIn = 0F;
        opacity = 1F;
    }

    /**
     * The set is cancelled first so that no pending update overwrites the values that reset()
     * restores.
     */
    public void cancel() {
        animatorSet.cancel();
        reset();
    }

    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    public float getExpansion() {
        return expansion;
    }

    public float getOpacity() {
        return opacity;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public void start() {
        // Calling start() while the set is already running does nothing, so the pulse does not
        // restart partway through.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }
}
