/*
 * Drives the first back-facing camera through the legacy android.hardware.Camera API for the
 * IFourFCamera interface. Camera work is posted to the main looper with
 * AndroidHelper.runWithHandlerAndWait, and all those calls share mCamera. openCamera must come
 * first, because the camera-using methods skip their work or fail while mCamera is null.
 * setPreviewHolder must come before setPreviewResolution and completeInit, which read the weak
 * holder reference. Preview frames pass through onPreviewFrame to
 * FourFCameraIntegrationWrapper.processPreviewFrame, still pictures go to sendFullFrame, and
 * camera failures go to fatalError.
 */
package com.drateria.sdk.fourf.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;

import com.drateria.sdk.fourf.SupportDefinition;
import com.drateria.sdk.model.help.AndroidHelper;
import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

/**
 * Acts as its own preview callback: completeInit hands this object to Camera1PreviewView.
 */
public class FourFCamera1 implements IFourFCamera, Camera.PreviewCallback  {

    private static final String LOGTAG = null;

    static {
        StringTable.init(FourFCamera1.class, 517);
    }
    private final Context mContext;
    private final int mCameraIndx;
    private Camera mCamera;
    /**
     * Held weakly so the camera does not keep the layout alive; once the layout is collected,
     * completeInit adds no view and setPreviewResolution skips the aspect-ratio update.
     */
    private WeakReference<AspectRatioSafeFrameLayout> mPreviewHolderRef;
    /**
     * Flash mode to restore: openCamera chooses it from SupportDefinition.disableTorch, and it is
     * reapplied after each picture and by startPreviewFrames.
     */
    private String mFlashMode = StringTable.get(8475);
    private Handler mainHandler;
    /**
     * The single preview buffer, which onPreviewFrame returns to the camera after every frame.
     */
    private byte[] bufferRgb;
    /**
     * Display rotation in degrees, set by openCamera and reported by getRotation.
     */
    private int mRotation;
    private static final float DEFAULT_FOV;

    static {
        DEFAULT_FOV = 0.0F;
    }

    public FourFCamera1(Context context) throws FourFCameraException {
        mContext = context;
        // Main-looper handler; every runWithHandlerAndWait call and the autofocus retry go through
        // it.
        mainHandler = new Handler(context.getMainLooper());
        mCameraIndx = getBestCameraIdx();
    }

    /**
     * Returns the first index whose CameraInfo reports CAMERA_FACING_BACK. A camera whose info
     * query throws is skipped, and if none qualifies the exception carries reason NO_SUPPORT (2).
     * With camera 0 facing front and camera 1 facing back, the result is 1.
     */
    private static int getBestCameraIdx() throws FourFCameraException {
        // This is called in the constructor to initialise mCameraIndx.
        Camera.CameraInfo ci = new Camera.CameraInfo();

        int nCameras = Camera.getNumberOfCameras();
        for (int n = 0; n < nCameras; n++) {
            try {

                Camera.getCameraInfo(n, ci);

                if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return n;
                }
            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8476)).append(n);
            }
        }
        throw new FourFCameraException(2, StringTable.get(8477));
    }

    /**
     * Computes the horizontal field of view, in degrees, of the preview as displayed after zoom;
     * any RuntimeException yields 62 instead.
     */
    private static float getCurrentHorizontalViewAngle(Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            int zoomRatio =
                    (params.getZoomRatios() == null) ? 100 :
                            params.getZoomRatios().get(params.getZoom());
            Camera.Size previewSize = params.getPreviewSize();
            double ar = (double) previewSize.width / previewSize.height;

            double hVa = params.getHorizontalViewAngle();
            double vVa = params.getVerticalViewAngle();
            if (hVa < vVa) { // Treat the larger angle as the horizontal one.
                hVa = params.getVerticalViewAngle();
                vVa = params.getHorizontalViewAngle();
            }

            // Calculate the horizontal view angle as opposed to the diagonal view angle.
            double hHa = Math.toRadians(hVa / 2);
            double vHa = Math.toRadians(vVa / 2);
            // x is the sensor's width-to-height ratio, taken from the tangents of the half angles.
            // When x exceeds the preview aspect ratio ar, the preview is cropped at the sides, so
            // its horizontal angle is rebuilt from the vertical one. Example: hVa 60, vVa 45 and a
            // 640x480 preview give x 1.39 > ar 1.33, so aHa = 2*atan(1.33*tan 22.5) = 57.8
            // degrees.
            double x = Math.tan(hHa) / Math.tan(vHa);
            double aHa;
            if (x > ar) {
                double aVa = Math.toRadians(vVa);
                aHa = Math.atan(ar * Math.tan(aVa / 2)) * 2;
            } else {
                aHa = Math.toRadians(hVa);
            }

            // Zoom ratios are in hundredths (100 is 1x), so zoom divides the half-angle tangent.
            // At ratio 200 the 57.8-degree example gives tan 28.9 / 2 = 0.276 and a result of
            // about 30.9 degrees. When there is no zoom ratio list, the ratio is taken as 100.
            double appFl =
                    Math.tan(aHa / 2) * 100 / zoomRatio;
            float appFov = (float) Math.toDegrees(Math.atan(appFl) * 2);

            new StringBuilder().append(StringTable.get(8478)).append(appFov).append(StringTable.get(8479));

            return appFov;
        } catch (RuntimeException e) {
            new StringBuilder().append(StringTable.get(8480)).append(e.getLocalizedMessage());
            return 62.0F;
        }
    }

    /**
     * Sets a focus mode from StringTable and starts autofocus. A successful focus takes one
     * picture; a failed one reruns this whole method 300 ms later on the main handler, or at once
     * if the post is refused. Without an open camera it reports fatalError.
     */
    private void handleTakePicture() {

        if (mCamera != null) {
            Camera.ShutterCallback on_shutter =
                    new Camera.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            // Null callback is allowed for this one.
                        }
                    };

            Camera.PictureCallback on_camera_data =
                    new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            try {
                                // This callback is takePicture's JPEG callback, so data is the
                                // JPEG image. A failure here is swallowed so that the preview is
                                // still restarted below.
                                FourFCameraIntegrationWrapper.sendFullFrame(data, -1.0f);
                            } catch (Exception e) {
                                // If this call throws an Exception there is nowhere to report it to
                            }

                            try {
                                Camera.Parameters params = mCamera.getParameters();
                                params.setFlashMode(mFlashMode);
                                mCamera.setParameters(params);
                                // The camera stops its preview when it takes a picture, so the
                                // flash mode is restored and the preview restarted; if that fails,
                                // the error is fatal.
                                mCamera.startPreview();
                            } catch (Exception e) {
                                FourFCameraIntegrationWrapper.fatalError();
                            }
                        }
                    };

            Camera.AutoFocusCallback autoFocusCallback =
                    new Camera.AutoFocusCallback() {

                        // Once set, later callbacks on this instance are ignored, so one autofocus
                        // request leads to at most one takePicture.
                        boolean done_autofocus = false;

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (done_autofocus) {
                                // Ignore further callbacks once the picture has been requested.
                                return;
                            }

                            if (success) {
                                done_autofocus = true;
                                try {
                                    mCamera.takePicture(on_shutter, null, on_camera_data);
                                } catch (Exception e) {
                                    // If this call throws an Exception there is nowhere to report it to
                                }
                            } else if (!mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleTakePicture();
                                }
                            }, 300)) {
                                handleTakePicture();
                            }
                        }
                    };

            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode(StringTable.get(8481));
                mCamera.setParameters(parameters);
                mCamera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                FourFCameraIntegrationWrapper.fatalError();
            }
        } else {
            FourFCameraIntegrationWrapper.fatalError();
        }
    }

    @Override
    public void closeCamera	() {
        // Callbacks are cleared before stopPreview and release so that no frame or error arrives
        // for a released camera; mCamera is then nulled so later calls skip their work.
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                if (mCamera != null) {
                    mCamera.setErrorCallback(null);
                    mCamera.setPreviewCallback(null);
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8482)).append(e.getLocalizedMessage());
                FourFCameraIntegrationWrapper.fatalError();
            }
        }, mainHandler);
    }

    @Override
    public void completeInit		() {
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                AspectRatioSafeFrameLayout previewHolder;
                if ((previewHolder = mPreviewHolderRef.get()) != null) {
                    // The view starts the preview in surfaceCreated and receives this object as
                    // its buffered preview callback.
                    previewHolder.addView(new Camera1PreviewView(mContext, mCamera, this));
                }
            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8483)).append(e.getLocalizedMessage());
                FourFCameraIntegrationWrapper.fatalError();
            }
        }, mainHandler);
    }
    /**
     * Fixed capability answers: autofocus is reported reliable, while focus-distance and
     * manual-focus support are reported absent.
     */
    @Override
    public boolean getAutoFocusReliable() {
        return true;
    }
    @Override
    public boolean getDistanceFromFocusAccurate() {
        return false;
    }
    @Override
    public boolean getDistanceFromFocusCapable() {
        return false;
    }
    @Override
    public float getFov		() {
        // Recomputes the angle from the current parameters on every call.
        return (mCamera != null) ? getCurrentHorizontalViewAngle(mCamera) : 62.0F;
    }
    @Override
    public int[] getFullResolutionList	() {
        // Flattens the supported picture sizes into width,height pairs, e.g. 4000x3000 and
        // 1920x1080 give [4000, 3000, 1920, 1080]. The camera must already be open, since mCamera
        // is not checked for null.
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> cameraResolutions = params.getSupportedPictureSizes();
        int[] resolutionWidthHeightPairs = new int[cameraResolutions.size() * 2];
        for (int i=0; i<cameraResolutions.size(); i++) {
            Camera.Size size = cameraResolutions.get(i);
            resolutionWidthHeightPairs[i*2] = size.width;
            resolutionWidthHeightPairs[i*2+1] = size.height;
        }
        return resolutionWidthHeightPairs;
    }

    @Override
    public boolean getManualFocusCapable() {
        return false;
    }

    @Override
    public float getMinimumFocusDistance() {
        return -1;
    }

    @Override
    public int[] getPreviewResolutionList() {
        // Same pair layout as getFullResolutionList, built from the supported preview sizes, and
        // it likewise needs an open camera.
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> cameraResolutions = params.getSupportedPreviewSizes();
        int[] resolutionWidthHeightPairs = new int[cameraResolutions.size() * 2];
        for (int i=0; i<cameraResolutions.size(); i++) {
            Camera.Size size = cameraResolutions.get(i);
            resolutionWidthHeightPairs[i*2] = size.width;
            resolutionWidthHeightPairs[i*2+1] = size.height;
        }
        return resolutionWidthHeightPairs;
    }

    @Override
    public int getRotation() {
        return mRotation;
    }

    /**
     * Only the buffer queued in setPreviewResolution circulates, so the next frame can arrive only
     * after this one is re-added. It is re-added whether or not processing succeeds.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Don't let exceptions escape this callback.
        try {
            FourFCameraIntegrationWrapper.processPreviewFrame(data);
        } catch (RuntimeException e) {
            // ignored.
        }
        // Hand the buffer back to the camera for reuse.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void openCamera() {
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                Camera.CameraInfo ci = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraIndx, ci);

                // Opening on the main looper makes that thread the one that receives this camera's
                // callbacks, including onPreviewFrame.
                mCamera = Camera.open(mCameraIndx);
                // Apply sensor rotation so that the image orientation is the same as that of the screen.
                mRotation = ci.orientation % 360;    // Assuming the device is vertically upright.
                mCamera.setDisplayOrientation(mRotation);// set how far the image is rotated relative to the screen.
                if (SupportDefinition.disableTorch) {
                    mFlashMode = StringTable.get(8484);
                } else {
                    mFlashMode = StringTable.get(8485);
                }
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(mFlashMode);
                params.setFocusMode(StringTable.get(8486));
                // Init first frame with sensor correctly oriented relative to device.
                params.setRotation((mRotation + 270) % 360);
                mCamera.setParameters(params);

            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8487)).append(e.getLocalizedMessage());
                FourFCameraIntegrationWrapper.fatalError();
            }
        }, mainHandler);
    }

    @Override
    public void requestPreviewFixedFocus(float v) {
    }

    @Override
    public void setExposureRegion(float viewportRelativeXl, float viewportRelativeYu, float viewportRelativeWidth, float viewportRelativeHeight) {
        // A RuntimeException in this method is swallowed, unlike the fatalError path of the other
        // camera calls.
        if (!SupportDefinition.use_metering_areas()) { return; }
        if (mCamera != null) {
            try {
                new StringBuilder().append(StringTable.get(8493))
                        .append(viewportRelativeXl).append(StringTable.get(8494)).append(viewportRelativeYu)
                        .append(StringTable.get(8492)).append(viewportRelativeWidth).append(StringTable.get(8491)).append(viewportRelativeHeight);
                Camera.Parameters params = mCamera.getParameters();
                if (Math.max(params.getMaxNumMeteringAreas(), params.getMaxNumFocusAreas()) > 0) {
                    // Fractions from 0 to 1 map linearly to -1000..1000 by f*2000-1000, truncated
                    // by the int cast. Example: x 0.25, y 0.25, width 0.5 and height 0.5 give left
                    // -500, top -500, right 500 and bottom 500.
                    List<Camera.Area> l = new ArrayList<Camera.Area>();
                    // The camera Area interface is based on a region (-1000,1000).
                    Rect r = new Rect(
                            ((int) (2000 * viewportRelativeXl)) - 1000,
                            ((int) (2000 * viewportRelativeYu)) - 1000,
                            ((int) (2000 * (viewportRelativeXl + viewportRelativeWidth))) - 1000,
                            ((int) (2000 * (viewportRelativeYu + viewportRelativeHeight)))  - 1000);
                    new StringBuilder().append(StringTable.get(8495)).append(r.left).append(StringTable.get(8496)).append(r.top)
                            .append(StringTable.get(8492)).append(r.width()).append(StringTable.get(8491)).append(r.height());
                    // A single area with weight 1 serves as both the metering area and the focus
                    // area, each set only where the camera supports it.
                    l.add(new Camera.Area(r, 1));

                    if (params.getMaxNumMeteringAreas() > 0) {
                        params.setMeteringAreas(l);
                    }
                    if (params.getMaxNumFocusAreas() > 0) {
                        params.setFocusAreas(l);
                    }

                    mCamera.setParameters(params);
                }
            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8497)).append(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void setFullResolution(int i, int i1) {
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                if (mCamera != null) {
                    Camera.Parameters params = mCamera.getParameters();
                    // A RuntimeException, such as setParameters rejecting an unsupported size, is
                    // dropped silently and the previous size stays.
                    params.setPictureSize(i, i1);
                    mCamera.setParameters(params);
                }
            } catch (RuntimeException e) {
            }
        }, mainHandler);
    }

    @Override
    public void setPreviewHolder(AspectRatioSafeFrameLayout layout) {
        mPreviewHolderRef = new WeakReference<AspectRatioSafeFrameLayout>(layout);
    }

    @Override
    public void setPreviewResolution(int i, int i1) {
        new StringBuilder().append(StringTable.get(8498)).append(i).append(StringTable.get(8499)).append(i1);
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                if (mCamera != null) {
                    Camera.Parameters params = mCamera.getParameters();
                    params.setPreviewSize(i, i1);
                    AspectRatioSafeFrameLayout previewHolderRef;
                    if ((previewHolderRef = mPreviewHolderRef.get()) != null) {
                        // The holder gets height over width, e.g. 1280x720 gives 0.5625.
                        previewHolderRef.setAspectRatio((float) i1 / i);
                    }
                    mCamera.setParameters(params);
                    // Buffer size is width*height*bitsPerPixel/8; for a 12-bit format such as
                    // NV21, 1280x720 gives 1,382,400 bytes. Each call queues one buffer, and
                    // onPreviewFrame keeps recycling it.
                    bufferRgb = new byte[(int) (i * i1 * (ImageFormat.getBitsPerPixel(params.getPreviewFormat())/8.0))];
                    mCamera.addCallbackBuffer(bufferRgb);
                }
            } catch (RuntimeException e) {
            }
        }, mainHandler);
    }

    /**
     * Only reapplies mFlashMode; Camera1PreviewView already started the preview itself.
     */
    @Override
    public void startPreviewFrames() {
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                if (mCamera != null) {
                    Camera.Parameters params = mCamera.getParameters();
                    params.setFlashMode(mFlashMode);
                    mCamera.setParameters(params);
                }
            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8488)).append(e.getLocalizedMessage());
                FourFCameraIntegrationWrapper.fatalError();
            }
        }, mainHandler);
    }

    /**
     * Switches the flash to a fixed StringTable mode without stopping the preview;
     * startPreviewFrames restores mFlashMode.
     */
    @Override
    public void stopPreviewFrames() {
        AndroidHelper.runWithHandlerAndWait(() -> {
            try {
                if (mCamera != null) {
                    Camera.Parameters params = mCamera.getParameters();
                    params.setFlashMode(StringTable.get(8489));
                    mCamera.setParameters(params);
                }
            } catch (RuntimeException e) {
                new StringBuilder().append(StringTable.get(8490)).append(e.getLocalizedMessage());
                FourFCameraIntegrationWrapper.fatalError();
            }
        }, mainHandler);
    }

    /**
     * The picture arrives later through the autofocus and picture callbacks set up by
     * handleTakePicture, not when this call returns.
     */
    @Override
    public void takePicture	() {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                handleTakePicture();
            }
        }, mainHandler);
    }

    /**
     * The focus distance f is ignored, so this behaves exactly like takePicture.
     */
    @Override
    public void takePictureFixedFocus(float f) {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                handleTakePicture();
            }
        }, mainHandler);
    }
}
