package com.microblink.secured;

/**
 * Told each time its {@link CameraTimerTask} runs.
 */
public interface CameraTimer {
    void onTimer();
}
