/*
 * Each lifecycle method accepts exactly one prior state and moves the view one step, so create,
 * start and resume must be matched in reverse by pause, stop and destroy. Camera events arrive on
 * the controller's thread through mCameraListener and mCameraDelegate. Each preview frame is
 * checked by isAccepting, stamped with the current orientation and scanning region, handed to
 * NativeRecognizerWrapper, and recycled by a task posted to the recognizer thread. Outcomes return
 * through mRecognitionCallback, which pauses scanning after a result and posts onScanningDone to
 * the main thread. The volatile flags are the state shared between the UI, camera and recognizer
 * threads.
 */
package com.microblink.view.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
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
import com.microblink.hardware.camera.CameraCallback;
import com.microblink.hardware.camera.CameraCallbacks;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraDelegate;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.CameraFrame;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.hardware.orientation.OrientationChangeListener;
import com.microblink.image.Image;
import com.microblink.image.highres.HighResImageWrapper;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.recognition.NativeRecognizerWrapper;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.recognition.RecognizerError;
import com.microblink.recognition.callback.RecognitionProcessCallback;
import com.microblink.secured.Camera2Controller;
import com.microblink.secured.CameraController;
import com.microblink.secured.CameraSelector2;
import com.microblink.secured.PreviewFrame;
import com.microblink.util.HandlerExecutor;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.OnActivityFlipListener;
import com.microblink.view.OrientationAllowedListener;
import com.microblink.view.surface.CameraTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The camera-hosting view. While resumed it opens the camera that CameraSelector2 chooses
 * (Camera1 CameraController or Camera2Controller), shows its preview in a CameraTextureView, hands the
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
        /**
         * Each lifecycle method throws IllegalStateException unless the view is in the one state
         * it starts from: create needs DESTROYED, start needs CREATED, resume and stop need
         * STARTED, pause needs RESUMED, destroy needs CREATED.
         */
        DESTROYED,
        CREATED,
        STARTED,
        RESUMED
    }

    /**
     * Camera-thread and recognizer-thread events are posted through this handler so that views and
     * host listeners are touched only on the UI thread.
     */
    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Told of each allowed orientation change in changeConfiguration; addOrientationChangeListener
     * skips duplicates, and destroy empties the list.
     */
    @NonNull
    private final List<OrientationChangeListener> mOrientationChangeListeners = new ArrayList<>();
    /**
     * Filled by addChildView for views added with rotatable true; emptied in destroy together with
     * the views themselves.
     */
    @NonNull
    private final List<View> mRotatableViews = new ArrayList<>();

    /**
     * Starting at DESTROYED makes create the only lifecycle call that can come first.
     */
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

    /**
     * When still null at create, it is filled from the host's current display, and it becomes the
     * first current orientation.
     */
    @Nullable
    private Orientation mInitialOrientation;
    @NonNull
    private Orientation mCurrentOrientation = Orientation.ORIENTATION_UNKNOWN;
    /**
     * A value of -1 means no rotation has been read yet, which makes checkActivityFlip skip its
     * flip test once; resume stores a real rotation.
     */
    private int mDisplayRotation = -1;

    @Nullable
    private Rectangle mScanningRegion;
    private boolean mRotateScanningRegion;
    @Nullable
    private RectF[] mMeteringAreas;

    // ---- camera ----
    @Nullable
    private CameraTextureView mPreviewView;
    /** The controller CameraSelector2 chose (Camera1 CameraController or Camera2Controller). */
    @Nullable
    private CameraCallback mCamera;
    /**
     * Written on the camera thread in onPreviewStarted and read on the UI thread by focusCamera
     * and captureHighResImage, hence volatile.
     */
    private volatile boolean mPreviewing = false;
    /**
     * Changes only when the camera confirms a torch setting, and closeCamera resets it because the
     * released camera's torch goes off.
     */
    private boolean mTorchOn = false;
    /**
     * A one-shot request: set on the UI thread by captureHighResImage, then taken and cleared on
     * the camera thread when the still arrives.
     */
    @Nullable
    private volatile HighResImageListener mHighResImageListener;

    // ---- recognition ----
    @Nullable
    private NativeRecognizerWrapper mRecognizer;
    /**
     * Besides running recognition, this thread recycles each frame after it has been handed to the
     * recognizer.
     */
    @Nullable
    private HandlerExecutor mRecognizerThread;
    /**
     * Read by isAccepting and isCancelled for every frame and written from both the UI and the
     * recognizer thread, hence volatile.
     */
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
        // Both the bundle and the scan result listener are required here because start and the
        // recognition callback use them without null checks of their own.
        if (mRecognizerBundle == null) {
            throw new NullPointerException("RecognizerBundle must be set before create()");
        }
        if (mScanResultListener == null) {
            throw new NullPointerException("ScanResultListener must be set before create()");
        }
        // The preview is inserted at index 0 so it stays beneath any overlay views, including ones
        // added before create.
        mPreviewView = new CameraTextureView(getContext());
        mPreviewView.setAspectMode(mAspectMode);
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
        // A new thread and wrapper are built on every start, because stop drops both of them.
        mRecognizerThread = new HandlerExecutor();
        mRecognizer = new NativeRecognizerWrapper(mRecognizerThread);
        mRecognizer.initialize(getContext(), mRecognizerBundle, mRecognitionListener);
        mState = State.STARTED;
    }

    /**
     * Opens the camera that CameraSelector2 chooses; the preview starts once the preview surface
     * is ready.
     */
    @UiThread
    public void resume() {
        if (mState != State.STARTED) {
            throw new IllegalStateException("resume() called while " + mState);
        }
        // The state becomes RESUMED before the camera opens because isAccepting rejects frames in
        // any other state. Clearing the pause flag keeps a pause left by an earlier result from
        // blocking the new session.
        mState = State.RESUMED;
        mScanningPaused = false;
        // A fresh rotation is stored so that checkActivityFlip compares against the display as it
        // is now.
        mDisplayRotation = displayRotation();
        openCamera();
    }

    /** Stops the preview and releases the camera. */
    @UiThread
    public void pause() {
        if (mState != State.RESUMED) {
            throw new IllegalStateException("pause() called while " + mState);
        }
        // The camera is closed while the state is still RESUMED; only afterwards does the view
        // step back to STARTED.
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
            // Dropping the wrapper and its thread makes isAccepting false, so notifyFrame recycles
            // any frame that arrives late instead of recognizing it.
            mRecognizer.terminate(new CountDownLatch(1));
            mRecognizer = null;
            mRecognizerThread = null;
        }
        mState = State.CREATED;
    }

    /** Drops the preview and the child views. */
    @UiThread
    public void destroy() {
        if (mState != State.CREATED) {
            throw new IllegalStateException("destroy() called while " + mState);
        }
        // This removes the preview together with every overlay added through addChildView, so a
        // later create must rebuild all of them.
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
        // The flip check runs first because it stores the new display rotation, which the Camera1
        // controller then receives.
        checkActivityFlip();
        if (mCamera instanceof CameraController) {
            ((CameraController) mCamera).updateDisplayRotation(mDisplayRotation);
        }
        // A disallowed orientation leaves mCurrentOrientation unchanged, so frames keep being
        // tagged with the last allowed one.
        Orientation orientation = orientationFromHost();
        if (orientation != mCurrentOrientation && isOrientationAllowed(orientation)) {
            mCurrentOrientation = orientation;
            // The listeners are iterated over a copy, so one of them may add another listener
            // without breaking the loop.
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
        // Before start there is no wrapper, so the bundle is only stored and start picks it up.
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
        // The duplicate check means a listener registered twice is still told only once per
        // change.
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

    /**
     * Kept for the overlays that call it; the chosen controller takes its focus mode from the device
     * (Camera2Controller) and the hardware profiles, so nothing passes this on.
     */
    public void setOptimizeCameraForNearScan(boolean optimizeCameraForNearScan) {
        mOptimizeCameraForNearScan = optimizeCameraForNearScan;
    }

    public void setAspectMode(@NonNull CameraAspectMode aspectMode) {
        mAspectMode = aspectMode;
        // Before create there is no preview yet; create applies the stored mode when it builds the
        // preview.
        if (mPreviewView != null) {
            mPreviewView.setAspectMode(aspectMode);
        }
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
        // The region is applied to each frame in notifyFrame, so a change takes effect from the
        // next frame on.
        mScanningRegion = scanningRegion;
        mRotateScanningRegion = rotateWithDevice;
    }

    @Nullable
    public Rectangle getScanningRegion() {
        return mScanningRegion;
    }

    /**
     * The parts of the frame, in relative coordinates, that the camera focuses and meters on.
     * Handed to the open camera at once, otherwise when the preview starts.
     */
    public void setMeteringAreas(@Nullable RectF[] meteringAreas, boolean rotateWithDevice) {
        mMeteringAreas = meteringAreas;
        // With no open camera the areas are only kept; onPreviewStarted calls this method again to
        // hand them over.
        if (mCamera instanceof CameraCallbacks) {
            ((CameraCallbacks) mCamera).setFocusAreas(focusRects());
        }
    }

    /**
     * Adds a view over the camera preview.
     *
     * @param rotatable whether the view is turned with the device orientation
     */
    public void addChildView(@NonNull View view, boolean rotatable) {
        // Each child fills the view, and adding it after the preview places it on top.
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
        // Resetting happens before the wrapper resumes, so recognition restarts from a clean
        // state.
        if (resetState) {
            resetRecognitionState();
        }
        if (mRecognizer != null) {
            mRecognizer.resumeAfterReset();
        }
        // The flag is cleared last, so frames start reaching the recognizers only after the reset
        // and resume steps have run.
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
    public void setTorchState(final boolean on, @Nullable final SuccessCallback callback) {
        // With no open camera, or a controller that is not CameraCallbacks, the callback is told
        // false at once and nothing is attempted.
        if (!(mCamera instanceof CameraCallbacks)) {
            if (callback != null) {
                callback.onOperationDone(false);
            }
            return;
        }
        ((CameraCallbacks) mCamera).setTorchState(on, new SuccessCallback() {
            @Override
            public void onOperationDone(boolean success) {
                // The stored torch state follows only confirmed changes; a failed request leaves
                // the previous value in place.
                if (success) {
                    mTorchOn = on;
                }
                if (callback != null) {
                    callback.onOperationDone(success);
                }
            }
        });
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    /** Whether the open camera has a torch; false while no camera is open. */
    public boolean isCameraTorchSupported() {
        return mCamera instanceof CameraCallbacks && ((CameraCallbacks) mCamera).isTorchSupported();
    }

    /**
     * Focuses the camera once, while it previews; the camera events listener is told how it
     * went.
     */
    public void focusCamera() {
        // Does nothing unless a camera is open and its preview has started.
        if (mCamera instanceof CameraCallbacks && mPreviewing) {
            ((CameraCallbacks) mCamera).ensureFocusCancelled();
        }
    }

    /** Takes a still with the camera and hands it to the listener. */
    public void captureHighResImage(@NonNull HighResImageListener listener) {
        // The failure is reported through the camera events listener's onError rather than thrown
        // to the caller.
        if (!(mCamera instanceof CameraCallbacks) || !mPreviewing) {
            notifyError(new IllegalStateException("The camera is not previewing"));
            return;
        }
        // A second capture before the first still arrives replaces this listener, so only the
        // newest caller is answered.
        mHighResImageListener = listener;
        ((CameraCallbacks) mCamera).takePicture();
    }

    // ---- camera ----

    private void openCamera() {
        // The capabilities come from the settings as they stand at resume, so changes made later
        // apply on the next resume.
        CameraCapabilities caps = new CameraCapabilities();
        caps.setCameraType(mCameraType);
        caps.setVideoResolutionPreset(mVideoResolutionPreset);
        caps.setLegacyCameraForced(mForceUseLegacyCamera);
        // If the selector throws, mCamera stays null; the error goes to the events listener, and
        // pause finds no camera to close.
        try {
            mCamera = new CameraSelector2(getContext()).chooseCamera(mCameraDelegate, caps);
        } catch (RuntimeException e) {
            notifyError(e);
            return;
        }
        // The preview is given the controller before open, so the preview size and surface can
        // reach it.
        mPreviewView.installCallback(mCamera);
        if (mCamera instanceof CameraController) {
            ((CameraController) mCamera).updateDisplayRotation(mDisplayRotation);
        }
        if (mCamera instanceof CameraCallbacks) {
            if (mShakeListener != null) {
                ((CameraCallbacks) mCamera).setShakeCallback(mShakeListener);
            }
            ((CameraCallbacks) mCamera).open(getContext(), caps, mCameraListener);
        }
        // a surface that is already there is handed over at once
        if (mPreviewView.isAvailable()) {
            // TextureView calls onSurfaceTextureAvailable only when the texture is first created,
            // so a surface that survived a pause would otherwise never reach the new camera.
            mPreviewView.getSurfaceTextureListener().onSurfaceTextureAvailable(mPreviewView.getSurfaceTexture(),
                    mPreviewView.getWidth(), mPreviewView.getHeight());
        }
    }

    private void closeCamera() {
        // mCamera is cleared before the release begins, so torch, focus and capture calls that
        // follow see no camera.
        CameraCallback camera = mCamera;
        if (camera == null) {
            return;
        }
        mCamera = null;
        mPreviewView.removeCallback();
        if (camera instanceof CameraController) {
            final CameraController controller = (CameraController) camera;
            controller.stopPreview();
            // disposed on the camera thread once the cleanup that stopPreview posted has run
            CameraController.getCameraThread(controller).post(new Runnable() {
                @Override
                public void run() {
                    controller.dispose();
                }
            });
        } else if (camera instanceof Camera2Controller) {
            ((Camera2Controller) camera).close();
        }
        // The torch flag is reset because the released camera can no longer hold it.
        mTorchOn = false;
        // The stop event is sent only if a start event was sent, keeping the two paired.
        if (mPreviewing) {
            mPreviewing = false;
            if (mCameraEventsListener != null) {
                mCameraEventsListener.onCameraPreviewStopped();
            }
        }
    }

    /** Relative [0, 1] coordinates to the camera's [-1000, 1000] ones. */
    @NonNull
    static Rect toCameraRect(@NonNull RectF relative) {
        // Each edge is mapped on its own; for example relative (0.25, 0.25, 0.75, 0.75) becomes
        // (-500, -500, 500, 500).
        return new Rect(
                toCamera(relative.left), toCamera(relative.top),
                toCamera(relative.right), toCamera(relative.bottom));
    }

    private static int toCamera(float relative) {
        // Values outside [0, 1] are clamped first, so 1.2 maps to 1000 and -0.1 to -1000. Inside
        // the range, 0.5 gives round(1000) - 1000 = 0.
        float clamped = Math.max(0f, Math.min(1f, relative));
        return Math.round(clamped * 2000f) - 1000;
    }

    @Nullable
    private Rect[] focusRects() {
        // A null array is passed on as null, which removes the focus areas from the camera.
        if (mMeteringAreas == null) {
            return null;
        }
        Rect[] rects = new Rect[mMeteringAreas.length];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = toCameraRect(mMeteringAreas[i]);
        }
        return rects;
    }

    private int displayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        // If the window manager or its display is missing, ROTATION_0 is assumed.
        return display == null ? Surface.ROTATION_0 : display.getRotation();
    }

    private void checkActivityFlip() {
        int rotation = displayRotation();
        // Rotation values are 0 to 3 in quarter turns, so a difference of 2 means half a turn:
        // going from ROTATION_90 (1) to ROTATION_270 (3) counts as a flip, while 0 to 1 does not.
        if (mDisplayRotation >= 0 && rotation != mDisplayRotation && Math.abs(rotation - mDisplayRotation) == 2
                && mOnActivityFlipListener != null) {
            mOnActivityFlipListener.onActivityFlip();
        }
        // The rotation is stored whether or not a flip was reported, so the next check compares
        // against it.
        mDisplayRotation = rotation;
    }

    @NonNull
    private Orientation orientationFromHost() {
        int rotation = displayRotation();
        // Any configuration other than landscape, including an undefined one, is treated as
        // portrait.
        boolean portrait = getHostScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE;
        if (portrait) {
            return rotation == Surface.ROTATION_180 ? Orientation.ORIENTATION_PORTRAIT_UPSIDE : Orientation.ORIENTATION_PORTRAIT;
        }
        // In landscape only ROTATION_270 gives LANDSCAPE_LEFT; every other rotation gives
        // LANDSCAPE_RIGHT.
        return rotation == Surface.ROTATION_270 ? Orientation.ORIENTATION_LANDSCAPE_LEFT : Orientation.ORIENTATION_LANDSCAPE_RIGHT;
    }

    private boolean isOrientationAllowed(@NonNull Orientation orientation) {
        // With no listener set, every orientation is allowed.
        return mOrientationAllowedListener == null || mOrientationAllowedListener.isOrientationAllowed(orientation);
    }

    private void notifyError(@NonNull final Throwable throwable) {
        // When called off the main thread, the method posts itself to the main thread and returns,
        // so onError always runs on the UI thread.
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

    /** The controller's events, on its camera thread. */
    @NonNull
    private final CameraCallbacks.Listener mCameraListener = new CameraCallbacks.Listener() {
        @Override
        public void onPreviewSizeChosen(final int width, final int height) {
            // The size is applied on the UI thread because it changes the layout of the preview
            // view.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPreviewView != null) {
                        mPreviewView.setPreviewSize(width, height);
                    }
                }
            });
        }

        @Override
        public void onPreviewStarted() {
            // The flag is set before the post, so focusCamera and captureHighResImage work as soon
            // as the preview runs, without waiting for the main thread.
            mPreviewing = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Areas set while no camera was open are handed over now that one is.
                    setMeteringAreas(mMeteringAreas, true);
                    if (mCameraEventsListener != null) {
                        mCameraEventsListener.onCameraPreviewStarted();
                    }
                }
            });
        }

        // Nothing is done here; closeCamera sends onCameraPreviewStopped itself.
        @Override
        public void onPreviewStopped() {
        }

        @Override
        public void onError(@NonNull Throwable error) {
            notifyError(error);
        }
    };

    /** What the chosen controller serves: its frames, stills and focus events. */
    @NonNull
    private final CameraDelegate mCameraDelegate = new CameraDelegate() {
        @Override
        public boolean isAccepting() {
            // Frames are wanted only while resumed, not paused, and with both a recognizer and a
            // bundle in place; any frame failing this test is recycled unused.
            return !mScanningPaused && mRecognizer != null && mRecognizerBundle != null && mState == State.RESUMED;
        }

        @Override
        public boolean isActive() {
            return isAccepting();
        }

        @Override
        public void onFrame(@NonNull Camera1PreviewFrame frame) {
            notifyFrame(frame);
        }

        @Override
        public void onCameraFrame(PreviewFrame frame) {
            notifyFrame(frame);
        }

        @Override
        public void notifyFrame(@NonNull final PreviewFrame frame) {
            // Local copies protect against stop nulling the fields on the UI thread between the
            // check and their use.
            NativeRecognizerWrapper recognizer = mRecognizer;
            HandlerExecutor recognizerThread = mRecognizerThread;
            if (!isAccepting() || recognizer == null || recognizerThread == null) {
                // Recycling a rejected frame returns its buffer to the camera without recognizing
                // it.
                frame.recycle();
                return;
            }
            // The orientation and region are read when the frame arrives, so a change affects the
            // next frame and not one already queued.
            frame.setOrientation(mCurrentOrientation);
            if (mScanningRegion != null) {
                frame.setRegionOfInterest(mScanningRegion.toRectF());
            }
            recognizer.recognize(frame, mRecognizerBundle, mRecognitionListener, mRecognitionCallback, mInitializer, false);
            // the frame goes back to the camera once the recognizers are done with it
            recognizerThread.post(new Runnable() {
                @Override
                public void run() {
                    frame.recycle();
                }
            });
        }

        @Override
        public void notifyFrame(@NonNull CameraFrame frame) {
            // Taking and clearing the listener together means each request is answered at most
            // once; a still with no pending request is ignored.
            final HighResImageListener listener = mHighResImageListener;
            mHighResImageListener = null;
            if (listener == null) {
                return;
            }
            byte[] data = frame.getData();
            // Missing data or bytes that BitmapFactory cannot decode both end in the same error.
            final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                notifyError(new IllegalStateException("The camera gave no picture"));
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mCurrentOrientation is read when this runs on the main thread, not when the
                    // still was taken.
                    listener.onHighResImageAvailable(new HighResImageWrapper(new Image(bitmap, mCurrentOrientation)));
                }
            });
        }

        @Override
        public void onAutofocusFailed() {
            // The listener is captured now, so replacing it before the post runs does not redirect
            // this event.
            final BaseCameraEventsListener listener = mCameraEventsListener;
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAutofocusFailed();
                    }
                });
            }
        }

        @Override
        public void onAutofocusStarted(@Nullable final Rect[] areas) {
            final BaseCameraEventsListener listener = mCameraEventsListener;
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAutofocusStarted(areas);
                    }
                });
            }
        }

        @Override
        public void onAutofocusStopped(@Nullable final Rect[] areas) {
            final BaseCameraEventsListener listener = mCameraEventsListener;
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAutofocusStopped(areas);
                    }
                });
            }
        }
    };

    @NonNull
    private final NativeRecognizerWrapper.RecognitionListener mRecognitionListener = new NativeRecognizerWrapper.RecognitionListener() {
        @Override
        public void onRecognizerError(@NonNull RecognizerError error) {
            // Recognizer errors reach the host through the same onError path as camera errors.
            notifyError(error);
        }
    };

    @NonNull
    private final NativeRecognizerWrapper.Initializer mInitializer = new NativeRecognizerWrapper.Initializer() {
        // No extra setup is needed when the wrapper initializes.
        @Override
        public void initialize(@NonNull NativeRecognizerWrapper wrapper) {
        }
    };

    @NonNull
    private final RecognitionProcessCallback mRecognitionCallback = new RecognitionProcessCallback() {
        @Override
        public boolean isCancelled() {
            // A recognition in progress is cancelled once scanning is paused or the view leaves
            // RESUMED, for example through pause.
            return mScanningPaused || mState != State.RESUMED;
        }

        @Override
        public void onRecognitionDone(@NonNull final RecognitionSuccessType successType) {
            // after a result scanning pauses until the listener resumes it; an unsuccessful
            // outcome (the recognizers timed out) is passed on and scanning goes on
            if (successType != RecognitionSuccessType.UNSUCCESSFUL) {
                // The flag is set on the recognizer thread before the post, so isAccepting rejects
                // the very next frame instead of waiting for the main thread.
                mScanningPaused = true;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the post runs, so a listener set to null by then
                    // receives nothing.
                    if (mScanResultListener != null) {
                        mScanResultListener.onScanningDone(successType);
                    }
                }
            });
        }
    };
}
