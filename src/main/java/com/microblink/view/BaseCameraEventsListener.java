package com.microblink.view;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Camera events reported by the camera-hosting view: preview start/stop, autofocus and errors.
 */
public interface BaseCameraEventsListener {
    void onCameraPreviewStarted();

    void onCameraPreviewStopped();

    void onError(@NonNull Throwable throwable);

    void onAutofocusFailed();

    void onAutofocusStarted(@Nullable Rect[] areas);

    void onAutofocusStopped(@Nullable Rect[] areas);
}
