/*
 * Holds the options for one camera session as plain mutable fields with defaults, read through
 * getters; only some fields have setters here. Nothing in this class checks values, so a zoom
 * level or preset is kept exactly as set.
 */
package com.microblink.hardware.camera;

import com.microblink.secured.FrameProcessingOptions;
import com.microblink.hardware.accelerometer.ShakeCallback;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * The camera settings a camera session is opened with: the video resolution preset and the
 * smallest frame (in pixels) a size chooser may pick.
 */
public class CameraCapabilities {

    /**
     * Starts at the default preset, which aims at a 720-pixel-high frame.
     */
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

    /**
     * This class has no setter for it, so it stays at 230,400 pixels.
     */
    public int getMinimumPixels() {
        return minimumPixels;
    }

    public boolean supportsContinuousFocus() {
        return continuousFocus;
    }

    public void setContinuousFocus(boolean continuousFocus) {
        this.continuousFocus = continuousFocus;
    }

    /**
     * The device's default camera unless another type is set.
     */
    @NonNull
    private CameraType cameraType = CameraType.CAMERA_DEFAULT;
    @Nullable
    private ShakeCallback shakeCallback = null;
    // autofocus is asked for unless turned off
    private boolean autofocus = true;
    /**
     * By default the focus mode is not locked and shake detection is on.
     */
    private boolean focusModeLocked = false;
    private boolean shakeEnabled = true;
    /**
     * 0 until set; the value is stored and returned as given, with no clamping.
     */
    private float zoomLevel = 0f;
    /**
     * One options object per capabilities instance; the getter returns this same object, so
     * changes made through it are seen by everyone holding these capabilities.
     */
    @NonNull
    private FrameProcessingOptions frameProcessingOptions = new FrameProcessingOptions();
    private boolean legacyCameraForced = false;

    public boolean isLegacyCameraForced() {
        return legacyCameraForced;
    }

    public void setLegacyCameraForced(boolean legacyCameraForced) {
        this.legacyCameraForced = legacyCameraForced;
    }

    @NonNull
    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(@NonNull CameraType cameraType) {
        this.cameraType = cameraType;
    }

    @Nullable
    public ShakeCallback getShakeCallback() {
        return shakeCallback;
    }

    public boolean supportsAutofocus() {
        return autofocus;
    }

    public boolean isFocusModeLocked() {
        return focusModeLocked;
    }

    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @NonNull
    public FrameProcessingOptions getFrameProcessingOptions() {
        return frameProcessingOptions;
    }
}
