// Stand-in for OpenCV's Camera2 view (org.opencv.android.JavaCamera2View, camera device that can't be
// had): no camera device is ever opened, so mCameraDevice and mCaptureSession stay null.
package org.opencv.android;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.AttributeSet;

public class JavaCamera2View extends CameraBridgeViewBase {
    protected CameraDevice mCameraDevice;
    protected CameraCaptureSession mCaptureSession;
    protected CaptureRequest.Builder mPreviewRequestBuilder;
    protected Handler mBackgroundHandler;

    public JavaCamera2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
