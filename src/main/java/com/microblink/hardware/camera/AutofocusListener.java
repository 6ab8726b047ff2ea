package com.microblink.hardware.camera;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Told when the camera starts and stops focusing, and when focusing failed. The areas are in the
 * camera's [-1000, 1000] space.
 */
public interface AutofocusListener {
    void onAutofocusFailed();

    void onAutofocusStarted(@Nullable Rect[] areas);

    void onAutofocusStopped(@Nullable Rect[] areas);
}
