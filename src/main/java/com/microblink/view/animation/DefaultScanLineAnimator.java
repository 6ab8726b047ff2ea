/*
 * Drives the scan line of a BlinkidCameraOverlay through the ScanLineAnimator callbacks. One
 * ValueAnimator runs from 0 to 1 and back forever, and each animated value is passed to the
 * overlay's setScanLineProgress. Scan start restarts the sweep, pause freezes it, and resume
 * either continues a frozen sweep or starts one that never ran.
 */
package com.microblink.view.animation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.microblink.view.blinkid.BlinkidCameraOverlay;

/**
 * Sweeps the scan line of a BlinkidCameraOverlay up and down the card frame, pausing while
 * scanning is paused.
 */
public class DefaultScanLineAnimator implements ScanLineAnimator {

    private static final long SWEEP_MS = 1500;

    @NonNull
    private final BlinkidCameraOverlay overlay;
    @NonNull
    private final ValueAnimator animator;

    public DefaultScanLineAnimator(@NonNull final BlinkidCameraOverlay overlay) {
        this.overlay = overlay;
        // One sweep takes SWEEP_MS; with REVERSE repeat the line goes from top to bottom and back
        // in twice that time.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(SWEEP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                overlay.setScanLineProgress((float) animation.getAnimatedValue());
            }
        });
    }

    @Override
    public void onScanStart() {
        // Cancelling first makes a start while already running restart from the top instead of
        // being ignored.
        animator.cancel();
        animator.start();
    }

    @Override
    public void onScanPause() {
        // Only a running animator is paused, so a pause before any start does nothing.
        if (animator.isStarted()) {
            animator.pause();
        }
    }

    @Override
    public void onScanResume() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }
}
