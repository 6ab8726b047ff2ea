/*
 * Turns a confirmed single tap on a CameraSurfaceView2 into preview coordinates and reports them
 * to the view's event listener. The point is shifted by the view's offsets in ASPECT_FILL mode,
 * unscaled from the measured size, then inverse-rotated by the display rotation, with the view's
 * state read through its static accessors.
 */
package com.microblink.view.surface;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.microblink.secured.ScreenUtils;
import com.microblink.util.Log;
import com.microblink.view.CameraAspectMode;

import ns.StringTable;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CameraSurfaceView2 cameraSurfaceView;

    public TapGestureListener(CameraSurfaceView2 cameraSurfaceView) {
        this.cameraSurfaceView = cameraSurfaceView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        float[] touchPoint = { e.getX(), e.getY() };
        Log.v(this, StringTable.get(17782), touchPoint[0], touchPoint[1]);

        // Only ASPECT_FILL subtracts the offsets; in every other mode the raw view coordinates go
        // straight to unscaling.
        if (CameraSurfaceView2.getAspectMode(cameraSurfaceView) == CameraAspectMode.ASPECT_FILL) {
            touchPoint[0] -= (float) CameraSurfaceView2.getOffsetX(cameraSurfaceView);
            touchPoint[1] -= (float) CameraSurfaceView2.getOffsetY(cameraSurfaceView);
        }

        Log.v(this, StringTable.get(17783), touchPoint[0], touchPoint[1]);

        // undo the scaling to the current measured view size
        ScreenUtils.unscalePoints(touchPoint, View.MeasureSpec.getSize(cameraSurfaceView.getMeasuredWidth()), View.MeasureSpec.getSize(cameraSurfaceView.getMeasuredHeight()));

        // undo the rotation applied for display
        ScreenUtils.inverseRotatePoints(touchPoint, CameraSurfaceView2.getDisplayRotation(cameraSurfaceView), 1.f, 1.f);

        Log.v(this, StringTable.get(17784), touchPoint[0], touchPoint[1]);

        // Without a listener the tap is reported as not handled.
        if (CameraSurfaceView2.getCameraViewEventListener(cameraSurfaceView) != null) {
            CameraSurfaceView2.getCameraViewEventListener(cameraSurfaceView).onCameraTapEvent(touchPoint[0], touchPoint[1]);
            return true;
        } else {
            return false;
        }
    }
}
