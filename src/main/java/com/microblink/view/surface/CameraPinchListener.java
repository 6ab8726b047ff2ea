/*
 * Forwards each pinch step's scale factor from a ScaleGestureDetector to the CameraTextureView's
 * event listener. With no listener it returns false, so the detector keeps accumulating the scale
 * instead of resetting it.
 */
package com.microblink.view.surface;

import android.view.ScaleGestureDetector;

class CameraPinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final CameraTextureView cameraTextureView;

    public CameraPinchListener(CameraTextureView cameraTextureView) {
        this.cameraTextureView = cameraTextureView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (CameraTextureView.getCameraViewEventListener(cameraTextureView) != null) {
            CameraTextureView.getCameraViewEventListener(cameraTextureView).onCameraPinchEvent(detector.getScaleFactor());
            return true;
        } else {
            return false;
        }
    }
}
