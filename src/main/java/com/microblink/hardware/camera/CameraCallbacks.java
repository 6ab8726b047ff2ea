package com.microblink.hardware.camera;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.accelerometer.ShakeCallback;

/**
 * A camera as the scanning views drive it: opened with capabilities, then focus, torch, zoom and
 * picture requests, until the preview is stopped and the camera disposed.
 */
public interface CameraCallbacks extends CameraCallback {

    /**
     * Told of the preview's life on the camera thread.
     */
    interface Listener {
        void onPreviewSizeChosen(int width, int height);

        void onPreviewStarted();

        void onPreviewStopped();

        void onError(@NonNull Throwable error);
    }

    boolean isDeviceShaking();

    void setFocusAreas(@Nullable Rect[] focusAreas);

    boolean isFocused();

    boolean isSensorFlipped();

    void ensureFocusCancelled();

    void setTorchState(boolean state, @NonNull SuccessCallback callback);

    boolean isTorchSupported();

    void setZoomLevel(float zoomLevel);

    void dispose();

    @Nullable
    CameraType getOpenedCameraType();

    void setShakeCallback(@NonNull ShakeCallback shakeCallback);

    void takePicture();

    @Nullable
    Boolean isAutofocusSupported();

    void open(@NonNull Context context, @NonNull CameraCapabilities caps, @NonNull Listener listener);

    void stopPreview();
}
