/*
 * Keeps one listener attached to an animator while the listener that receives its events changes.
 * setAnimation swaps the target, and each of the four callbacks forwards to that target or does
 * nothing when none is set.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

/** Forwards the shared Lottie view's animator events to the animation now playing. */
public class ProxyAnimatorListener implements Animator.AnimatorListener {
    /**
     * Current target; while it is null every event is dropped.
     */
    private Animator.AnimatorListener animation;

    public void setAnimation(Animator.AnimatorListener animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (animation != null) {
            animation.onAnimationStart(animator);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animation != null) {
            animation.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (animation != null) {
            animation.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (animation != null) {
            animation.onAnimationRepeat(animator);
        }
    }
}
