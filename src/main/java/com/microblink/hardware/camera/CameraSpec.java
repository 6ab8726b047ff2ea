package com.microblink.hardware.camera;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.CameraFrame;
import com.microblink.secured.PreviewFrame;

/**
 * Where a camera delivers its frames: preview frames while it accepts them, and still pictures.
 * It is also told of the autofocus progress.
 */
public interface CameraSpec extends AutofocusListener {
    boolean isAccepting();

    void onFrame(@NonNull Camera1PreviewFrame frame);

    void notifyFrame(@NonNull CameraFrame frame);

    void notifyFrame(@NonNull PreviewFrame frame);
}
