/*
 * A TextureView camera preview that sizes itself to the preview's aspect ratio and scales and
 * rotates its content to suit the display. setPreviewSize stores the size and posts a layout
 * request through a Handler. onMeasure then fits or fills the offered space according to the
 * aspect mode and records the visible size, and onLayout records the position and applies a matrix
 * built from the rotation and the installed callback type. Touches reach a GestureDetector and a
 * ScaleGestureDetector only while a listener is set; the helper listeners read that listener
 * through static accessors. convertRectangleToActualRect maps an overlay rectangle through the
 * host orientation into view pixels.
 */
package com.microblink.view.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.CameraCallback;
import com.microblink.secured.Camera2Controller;
import com.microblink.secured.ScreenUtils;
import com.microblink.util.Log;
import com.microblink.view.CameraAspectMode;

import ns.StringTable;

public class CameraTextureView extends TextureView implements ICameraView {

    /**
     * While null, onTouchEvent consumes nothing and pinches are dropped; dispose sets it back to
     * null.
     */
    private CameraViewEventListener cameraViewEventListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private int mRotation = 0;
    /**
     * Stays 0 until setPreviewSize, which makes onMeasure take the offered size and
     * updateTransform do nothing.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private CameraAspectMode aspectMode = CameraAspectMode.ASPECT_FIT;
    /**
     * Visible area computed by onMeasure and returned by the getVisible methods; 0 before the
     * first measure.
     */
    private int visibleWidth = 0;
    private int mHeight = 0;
    private int hostActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    
    /**
     * Position from the last onLayout, relative to the parent; -1 until the first layout, and
     * added to converted rectangles only in ASPECT_FILL.
     */
    private int mLeft = -1, layoutTop = -1;
    private boolean usesLegacyCallback = false;
    private boolean deviceNaturalOrientationLandscape = false;

    private Handler uiHandler;

    public CameraTextureView(@NonNull Context context) {
        super(context);
        // The no-argument Handler binds to the current thread's Looper, so the view must be built
        // on a thread that has one; setPreviewSize and setRotation post their work to it.
        this.uiHandler = new Handler();
        this.gestureDetector = new GestureDetector(context, new CameraGestureListener(this));
        this.scaleGestureDetector = new ScaleGestureDetector(context, new CameraPinchListener(this));
    }

    /**
     * Builds the matrix from the current measured size and applies it with setTransform; while the
     * preview size is unknown the previous transform stays.
     */
    private void updateTransform() {
        int viewWidth = View.MeasureSpec.getSize(getMeasuredWidth());
        int viewHeight = View.MeasureSpec.getSize(getMeasuredHeight());
        if (previewWidth > 0 && previewHeight > 0) {
            Matrix matrix = new Matrix();

            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();

            // Taken only when the installed callback is a Camera2Controller and the device's
            // natural orientation is not landscape.
            if (usesLegacyCallback && !deviceNaturalOrientationLandscape) {
                if (!ScreenUtils.isPortrait(getContext())) {
                    // swap the aspect of the view when it is not in portrait
                    matrix.postScale((float)viewHeight / viewWidth, (float)viewWidth / viewHeight, centerX, centerY);
                }

                // rotation is offset by 90 degrees in this case
                matrix.postRotate(mRotation - 90, centerX, centerY);
            } else {
                // Scaling x by height/width and y by width/height about the centre gives a
                // 1000x2000 view factors 2 and 0.5, a 2000x1000 box that a 90 degree rotation
                // turns back into 1000x2000; the scale is posted first so the rotation acts on the
                // swapped box.
                if (ScreenUtils.isPortrait(getContext())) {
                    matrix.postScale((float)viewHeight / viewWidth, (float)viewWidth / viewHeight, centerX, centerY);
                }

                matrix.postRotate(mRotation, centerX, centerY);
            }
            setTransform(matrix);
        }
    }

    /**
     * Rotates the corners by the host activity orientation with extents 1 and 1, then scales them
     * to the measured size; the min and max over all four corners give an axis-aligned box
     * whatever order the rotation leaves them in.
     */
    @NonNull
    @Override
    public Rect convertRectangleToActualRect(@NonNull RectF overlay) {
        float[] topLeft = { overlay.left, overlay.top };
        float[] topRight = { overlay.right, overlay.top };
        float[] bottomLeft = { overlay.left, overlay.bottom };
        float[] bottomRight =  { overlay.right, overlay.bottom };

        ScreenUtils.rotatePoints(topLeft, hostActivityOrientation, 1.f, 1.f);
        ScreenUtils.rotatePoints(topRight, hostActivityOrientation, 1.f, 1.f);
        ScreenUtils.rotatePoints(bottomLeft, hostActivityOrientation, 1.f, 1.f);
        ScreenUtils.rotatePoints(bottomRight, hostActivityOrientation, 1.f, 1.f);

        ScreenUtils.scalePoints(topLeft, View.MeasureSpec.getSize(getMeasuredWidth()), View.MeasureSpec.getSize(getMeasuredHeight()));
        ScreenUtils.scalePoints(topRight, View.MeasureSpec.getSize(getMeasuredWidth()), View.MeasureSpec.getSize(getMeasuredHeight()));
        ScreenUtils.scalePoints(bottomLeft, View.MeasureSpec.getSize(getMeasuredWidth()), View.MeasureSpec.getSize(getMeasuredHeight()));
        ScreenUtils.scalePoints(bottomRight, View.MeasureSpec.getSize(getMeasuredWidth()), View.MeasureSpec.getSize(getMeasuredHeight()));

        int left = Math.round(Math.min(topLeft[0], Math.min(topRight[0], Math.min(bottomLeft[0], bottomRight[0]))));
        int top = Math.round(Math.min(topLeft[1], Math.min(topRight[1], Math.min(bottomLeft[1], bottomRight[1]))));
        int right = Math.round(Math.max(topLeft[0], Math.max(topRight[0], Math.max(bottomLeft[0], bottomRight[0]))));
        int bottom = Math.round(Math.max(topLeft[1], Math.max(topRight[1], Math.max(bottomLeft[1], bottomRight[1]))));

        // In ASPECT_FILL the measured size can exceed the visible area, so the box is shifted by
        // the last layout position into the parent's coordinates; before any layout that shift is
        // -1.
        if (aspectMode == CameraAspectMode.ASPECT_FILL) {
            left += mLeft;
            right += mLeft;
            top += layoutTop;
            bottom += layoutTop;
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * Only drops the listener; the detectors and the handler stay in place.
     */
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
        return mHeight;
    }

    @Override
    public int getVisibleWidth() {
        return visibleWidth;
    }

    /**
     * The flag is read only by updateTransform, so it takes effect at the next layout or posted
     * transform.
     */
    @Override
    public void installCallback(@NonNull CameraCallback cameraCallback) {
        setSurfaceTextureListener(cameraCallback.getSurfaceProvider().getSurfaceTextureListener());
        usesLegacyCallback = cameraCallback instanceof Camera2Controller;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // TextureView draws only in a hardware-accelerated window, so attaching without one fails
        // at once.
        if (!isHardwareAccelerated()) {
            throw new RuntimeException(StringTable.get(30534));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stores the position for convertRectangleToActualRect and rebuilds the transform for the
        // possibly changed measured size.
        mLeft = left;
        layoutTop = top;
        updateTransform();
    }

    @Override
    public void onMeasure(int desiredWidth, int desiredHeight) {
        super.onMeasure(desiredWidth, desiredHeight);
        // MeasureSpec.getSize ignores the spec mode, so the offered size is used as the available
        // space in every mode.
        int viewWidth = View.MeasureSpec.getSize(desiredWidth);
        int viewHeight = View.MeasureSpec.getSize(desiredHeight);
        int previewWidth = this.previewWidth;
        int previewHeight = this.previewHeight;
        if (previewWidth == 0 || previewHeight == 0) {
            setMeasuredDimension(viewWidth, viewHeight);
            visibleWidth = viewWidth;
            mHeight = viewHeight;
            return;
        }

        // swap preview width and height locally if view is measured in portrait
        if (ScreenUtils.isPortrait(getContext())) {
            Log.d(this, StringTable.get(30535), previewHeight, previewWidth);
            int temp = previewHeight;
            previewHeight = previewWidth;
            previewWidth = temp;
        }

        // Comparing cross products tells whether the view is wider than the preview without
        // floating point. Example: a 1000x2000 view with setPreviewSize(1920, 1080) in portrait
        // gets preview 1080x1920; 1000*1920 = 1,920,000 is not above 2000*1080 = 2,160,000, so the
        // else branch gives 1000 by 1000*1920/1080, which is 1000x1777.
        if (aspectMode == CameraAspectMode.ASPECT_FIT) {
            Log.d(this, StringTable.get(30539));
            if (viewWidth * previewHeight > viewHeight * previewWidth) {
                Log.d(this, StringTable.get(30537), viewWidth, previewHeight, viewHeight, previewWidth);
                visibleWidth = viewHeight * previewWidth / previewHeight;
                mHeight = viewHeight;
            } else {
                Log.d(this, StringTable.get(30538), viewWidth, previewHeight, viewHeight, previewWidth);
                mHeight = viewWidth * previewHeight / previewWidth;
                visibleWidth = viewWidth;
            }
            Log.d(this, StringTable.get(30536), visibleWidth, mHeight);
            setMeasuredDimension(visibleWidth, mHeight);
        } else {
            Log.d(this, StringTable.get(30540));
            // ASPECT_FILL grows one side instead: the same input gives 1125x2000. visibleWidth and
            // mHeight keep the requested size, which is the visible area. Integer division truncates.
            visibleWidth = viewWidth;
            mHeight = viewHeight;
            // The opposite comparison grows the side that would fall short, so the preview covers
            // the view and overflows on one axis.
            if (viewWidth * previewHeight < viewHeight * previewWidth) {
                Log.d(this, StringTable.get(30537), viewWidth, previewHeight, viewHeight, previewWidth);
                viewWidth = viewHeight * previewWidth / previewHeight;
            } else {
                Log.d(this, StringTable.get(30538), viewWidth, previewHeight, viewHeight, previewWidth);
                viewHeight = viewWidth * previewHeight / previewWidth;
            }
            Log.d(this, StringTable.get(30536), viewWidth, viewHeight);
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        if (cameraViewEventListener == null) {
            return false;
        }

        return gestureDetector.onTouchEvent(motionEvent) || scaleGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void removeCallback() {

    }


    /**
     * Stored only; no layout is requested, so the mode applies at the next measure.
     */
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
        this.deviceNaturalOrientationLandscape = deviceNaturalOrientationLandscape;
    }

    @Override
    public void setHostActivityOrientation(int hostActivityOrientation) {
        this.hostActivityOrientation = hostActivityOrientation;
    }

    /**
     * The request runs on the handler's thread; the resulting measure uses the new size and
     * onLayout reapplies the transform.
     */
    @Override
    public void setPreviewSize(int width, int height) {
        previewHeight = height;
        previewWidth = width;
        uiHandler.post(new LayoutRequestRunnable(this));
    }

    /**
     * With no preview size yet nothing is posted; the stored rotation is picked up by
     * updateTransform at the next layout.
     */
    @Override
    public void setRotation(int rotation) {
        mRotation = rotation;
        if (previewHeight > 0 && previewWidth > 0) {
            uiHandler.post(new PreviewHolder(this));
        }
    }

    /**
     * Static accessors let other classes in this package, such as CameraPinchListener, read state
     * and reapply the transform.
     */
    public static int getHostActivityOrientation(CameraTextureView cameraTextureView) {
        return cameraTextureView.hostActivityOrientation;
    }

    public static void applyTransform(CameraTextureView cameraTextureView) {
        cameraTextureView.updateTransform();
    }

    public static CameraViewEventListener getCameraViewEventListener(CameraTextureView cameraTextureView) {
        return cameraTextureView.cameraViewEventListener;
    }

}
