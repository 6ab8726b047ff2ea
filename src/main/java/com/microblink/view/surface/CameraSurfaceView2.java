/*
 * Camera preview view on a SurfaceView. setPreviewSize stores the frame size and posts a layout
 * request, and onMeasure then sizes the view to the preview's aspect according to the aspect mode.
 * convertRectangleToActualRect maps frame rectangles to view pixels: rotate by the host
 * orientation, scale to the measured size, then shift by the layout offset in ASPECT_FILL. Touches
 * reach a GestureDetector whose TapGestureListener reads this view's private state through the
 * static accessors at the end. installCallback and removeCallback attach and detach one surface
 * callback on the holder.
 */
package com.microblink.view.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.camera.CameraCallback;
import com.microblink.secured.ScreenUtils;
import com.microblink.view.CameraAspectMode;

/**
 * The SurfaceView twin of {@link CameraTextureView}: shows the camera preview at the preview's
 * aspect and turns taps into camera frame coordinates.
 */
public class CameraSurfaceView2 extends SurfaceView implements ICameraView {

    /**
     * When null, onTouchEvent consumes nothing; dispose sets it back to null.
     */
    private CameraViewEventListener cameraViewEventListener;
    private final GestureDetector gestureDetector;
    /**
     * Zero means no preview size yet, and onMeasure then takes the full requested size.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private CameraAspectMode aspectMode = CameraAspectMode.ASPECT_FIT;
    /**
     * Area of the preview that is on screen; written only by onMeasure.
     */
    private int visibleWidth = 0;
    private int visibleHeight = 0;
    private int hostActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Layout position; offsets taps and overlay rectangles in ASPECT_FILL mode. */
    private int offsetX = 0, offsetY = 0;
    /**
     * Kept so removeCallback removes the same instance that installCallback added; null when none
     * is installed.
     */
    @Nullable
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * A Handler made with no Looper argument binds to the looper of the thread that constructs the
     * view.
     */
    private final Handler uiHandler;

    public CameraSurfaceView2(@NonNull Context context) {
        super(context);
        this.uiHandler = new Handler();
        this.gestureDetector = new GestureDetector(context, new TapGestureListener(this));
    }

    @NonNull
    @Override
    public Rect convertRectangleToActualRect(@NonNull RectF overlay) {
        float[] topLeft = { overlay.left, overlay.top };
        float[] bottomRight = { overlay.right, overlay.bottom };
        // Rotation is done in the unit square (bounds 1 by 1), before scaling to pixels.
        ScreenUtils.rotatePoints(topLeft, hostActivityOrientation, 1.f, 1.f);
        ScreenUtils.rotatePoints(bottomRight, hostActivityOrientation, 1.f, 1.f);
        int width = View.MeasureSpec.getSize(getMeasuredWidth());
        int height = View.MeasureSpec.getSize(getMeasuredHeight());
        ScreenUtils.scalePoints(topLeft, width, height);
        ScreenUtils.scalePoints(bottomRight, width, height);
        // min and max rebuild a rectangle with left <= right and top <= bottom, whichever order
        // the two corners come back in.
        int left = Math.round(Math.min(topLeft[0], bottomRight[0]));
        int top = Math.round(Math.min(topLeft[1], bottomRight[1]));
        int right = Math.round(Math.max(topLeft[0], bottomRight[0]));
        int bottom = Math.round(Math.max(topLeft[1], bottomRight[1]));
        if (aspectMode == CameraAspectMode.ASPECT_FILL) {
            left += offsetX;
            right += offsetX;
            top += offsetY;
            bottom += offsetY;
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void dispose() {
        cameraViewEventListener = null;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getVisibleHeight() {
        return visibleHeight;
    }

    @Override
    public int getVisibleWidth() {
        return visibleWidth;
    }

    @Override
    public void installCallback(@NonNull CameraCallback cameraCallback) {
        // Only one callback is remembered, so installing twice without removing loses the
        // reference to the first.
        surfaceCallback = cameraCallback.getSurfaceProvider().getSurfaceCallback();
        getHolder().addCallback(surfaceCallback);
    }

    @Override
    public void removeCallback() {
        // Calling this with nothing installed, or a second time, does nothing.
        if (surfaceCallback != null) {
            getHolder().removeCallback(surfaceCallback);
            surfaceCallback = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The layout position is stored for the ASPECT_FILL offsets used by rectangle mapping and
        // taps.
        offsetX = left;
        offsetY = top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int previewWidth = this.previewWidth;
        int previewHeight = this.previewHeight;
        if (previewWidth == 0 || previewHeight == 0) {
            setMeasuredDimension(viewWidth, viewHeight);
            visibleWidth = viewWidth;
            visibleHeight = viewHeight;
            return;
        }
        // The stored preview size is swapped in portrait so its axes line up with the view's.
        if (ScreenUtils.isPortrait(getContext())) {
            int temp = previewHeight;
            previewHeight = previewWidth;
            previewWidth = temp;
        }
        // In ASPECT_FILL the requested size is the visible area; ASPECT_FIT replaces it below.
        visibleWidth = viewWidth;
        visibleHeight = viewHeight;
        // Aspect ratios are compared by cross-multiplying, with no division. Example: view
        // 1080x2000, preview 1080x1920 after the swap: 1080*1920 = 2073600 is not more than
        // 2000*1080 = 2160000, so the view is not wider. ASPECT_FIT gives height 1080*1920/1080 =
        // 1920. ASPECT_FILL gives width 2000*1080/1920 = 1125, while the visible area stays
        // 1080x2000.
        boolean viewWider = viewWidth * previewHeight > viewHeight * previewWidth;
        // ASPECT_FIT shrinks the longer side to the preview's aspect, ASPECT_FILL grows the shorter.
        if (viewWider == (aspectMode == CameraAspectMode.ASPECT_FIT)) {
            // Integer division truncates, so the computed side can be one pixel short.
            viewWidth = viewHeight * previewWidth / previewHeight;
        } else {
            viewHeight = viewWidth * previewHeight / previewWidth;
        }
        if (aspectMode == CameraAspectMode.ASPECT_FIT) {
            visibleWidth = viewWidth;
            visibleHeight = viewHeight;
        }
        // In ASPECT_FILL the measured size can exceed the requested size, and the visible size
        // stays the requested one.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        // Returning false lets the touch go to other views while no listener is set.
        if (cameraViewEventListener == null) {
            return false;
        }
        // The gesture is kept from its first event on, so that the detector sees the whole tap.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void setAspectMode(@NonNull CameraAspectMode cameraAspectMode) {
        aspectMode = cameraAspectMode;
    }

    @Override
    public void setCameraViewEventListener(@NonNull CameraViewEventListener cameraViewEventListener) {
        this.cameraViewEventListener = cameraViewEventListener;
    }

    @Override
    public void setDeviceNaturalOrientationLandscape(boolean deviceNaturalOrientationLandscape) {
        // a SurfaceView is not transformed, so the natural orientation changes nothing here
    }

    @Override
    public void setHostActivityOrientation(int hostActivityOrientation) {
        this.hostActivityOrientation = hostActivityOrientation;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // The layout request is posted, so it runs on the handler's thread even when the preview
        // size arrives from another thread.
        uiHandler.post(new RequestLayoutRunnable(this));
    }

    @Override
    public void setRotation(int rotation) {
        // the camera rotates a SurfaceView's preview itself
    }

    /**
     * Static accessors let TapGestureListener read private state.
     */
    static CameraAspectMode getAspectMode(CameraSurfaceView2 view) {
        return view.aspectMode;
    }

    static int getOffsetX(CameraSurfaceView2 view) {
        return view.offsetX;
    }

    static int getOffsetY(CameraSurfaceView2 view) {
        return view.offsetY;
    }

    /**
     * Returns the value given to setHostActivityOrientation.
     */
    static int getDisplayRotation(CameraSurfaceView2 view) {
        return view.hostActivityOrientation;
    }

    static CameraViewEventListener getCameraViewEventListener(CameraSurfaceView2 view) {
        return view.cameraViewEventListener;
    }
}
