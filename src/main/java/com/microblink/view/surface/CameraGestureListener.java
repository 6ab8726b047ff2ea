/*
 * Maps a confirmed single tap on a CameraTextureView to frame coordinates and passes them to that
 * view's event listener. The touch point is unscaled by the view's measured size, then
 * inverse-rotated by the host activity orientation.
 */
package com.microblink.view.surface;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.microblink.secured.ScreenUtils;

/**
 * Turns a tap on the camera texture view into camera frame coordinates (0 to 1): the reverse of
 * {@link CameraTextureView#convertRectangleToActualRect}, unscale then inverse-rotate.
 */
class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CameraTextureView cameraTextureView;

    public CameraGestureListener(CameraTextureView cameraTextureView) {
        this.cameraTextureView = cameraTextureView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        float[] touchPoint = { e.getX(), e.getY() };
        // Measured width and height are read at tap time, so the mapping follows the latest
        // layout.
        ScreenUtils.unscalePoints(touchPoint, View.MeasureSpec.getSize(cameraTextureView.getMeasuredWidth()), View.MeasureSpec.getSize(cameraTextureView.getMeasuredHeight()));
        ScreenUtils.inverseRotatePoints(touchPoint, CameraTextureView.getHostActivityOrientation(cameraTextureView), 1.f, 1.f);
        CameraViewEventListener listener = CameraTextureView.getCameraViewEventListener(cameraTextureView);
        // With no listener the tap is reported as not handled.
        if (listener != null) {
            listener.onCameraTapEvent(touchPoint[0], touchPoint[1]);
            return true;
        }
        return false;
    }
}
