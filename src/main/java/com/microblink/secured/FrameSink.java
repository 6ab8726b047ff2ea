package com.microblink.secured;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.CameraCapabilities;

/**
 * Makes the preview size selector a Camera1 camera is opened with.
 */
public interface FrameSink {

    @NonNull
    CameraSizeSelector createPreview(@NonNull Context context, @NonNull Camera camera, @NonNull CameraCapabilities config);
}
