/*
 * The shared contract of the camera preview views: sizing to a preview and aspect mode, mapping
 * frame rectangles to view pixels, reporting gestures to a listener, and adding and removing the
 * surface callback.
 */
package com.microblink.view.surface;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.CameraCallback;
import com.microblink.view.CameraAspectMode;

/**
 * A view that shows a camera's preview.
 */
public interface ICameraView {

    /**
     * Maps a rectangle given in 0 to 1 camera frame coordinates to view pixels.
     */
    @NonNull
    Rect convertRectangleToActualRect(@NonNull RectF overlay);

    /**
     * In CameraSurfaceView2 this only drops the event listener.
     */
    void dispose();

    @NonNull
    View getView();

    int getVisibleHeight();

    int getVisibleWidth();

    void installCallback(@NonNull CameraCallback cameraCallback);

    void removeCallback();

    void setAspectMode(@NonNull CameraAspectMode cameraAspectMode);

    void setCameraViewEventListener(@NonNull CameraViewEventListener cameraViewEventListener);

    void setDeviceNaturalOrientationLandscape(boolean deviceNaturalOrientationLandscape);

    void setHostActivityOrientation(int hostActivityOrientation);

    /**
     * Frame size of the camera preview. CameraSurfaceView2 stores it and measures itself to its
     * aspect.
     */
    void setPreviewSize(int width, int height);

    void setRotation(int rotation);
}
