/*
 * Restarts the quad view's animation: logs a debug message, cancels any running animator, then
 * animates from the view's start quad to its target quad with a QuadrangleEvaluator, using the
 * view's duration and an accelerate-decelerate interpolator.
 */
package com.microblink.view.viewfinder.quadview;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.microblink.geometry.QuadrangleEvaluator;
import com.microblink.util.Log;

import ns.StringTable;

class StartQuadAnimationRunnable implements Runnable {
    final /* synthetic */ QuadView quadView;

    public StartQuadAnimationRunnable(final QuadView quadView) {
        this.quadView = quadView;
    }

    @Override
    public void run() {
        Log.d(quadView, StringTable.get(16097), new Object[0]);
        if (QuadView.getAnimator(quadView) != null) {
            QuadView.getAnimator(quadView).cancel();
        }
        QuadView.setAnimator(quadView, ValueAnimator.ofObject(new QuadrangleEvaluator(), QuadView.getStartQuad(quadView), QuadView.getTargetQuad(quadView)));
        QuadView.getAnimator(quadView).setDuration(QuadView.getAnimationDuration(quadView));
        QuadView.getAnimator(quadView).setInterpolator(new AccelerateDecelerateInterpolator());
        // The view gets every animated frame as update listener, while its separate animator
        // listener receives the start, end and cancel events.
        QuadView.getAnimator(quadView).addUpdateListener(quadView);
        QuadView.getAnimator(quadView).addListener(QuadView.getAnimatorListener(quadView));
        QuadView.getAnimator(quadView).start();
    }
}
