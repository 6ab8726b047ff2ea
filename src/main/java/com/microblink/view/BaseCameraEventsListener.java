package com.microblink.view;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.AutofocusListener;

/**
 * Camera events reported by the camera-hosting view: preview start/stop, autofocus and errors.
 */
public interface BaseCameraEventsListener extends AutofocusListener {
    void onCameraPreviewStarted();

    void onCameraPreviewStopped();

    void onError(@NonNull Throwable throwable);
}
