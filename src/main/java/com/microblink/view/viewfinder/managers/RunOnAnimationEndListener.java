/*
 * Adapts an optional Runnable to an animator listener so it runs when the animation ends; a null
 * action is skipped, and Android also calls onAnimationEnd after a cancel.
 */
package com.microblink.view.viewfinder.managers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunOnAnimationEndListener extends AnimatorListenerAdapter {
    final /* synthetic */ Runnable endAction;

    public RunOnAnimationEndListener(final Runnable runnable) {
        endAction = runnable;
    }
    @Override
    public void onAnimationEnd(final Animator animator) {
        if (endAction != null) {
            endAction.run();
        }
    }
}
