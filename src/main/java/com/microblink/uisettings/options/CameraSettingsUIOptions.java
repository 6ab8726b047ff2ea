/*
 * Camera options a scan settings class exposes: the video resolution preset, which is never null,
 * and whether the legacy camera API is used.
 */
package com.microblink.uisettings.options;

import androidx.annotation.NonNull;
import com.microblink.hardware.camera.VideoResolutionPreset;

public interface CameraSettingsUIOptions {
    @NonNull
    VideoResolutionPreset getCameraVideoPreset();

    void setCameraVideoPreset(@NonNull VideoResolutionPreset cameraVideoPreset);

    boolean getUsingLegacyCameraAPI();

    void setUsingLegacyCameraAPI(boolean usingLegacyCameraAPI);
}
