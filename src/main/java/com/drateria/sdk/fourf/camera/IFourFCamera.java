/*
 * Declares what the four-finger engine needs from a camera: capability queries (focus ability,
 * field of view, minimum focus distance, rotation, resolution lists), setters for resolutions,
 * exposure region and preview holder, and commands to open, close, run preview frames and take
 * pictures, with fixed-focus variants taking a focus distance.
 */
package com.drateria.sdk.fourf.camera;

import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

/**
 * The camera as the four-finger engine drives it: preview frames, full-resolution shots and focus.
 */
public interface IFourFCamera {
    void openCamera();

    void closeCamera();

    void completeInit();

    boolean getAutoFocusReliable();

    boolean getDistanceFromFocusAccurate();

    boolean getDistanceFromFocusCapable();

    float getFov();

    int[] getFullResolutionList();

    boolean getManualFocusCapable();

    float getMinimumFocusDistance();

    int[] getPreviewResolutionList();

    int getRotation();

    void requestPreviewFixedFocus(float focusDistance);

    void setExposureRegion(float left, float top, float right, float bottom);

    void setFullResolution(int width, int height);

    void setPreviewHolder(AspectRatioSafeFrameLayout layout);

    void setPreviewResolution(int width, int height);

    void startPreviewFrames();

    void stopPreviewFrames();

    void takePicture();

    void takePictureFixedFocus(float focusDistance);
}
