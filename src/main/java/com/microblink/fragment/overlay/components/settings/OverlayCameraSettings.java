/*
 * Holds three camera choices: the camera type, whether to force the legacy camera API, and the
 * video resolution preset. They are collected through the Builder and copied onto a
 * RecognizerRunnerView by apply. The fields are final, so built settings never change, and a
 * Builder can go on to build further, different instances.
 */
package com.microblink.fragment.overlay.components.settings;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.view.recognition.RecognizerRunnerView;

/**
 * Camera settings of a scanning overlay: which camera, whether to force the legacy camera API and
 * the video resolution preset.
 */
public class OverlayCameraSettings {

    @NonNull
    public final CameraType type;
    public final boolean forceLegacyApi;
    @NonNull
    public final VideoResolutionPreset videoResolutionPreset;

    /**
     * Package-private, so code outside this package gets instances only through the Builder.
     */
    OverlayCameraSettings(@NonNull CameraType type, boolean forceLegacyApi, @NonNull VideoResolutionPreset videoResolutionPreset) {
        this.type = type;
        this.forceLegacyApi = forceLegacyApi;
        this.videoResolutionPreset = videoResolutionPreset;
    }

    /** Gives these settings to the view; call before the view is created. */
    public void apply(@NonNull RecognizerRunnerView recognizerRunnerView) {
        // Each field goes to its own setter on the view. apply does not check whether the view has
        // already started.
        recognizerRunnerView.setCameraType(type);
        recognizerRunnerView.setForceUseLegacyCamera(forceLegacyApi);
        recognizerRunnerView.setVideoResolutionPreset(videoResolutionPreset);
    }

    public static class Builder {
        /**
         * These defaults hold for any setter the caller skips: the default camera, the legacy API
         * not forced, and the default resolution preset.
         */
        private CameraType type = CameraType.CAMERA_DEFAULT;
        private boolean forceLegacyApi = false;
        private VideoResolutionPreset videoResolutionPreset = VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT;

        @NonNull
        public Builder setType(@NonNull CameraType type) {
            this.type = type;
            return this;
        }

        @NonNull
        public Builder setForceLegacyApi(boolean forceLegacyApi) {
            this.forceLegacyApi = forceLegacyApi;
            return this;
        }

        @NonNull
        public Builder setVideoResolutionPreset(@NonNull VideoResolutionPreset videoResolutionPreset) {
            this.videoResolutionPreset = videoResolutionPreset;
            return this;
        }

        @NonNull
        public OverlayCameraSettings build() {
            // The Builder's current values are copied into the new object, so later setter calls
            // do not change settings already built.
            return new OverlayCameraSettings(type, forceLegacyApi, videoResolutionPreset);
        }
    }
}
