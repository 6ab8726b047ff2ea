// Stand-in for OpenCV's Camera2 view (org.opencv.android.JavaCamera2View, camera device that can't be
// had): no camera device is ever opened, so mCameraDevice stays null.
package org.opencv.android;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.AttributeSet;

public class JavaCamera2View extends CameraBridgeViewBase {
    protected CameraDevice mCameraDevice;
    protected CaptureRequest.Builder mPreviewRequestBuilder;

    public JavaCamera2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
