package com.microblink.view.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.geometry.Rectangle;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.accelerometer.ShakeCallback;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.hardware.orientation.OrientationChangeListener;
import com.microblink.image.Image;
import com.microblink.image.highres.HighResImageWrapper;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.recognition.NativeRecognizerWrapper;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.recognition.RecognizerError;
import com.microblink.recognition.callback.RecognitionProcessCallback;
import com.microblink.secured.CameraParamsConfigurator;
import com.microblink.secured.CameraPreviewSizeSelector;
import com.microblink.secured.PreviewFrame;
import com.microblink.util.Log;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.OnActivityFlipListener;
import com.microblink.view.OrientationAllowedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The camera-hosting view. It opens the camera while resumed, shows its preview, hands the
 * preview frames to the recognizers of its {@link RecognizerBundle} and reports the outcome to
 * its {@link ScanResultListener}. Overlays add their views over the preview with
 * {@link #addChildView(View, boolean)}.
 * <p>
 * The host drives it through {@link #create()}, {@link #start()}, {@link #resume()},
 * {@link #pause()}, {@link #stop()} and {@link #destroy()}, following its own lifecycle.
 */
public class RecognizerRunnerView extends FrameLayout {

    /** Where the view stands in its host's lifecycle. */
    public enum State {
        DESTROYED,
        CREATED,
        STARTED,
        RESUMED
    }

    private static final int METERING_WEIGHT = 1000;

    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    private final List<OrientationChangeListener> mOrientationChangeListeners = new ArrayList<>();
    @NonNull
    private final List<View> mRotatableViews = new ArrayList<>();

    @NonNull
    private State mState = State.DESTROYED;

    @Nullable
    private RecognizerBundle mRecognizerBundle;
    @Nullable
    private ScanResultListener mScanResultListener;
    @Nullable
    private BaseCameraEventsListener mCameraEventsListener;
    @NonNull
    private MetadataCallbacks mMetadataCallbacks = new MetadataCallbacks();
    @Nullable
    private OnActivityFlipListener mOnActivityFlipListener;
    @Nullable
    private OrientationAllowedListener mOrientationAllowedListener;
    @Nullable
    private ShakeCallback mShakeListener;

    @NonNull
    private CameraType mCameraType = CameraType.CAMERA_DEFAULT;
    @NonNull
    private VideoResolutionPreset mVideoResolutionPreset = VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT;
    @NonNull
    private CameraAspectMode mAspectMode = CameraAspectMode.ASPECT_FIT;
    private boolean mForceUseLegacyCamera = false;
    private boolean mOptimizeCameraForNearScan = false;
    private boolean mHighResFrameCaptureEnabled = false;

    @Nullable
    private Orientation mInitialOrientation;
    @NonNull
    private Orientation mCurrentOrientation = Orientation.ORIENTATION_UNKNOWN;
    private int mDisplayRotation = -1;

    @Nullable
    private Rectangle mScanningRegion;
    private boolean mRotateScanningRegion;
    @Nullable
    private RectF[] mMeteringAreas;

    // ---- camera ----
    @Nullable
    private TextureView mPreviewView;
    @Nullable
    private SurfaceTexture mSurfaceTexture;
    @Nullable
    private Camera mCamera;
    private int mCameraId = -1;
    @Nullable
    private Camera.Size mPreviewSize;
    private boolean mPreviewing = false;
    private boolean mTorchOn = false;
    @Nullable
    private Boolean mTorchSupported;
    private long mFrameCounter = 0;

    // ---- recognition ----
    @Nullable
    private NativeRecognizerWrapper mRecognizer;
    private volatile boolean mScanningPaused = false;

    public RecognizerRunnerView(@NonNull Context context) {
        super(context);
    }

    public RecognizerRunnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- lifecycle, called by the host ----

    /**
     * Builds the preview and checks the settings. The recognizer bundle must be set before.
     */
    @UiThread
    public void create() {
        if (mState != State.DESTROYED) {
            throw new IllegalStateException("create() called while " + mState);
        }
        if (mRecognizerBundle == null) {
            throw new NullPointerException("RecognizerBundle must be set before create()");
        }
        if (mScanResultListener == null) {
            throw new NullPointerException("ScanResultListener must be set before create()");
        }
        mPreviewView = new TextureView(getContext());
        mPreviewView.setSurfaceTextureListener(mSurfaceTextureListener);
        addView(mPreviewView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mInitialOrientation == null) {
            mInitialOrientation = orientationFromHost();
        }
        mCurrentOrientation = mInitialOrientation;
        mState = State.CREATED;
    }

    /** Starts the recognizers of the bundle. */
    @UiThread
    public void start() {
        if (mState != State.CREATED) {
            throw new IllegalStateException("start() called while " + mState);
        }
        mRecognizer = new NativeRecognizerWrapper();
        mRecognizer.initialize(getContext(), mRecognizerBundle, mRecognitionListener);
        mState = State.STARTED;
    }

    /** Opens the camera; the preview starts once the preview surface is ready. */
    @UiThread
    public void resume() {
        if (mState != State.STARTED) {
            throw new IllegalStateException("resume() called while " + mState);
        }
        mState = State.RESUMED;
        mScanningPaused = false;
        mDisplayRotation = displayRotation();
        openCamera();
    }

    /** Stops the preview and releases the camera. */
    @UiThread
    public void pause() {
        if (mState != State.RESUMED) {
            throw new IllegalStateException("pause() called while " + mState);
        }
        closeCamera();
        mState = State.STARTED;
    }

    /** Releases the recognizers. */
    @UiThread
    public void stop() {
        if (mState != State.STARTED) {
            throw new IllegalStateException("stop() called while " + mState);
        }
        if (mRecognizer != null) {
            mRecognizer.terminate(new CountDownLatch(1));
            mRecognizer = null;
        }
        mState = State.CREATED;
    }

    /** Drops the preview and the child views. */
    @UiThread
    public void destroy() {
        if (mState != State.CREATED) {
            throw new IllegalStateException("destroy() called while " + mState);
        }
        removeAllViews();
        mRotatableViews.clear();
        mOrientationChangeListeners.clear();
        mPreviewView = null;
        mState = State.DESTROYED;
    }

    /**
     * Follows the host into a new configuration: the orientation listeners are told of a new
     * orientation that is allowed.
     */
    @UiThread
    public void changeConfiguration(@Nullable Configuration newConfig) {
        checkActivityFlip();
        Orientation orientation = orientationFromHost();
        if (orientation != mCurrentOrientation && isOrientationAllowed(orientation)) {
            mCurrentOrientation = orientation;
            for (OrientationChangeListener listener : new ArrayList<>(mOrientationChangeListeners)) {
                listener.onOrientationChange(orientation);
            }
        }
    }

    @NonNull
    public State getState() {
        return mState;
    }

    // ---- settings ----

    public void setRecognizerBundle(@NonNull RecognizerBundle recognizerBundle) {
        mRecognizerBundle = recognizerBundle;
    }

    @Nullable
    public RecognizerBundle getRecognizerBundle() {
        return mRecognizerBundle;
    }

    /** Puts a new bundle into the running recognizers. */
    public void reconfigureRecognizers(@NonNull RecognizerBundle recognizerBundle) {
        mRecognizerBundle = recognizerBundle;
        if (mRecognizer != null) {
            mRecognizer.reconfigureRecognizers(recognizerBundle, mRecognitionListener);
        }
    }

    public void setScanResultListener(@Nullable ScanResultListener scanResultListener) {
        mScanResultListener = scanResultListener;
    }

    public void setCameraEventsListener(@Nullable BaseCameraEventsListener cameraEventsListener) {
        mCameraEventsListener = cameraEventsListener;
    }

    public void setMetadataCallbacks(@NonNull MetadataCallbacks metadataCallbacks) {
        mMetadataCallbacks = metadataCallbacks;
    }

    @NonNull
    public MetadataCallbacks getMetadataCallbacks() {
        return mMetadataCallbacks;
    }

    public void setOnActivityFlipListener(@Nullable OnActivityFlipListener onActivityFlipListener) {
        mOnActivityFlipListener = onActivityFlipListener;
    }

    public void setOrientationAllowedListener(@Nullable OrientationAllowedListener orientationAllowedListener) {
        mOrientationAllowedListener = orientationAllowedListener;
    }

    public void setShakeListener(@Nullable ShakeCallback shakeListener) {
        mShakeListener = shakeListener;
    }

    @Nullable
    public ShakeCallback getShakeListener() {
        return mShakeListener;
    }

    public void addOrientationChangeListener(@NonNull OrientationChangeListener listener) {
        if (!mOrientationChangeListeners.contains(listener)) {
            mOrientationChangeListeners.add(listener);
        }
    }

    public void setCameraType(@NonNull CameraType cameraType) {
        mCameraType = cameraType;
    }

    @NonNull
    public CameraType getCameraType() {
        return mCameraType;
    }

    public void setVideoResolutionPreset(@NonNull VideoResolutionPreset videoResolutionPreset) {
        mVideoResolutionPreset = videoResolutionPreset;
    }

    @NonNull
    public VideoResolutionPreset getVideoResolutionPreset() {
        return mVideoResolutionPreset;
    }

    public void setForceUseLegacyCamera(boolean forceUseLegacyCamera) {
        mForceUseLegacyCamera = forceUseLegacyCamera;
    }

    public boolean isForceUseLegacyCamera() {
        return mForceUseLegacyCamera;
    }

    public void setOptimizeCameraForNearScan(boolean optimizeCameraForNearScan) {
        mOptimizeCameraForNearScan = optimizeCameraForNearScan;
    }

    public void setAspectMode(@NonNull CameraAspectMode aspectMode) {
        mAspectMode = aspectMode;
        requestLayout();
    }

    @NonNull
    public CameraAspectMode getAspectMode() {
        return mAspectMode;
    }

    public void setHighResFrameCaptureEnabled(boolean highResFrameCaptureEnabled) {
        mHighResFrameCaptureEnabled = highResFrameCaptureEnabled;
    }

    public boolean isHighResFrameCaptureEnabled() {
        return mHighResFrameCaptureEnabled;
    }

    public void setInitialOrientation(@Nullable Orientation initialOrientation) {
        mInitialOrientation = initialOrientation;
    }

    @Nullable
    public Orientation getInitialOrientation() {
        return mInitialOrientation;
    }

    @NonNull
    public Orientation getCurrentOrientation() {
        return mCurrentOrientation;
    }

    /** The host's screen orientation, one of the Configuration.ORIENTATION_* values. */
    public int getHostScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * The part of the frame, in relative coordinates, that the recognizers read.
     *
     * @param rotateWithDevice whether the region turns with the device
     */
    public void setScanningRegion(@Nullable Rectangle scanningRegion, boolean rotateWithDevice) {
        mScanningRegion = scanningRegion;
        mRotateScanningRegion = rotateWithDevice;
    }

    @Nullable
    public Rectangle getScanningRegion() {
        return mScanningRegion;
    }

    /**
     * The parts of the frame, in relative coordinates, that exposure is metered on. Applied to
     * the open camera at once, otherwise when the camera opens.
     */
    public void setMeteringAreas(@Nullable RectF[] meteringAreas, boolean rotateWithDevice) {
        mMeteringAreas = meteringAreas;
        if (mCamera != null) {
            applyMeteringAreas(mCamera);
        }
    }

    /**
     * Adds a view over the camera preview.
     *
     * @param rotatable whether the view is turned with the device orientation
     */
    public void addChildView(@NonNull View view, boolean rotatable) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (rotatable) {
            mRotatableViews.add(view);
        }
    }

    // ---- scanning ----

    public void pauseScanning() {
        mScanningPaused = true;
    }

    /**
     * Lets frames reach the recognizers again.
     *
     * @param resetState whether the recognizers start over
     */
    public void resumeScanning(boolean resetState) {
        if (resetState) {
            resetRecognitionState();
        }
        if (mRecognizer != null) {
            mRecognizer.resumeAfterReset();
        }
        mScanningPaused = false;
    }

    public boolean isScanningPaused() {
        return mScanningPaused;
    }

    /** Makes the recognizers start over. */
    public void resetRecognitionState() {
        if (mRecognizer != null) {
            mRecognizer.resetRecognitionState(false);
        }
    }

    // ---- camera controls ----

    /** Turns the torch on or off; the callback is told whether the camera took the setting. */
    public void setTorchState(boolean on, @Nullable SuccessCallback callback) {
        boolean success = false;
        if (mCamera != null) {
            CameraParamsConfigurator configurator = new CameraParamsConfigurator(mCamera);
            success = configurator.setFlashMode(on);
            if (success) {
                configurator.applyTo(mCamera);
                mTorchOn = on;
            }
        }
        if (callback != null) {
            callback.onOperationDone(success);
        }
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    /** Whether the open camera has a torch; false while no camera is open. */
    public boolean isCameraTorchSupported() {
        return mTorchSupported != null && mTorchSupported;
    }

    /** Focuses the camera once, telling the camera events listener how it went. */
    public void focusCamera() {
        final Camera camera = mCamera;
        if (camera == null || !mPreviewing) {
            return;
        }
        final Rect[] areas = focusRects();
        if (mCameraEventsListener != null) {
            mCameraEventsListener.onAutofocusStarted(areas);
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera cam) {
                if (mCameraEventsListener == null) {
                    return;
                }
                if (success) {
                    mCameraEventsListener.onAutofocusStopped(areas);
                } else {
                    mCameraEventsListener.onAutofocusFailed();
                }
            }
        });
    }

    /** Takes a still with the camera and hands it to the listener. */
    public void captureHighResImage(@NonNull final HighResImageListener listener) {
        final Camera camera = mCamera;
        if (camera == null || !mPreviewing) {
            notifyError(new IllegalStateException("The camera is not previewing"));
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // the preview stops while a picture is taken
                if (mCamera == cam && mState == State.RESUMED) {
                    cam.startPreview();
                }
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    notifyError(new IllegalStateException("The camera gave no picture"));
                    return;
                }
                listener.onHighResImageAvailable(new HighResImageWrapper(new Image(bitmap, mCurrentOrientation)));
            }
        });
    }

    // ---- camera ----

    private void openCamera() {
        int cameraId = findCameraId(mCameraType);
        if (cameraId < 0) {
            notifyError(new IllegalStateException("No camera of type " + mCameraType));
            return;
        }
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            notifyError(e);
            return;
        }
        if (camera == null) {
            notifyError(new IllegalStateException("Camera " + cameraId + " could not be opened"));
            return;
        }
        mCamera = camera;
        mCameraId = cameraId;
        mFrameCounter = 0;

        CameraParamsConfigurator configurator = new CameraParamsConfigurator(camera);
        CameraType openedType = cameraTypeOf(cameraId);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        Camera.Size size = null;
        try {
            size = new CameraPreviewSizeSelector(camera, cameraId, getContext()).findSize(width, height, openedType);
        } catch (RuntimeException e) {
            // the size selector reads the device's hardware profile; without it the camera keeps
            // its own preview size
            Log.w(this, e, "No preview size chosen");
        }
        if (size != null) {
            configurator.setPreviewSize(size);
        }
        configurator.setFocusModeByPreference(!mOptimizeCameraForNearScan);
        configurator.applyTo(camera);
        mPreviewSize = camera.getParameters().getPreviewSize();
        mTorchSupported = configurator.isFlashSupported();
        applyMeteringAreas(camera);

        if (mSurfaceTexture != null) {
            startPreview(mSurfaceTexture);
        }
    }

    private void startPreview(@NonNull SurfaceTexture surfaceTexture) {
        Camera camera = mCamera;
        if (camera == null || mPreviewing) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (java.io.IOException e) {
            notifyError(e);
            return;
        }
        camera.setDisplayOrientation(displayOrientation(mCameraId));
        camera.setPreviewCallback(mPreviewCallback);
        camera.startPreview();
        mPreviewing = true;
        if (mCameraEventsListener != null) {
            mCameraEventsListener.onCameraPreviewStarted();
        }
    }

    private void closeCamera() {
        Camera camera = mCamera;
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        boolean wasPreviewing = mPreviewing;
        if (mPreviewing) {
            camera.stopPreview();
            mPreviewing = false;
        }
        camera.release();
        mCamera = null;
        mTorchOn = false;
        mTorchSupported = null;
        if (wasPreviewing && mCameraEventsListener != null) {
            mCameraEventsListener.onCameraPreviewStopped();
        }
    }

    private void applyMeteringAreas(@NonNull Camera camera) {
        Camera.Parameters params = camera.getParameters();
        if (mMeteringAreas == null || params.getMaxNumMeteringAreas() <= 0) {
            return;
        }
        List<Camera.Area> areas = new ArrayList<>();
        for (RectF relative : mMeteringAreas) {
            if (areas.size() >= params.getMaxNumMeteringAreas()) {
                break;
            }
            areas.add(new Camera.Area(toCameraRect(relative), METERING_WEIGHT));
        }
        params.setMeteringAreas(areas);
        camera.setParameters(params);
    }

    /** Relative [0, 1] coordinates to the camera's [-1000, 1000] ones. */
    @NonNull
    static Rect toCameraRect(@NonNull RectF relative) {
        return new Rect(
                toCamera(relative.left), toCamera(relative.top),
                toCamera(relative.right), toCamera(relative.bottom));
    }

    private static int toCamera(float relative) {
        float clamped = Math.max(0f, Math.min(1f, relative));
        return Math.round(clamped * 2000f) - 1000;
    }

    @Nullable
    private Rect[] focusRects() {
        if (mMeteringAreas == null) {
            return null;
        }
        Rect[] rects = new Rect[mMeteringAreas.length];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = toCameraRect(mMeteringAreas[i]);
        }
        return rects;
    }

    /** The first camera facing as the type asks; the default type takes the back camera. */
    static int findCameraId(@NonNull CameraType cameraType) {
        int wantedFacing = cameraType == CameraType.CAMERA_FRONTFACE
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing) {
                return i;
            }
        }
        // the default type takes any camera there is
        if (cameraType == CameraType.CAMERA_DEFAULT && count > 0) {
            return 0;
        }
        return -1;
    }

    @NonNull
    private static CameraType cameraTypeOf(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraType.CAMERA_FRONTFACE : CameraType.CAMERA_BACKFACE;
    }

    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private int displayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        return display == null ? Surface.ROTATION_0 : display.getRotation();
    }

    private void checkActivityFlip() {
        int rotation = displayRotation();
        if (mDisplayRotation >= 0 && rotation != mDisplayRotation && Math.abs(rotation - mDisplayRotation) == 2
                && mOnActivityFlipListener != null) {
            mOnActivityFlipListener.onActivityFlip();
        }
        mDisplayRotation = rotation;
    }

    @NonNull
    private Orientation orientationFromHost() {
        int rotation = displayRotation();
        boolean portrait = getHostScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE;
        if (portrait) {
            return rotation == Surface.ROTATION_180 ? Orientation.ORIENTATION_PORTRAIT_UPSIDE : Orientation.ORIENTATION_PORTRAIT;
        }
        return rotation == Surface.ROTATION_270 ? Orientation.ORIENTATION_LANDSCAPE_LEFT : Orientation.ORIENTATION_LANDSCAPE_RIGHT;
    }

    private boolean isOrientationAllowed(@NonNull Orientation orientation) {
        return mOrientationAllowedListener == null || mOrientationAllowedListener.isOrientationAllowed(orientation);
    }

    private void notifyError(@NonNull final Throwable throwable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(throwable);
                }
            });
            return;
        }
        if (mCameraEventsListener != null) {
            mCameraEventsListener.onError(throwable);
        }
    }

    // ---- frames to the recognizers ----

    @NonNull
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            mSurfaceTexture = surface;
            if (mCamera != null) {
                startPreview(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            mSurfaceTexture = null;
            if (mCamera != null && mPreviewing) {
                mCamera.stopPreview();
                mPreviewing = false;
                if (mCameraEventsListener != null) {
                    mCameraEventsListener.onCameraPreviewStopped();
                }
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    @NonNull
    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            long frameNumber = mFrameCounter++;
            if (mScanningPaused || mRecognizer == null || mRecognizerBundle == null || data == null) {
                return;
            }
            Camera1Frame frame = new Camera1Frame(data, frameNumber);
            frame.setOrientation(mCurrentOrientation);
            if (mScanningRegion != null) {
                frame.setRegionOfInterest(mScanningRegion.toRectF());
            }
            mRecognizer.recognize(frame, mRecognizerBundle, mRecognitionListener, mRecognitionCallback, mInitializer, false);
        }
    };

    @NonNull
    private final NativeRecognizerWrapper.RecognitionListener mRecognitionListener = new NativeRecognizerWrapper.RecognitionListener() {
        @Override
        public void onRecognizerError(@NonNull RecognizerError error) {
            notifyError(error);
        }
    };

    @NonNull
    private final NativeRecognizerWrapper.Initializer mInitializer = new NativeRecognizerWrapper.Initializer() {
        @Override
        public void initialize(@NonNull NativeRecognizerWrapper wrapper) {
        }
    };

    @NonNull
    private final RecognitionProcessCallback mRecognitionCallback = new RecognitionProcessCallback() {
        @Override
        public boolean isCancelled() {
            return mScanningPaused || mState != State.RESUMED;
        }

        @Override
        public void onRecognitionDone(@NonNull final RecognitionSuccessType successType) {
            // after a result scanning pauses until the listener resumes it; an unsuccessful
            // outcome (the recognizers timed out) is passed on and scanning goes on
            if (successType != RecognitionSuccessType.UNSUCCESSFUL) {
                mScanningPaused = true;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mScanResultListener != null) {
                        mScanResultListener.onScanningDone(successType);
                    }
                }
            });
        }
    };

    /** One camera1 preview buffer handed to the recognizers. */
    static final class Camera1Frame implements PreviewFrame {
        @NonNull
        private final byte[] mData;
        private final long mFrameNumber;
        private final long mTimestamp = System.nanoTime();
        private long mLockId = -1;
        @NonNull
        private Orientation mOrientation = Orientation.ORIENTATION_UNKNOWN;
        @Nullable
        private RectF mRoi;

        Camera1Frame(@NonNull byte[] data, long frameNumber) {
            mData = data;
            mFrameNumber = frameNumber;
        }

        @NonNull
        byte[] getData() {
            return mData;
        }

        @NonNull
        Orientation getOrientation() {
            return mOrientation;
        }

        @Nullable
        RectF getRegionOfInterest() {
            return mRoi;
        }

        @Override
        public double getSharpness() {
            return 0;
        }

        @Override
        public long getTimestamp() {
            return mTimestamp;
        }

        @Override
        public long getFrameNumber() {
            return mFrameNumber;
        }

        @Override
        public void release() {
            mLockId = -1;
        }

        @Override
        public boolean setLocked(long id) {
            if (mLockId >= 0 && mLockId != id) {
                return false;
            }
            mLockId = id;
            return true;
        }

        @Override
        public boolean isLocked() {
            return mLockId >= 0;
        }

        @Override
        public void clearMetadata() {
            mRoi = null;
        }

        @Override
        public void recycle() {
            mLockId = -1;
        }

        @Override
        public void setOrientation(@NonNull Orientation deviceOrientation) {
            mOrientation = deviceOrientation;
        }

        @Override
        public void setRegionOfInterest(@NonNull RectF roi) {
            mRoi = roi;
        }
    }
}
