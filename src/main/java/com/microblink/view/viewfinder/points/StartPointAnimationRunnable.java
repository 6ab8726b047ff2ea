/*
 * Restarts the point-set animation: any running animator is cancelled, then a new 250 ms
 * accelerate-decelerate animator interpolates between two point pairs built from the old and new
 * point sets, and the view receives each frame.
 */
package com.microblink.view.viewfinder.points;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

class StartPointAnimationRunnable implements Runnable {
    final /* synthetic */ PointSetView pointSetView;

    public StartPointAnimationRunnable(final PointSetView pointSetView) {
        this.pointSetView = pointSetView;
    }

    @Override
    public void run() {
        // Cancelling first keeps two animators from driving the same view at once; the null check
        // covers the first run, when no animator exists yet.
        if (PointSetView.getAnimator(pointSetView) != null) {
            PointSetView.getAnimator(pointSetView).cancel();
        }
        PointSetView.setAnimator(pointSetView, ValueAnimator.ofObject(pointSetView.new PointPairEvaluator(null), pointSetView.new PointPair(PointSetView.getOldPoints(pointSetView), PointSetView.getNewPoints(pointSetView)), pointSetView.new PointPair(PointSetView.getNewPoints(pointSetView), PointSetView.getOldPoints(pointSetView))));
        PointSetView.getAnimator(pointSetView).setDuration(250L);
        PointSetView.getAnimator(pointSetView).setInterpolator(new AccelerateDecelerateInterpolator());
        PointSetView.getAnimator(pointSetView).addUpdateListener(pointSetView);
        PointSetView.getAnimator(pointSetView).start();
    }
}
