package com.microblink.secured;

import android.graphics.Rect;
import android.hardware.Camera;

import androidx.annotation.Nullable;

/**
 * Drives the focus of a Camera1 device: started, cancelled and reset by the camera controller,
 * told of focus areas and of the preview starting and stopping.
 */
public interface FocusController {
    void setCamera(@Nullable Camera camera);

    void onFocusMoveEnd();

    void onPreviewStarted();

    void onPreviewStopped();

    boolean isFocusInProgress();

    boolean isContinuous();

    boolean isCameraFocused();

    void startFocus(boolean forceRefocus);

    void cancelFocus();

    void resetFocus();

    void setFocusAreas(@Nullable Rect[] focusAreas);

    boolean supportsFocus();

    void dispose();

    /** A preview frame went back to the camera. */
    void onRecycled();

    /** Focus is to be taken again, as the device moved. */
    void releaseFocus();

    /** While paused, returned frames start no focus pass. */
    void setFocusPaused(boolean paused);
}
