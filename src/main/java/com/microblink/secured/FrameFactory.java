/*
 * Builds preview frames for both camera APIs. Each method passes its arguments straight to the
 * matching frame constructor and returns the new frame, so callers obtain frames of either kind
 * through one object.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.camera1.frame.Camera1FrameSource;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.hardware.camera.camera2.frame.Camera2FrameSource;

public class FrameFactory {

    @NonNull
    public Camera1PreviewFrame createCamera1Frame(int orientation, int sensorFront, int sensorBack, @NonNull Camera1FrameSource source, CameraController controller) {
        return new Camera1PreviewFrame(orientation, sensorFront, sensorBack, source, controller);
    }

    @NonNull
    public Camera2Frame createCamera2Frame(@NonNull Camera2FrameSource source) {
        return new Camera2Frame(source);
    }
}
