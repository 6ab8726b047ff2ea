package com.microblink.hardware.camera;

import androidx.annotation.NonNull;

/**
 * The camera settings a camera session is opened with: the video resolution preset and the
 * smallest frame (in pixels) a size chooser may pick.
 */
public class CameraCapabilities {

    @NonNull
    private VideoResolutionPreset videoResolutionPreset = VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT;

    // the size selectors' own floor (320 x 720)
    private int minimumPixels = 320 * 720;
    // whether the opened camera offers continuous-picture autofocus (set from its characteristics)
    private boolean continuousFocus = false;

    @NonNull
    public VideoResolutionPreset getVideoResolutionPreset() {
        return videoResolutionPreset;
    }

    public void setVideoResolutionPreset(@NonNull VideoResolutionPreset videoResolutionPreset) {
        this.videoResolutionPreset = videoResolutionPreset;
    }

    public int getMinimumPixels() {
        return minimumPixels;
    }

    public void setMinimumPixels(int minimumPixels) {
        this.minimumPixels = minimumPixels;
    }

    public boolean supportsContinuousFocus() {
        return continuousFocus;
    }

    public void setContinuousFocus(boolean continuousFocus) {
        this.continuousFocus = continuousFocus;
    }
}
