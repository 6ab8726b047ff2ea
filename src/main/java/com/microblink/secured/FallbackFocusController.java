package com.microblink.secured;

import android.graphics.Rect;
import android.hardware.Camera;

import androidx.annotation.Nullable;

/**
 * For cameras with none of the focus modes asked for: there is no focusing to drive, so the
 * picture counts as focused and every request is dropped.
 */
class FallbackFocusController implements FocusController {
    @Override
    public void setCamera(@Nullable Camera camera) {
    }

    @Override
    public void onFocusMoveEnd() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStopped() {
    }

    @Override
    public boolean isFocusInProgress() {
        return false;
    }

    @Override
    public boolean isContinuous() {
        return false;
    }

    @Override
    public boolean isCameraFocused() {
        return true;
    }

    @Override
    public void startFocus(boolean forceRefocus) {
    }

    @Override
    public void cancelFocus() {
    }

    @Override
    public void resetFocus() {
    }

    @Override
    public void setFocusAreas(@Nullable Rect[] focusAreas) {
    }

    @Override
    public boolean supportsFocus() {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onRecycled() {
    }

    @Override
    public void releaseFocus() {
    }

    @Override
    public void setFocusPaused(boolean paused) {
    }
}
