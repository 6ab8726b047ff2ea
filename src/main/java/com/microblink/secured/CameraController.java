/*
 * Drives the legacy android.hardware.Camera API from the UI thread by posting task objects to one
 * shared camera executor, and those tasks read and write the controller's state through the static
 * accessors below. The UI-thread methods check cheap state (started, preview, torchSupported,
 * previewing) and post work instead of touching the camera directly. startPreview picks a preview
 * size, builds the focus strategy and parameters, fills a frame buffer pool and starts the camera;
 * releaseCamera stops and frees it. Shake events pause or resume focus work through posted tasks.
 * dispose or finalize tears down once, guarded by an atomic flag that later callbacks check before
 * calling the listener.
 */
package com.microblink.secured;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.accelerometer.Accelerometer;
import com.microblink.hardware.accelerometer.ShakeCallback;
import com.microblink.hardware.camera.AutoFocusRequiredButNotSupportedException;
import com.microblink.hardware.camera.CameraCallbacks;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraResolutionTooSmallException;
import com.microblink.hardware.camera.CameraSpec;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.SurfaceProvider;
import com.microblink.hardware.camera.camera1.frame.Camera1FrameBufferPool;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.PreviewFrameBuffer;
import com.microblink.util.Log;
import com.microblink.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import ns.StringTable;

@SuppressLint("NewApi")
public class CameraController implements CameraCallbacks {

    /**
     * Registered with the accelerometer in the constructor. Each shake edge posts a camera-thread
     * task, but only while a focus controller exists, and then forwards the event to the user
     * callback and the settings callback in that order.
     */
    public class ShakeListener implements ShakeCallback {
        /**
         * Exposes the enclosing controller to the tasks posted below, which are built from this
         * listener rather than from the controller.
         */
        final CameraController controller = CameraController.this;

        @UiThread
        @Override
        public void onShakingStarted() {
            Log.v(this, StringTable.get(31435), this, preview, cameraThread);
            // With no focus controller the preview has not been configured yet or has been
            // disposed, so no task is posted; the two forwarded callbacks still fire.
            if (preview != null) {
                cameraThread.post(new ResumeTask(this));
            }
            if (shakeCallback != null) {
                shakeCallback.onShakingStarted();
            }
            if (settingsShakeCallback != null) {
                settingsShakeCallback.onShakingStarted();
            }
        }

        @UiThread
        @Override
        public void onShakingStopped() {
            Log.v(this, StringTable.get(31436), this, preview, cameraThread);
            if (preview != null) {
                cameraThread.post(new ReleaseTask(this));
            }
            if (shakeCallback != null) {
                shakeCallback.onShakingStopped();
            }
            if (settingsShakeCallback != null) {
                settingsShakeCallback.onShakingStopped();
            }
        }
    }

    @Nullable
    private HardwareProfiles deviceInfo;
    @Nullable
    private Camera camera = null;
    @Nullable
    private Accelerometer accelerometer = null;
    @Nullable
    private CameraSpec cameraSpec = null;
    @Nullable
    private CameraSizeSelector autoFocusConfig = null;
    /**
     * Volatile because updateDisplayRotation reads it on the UI thread, while startPreview and
     * releaseCamera write it on the camera thread.
     */
    private volatile boolean previewing = false;
    @Nullable
    private Camera1FrameBufferPool frameBufferPool = null;
    @Nullable
    private CameraCapabilities cameraSettings = null;
    @Nullable
    private ShakeCallback shakeCallback = null;
    @Nullable
    private Boolean autofocusSupported = null;
    /**
     * Set to true by stopPreview just before the cleanup task is posted; camera-thread tasks read
     * it through isStopRequested.
     */
    private boolean stopRequested = false;
    /**
     * Focus strategy built by createPreview during each startPreview. It is null before the first
     * configured preview and after dispose, and most UI-thread methods skip their work while it is
     * null.
     */
    private FocusController preview = null;
    private FrameSink frameSource = null;
    private Listener listener;
    /**
     * Chosen once per controller: startPreview calls chooseResolution only while this is null, so
     * later restarts reuse the same size until dispose clears it.
     */
    private Camera.Size previewSize = null;
    private CameraType openedCameraType = null;
    private int displayRotation = Surface.ROTATION_0;
    private AtomicBoolean disposed = new AtomicBoolean(false);
    /**
     * Tri-state: null until a preview has started and again after releaseCamera. The torch methods
     * treat null as unsupported.
     */
    private Boolean torchSupported = null;
    /**
     * Stays -1 until openCamera picks a sensor; isSensorFlipped compares it against 270.
     */
    private int sensorOrientation = -1;
    /**
     * UI-thread guard that makes open and stopPreview alternate. A second call of either without
     * the other in between is only logged.
     */
    private boolean started = false;

    private ShakeCallback settingsShakeCallback;

    /**
     * Volatile so a state written by one thread is visible to readers on the other.
     */
    private volatile CameraState previewState = CameraState.IDLE;

    /**
     * Process-wide camera executor taken from the FrameThreads singleton; every operation that
     * touches the Camera object is posted here.
     */
    private TaskExecutor cameraThread;

    @NonNull
    private CameraPreview cameraSession;

    @NonNull
    private final Camera.PictureCallback pictureCallback = new PhotoCaptureCallback(this);

    /**
     * Created once with the controller, so the same instance is registered again on every preview
     * start.
     */
    private final Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

    @UiThread
    public CameraController(@NonNull Context context,
                            @NonNull Accelerometer accelerometer,
                            @NonNull FrameSink frameSource,
                            @NonNull CameraSpec cameraSpec,
                            @NonNull CameraCapabilities cameraSettings) {
        this.accelerometer = accelerometer;
        deviceInfo = HardwareProfiles.getInstance(context);
        // The hardware profile must be loaded before anything else is validated; otherwise
        // construction stops with IllegalArgumentException.
        if (!deviceInfo.isLoaded()) {
            throw new IllegalArgumentException(StringTable.get(37887));
        }

        this.cameraSpec = cameraSpec;
        this.cameraSettings = cameraSettings;
        this.frameSource = frameSource;
        if (this.accelerometer == null || this.frameSource == null) {
            throw new NullPointerException(StringTable.get(37886));
        } else if (cameraSpec == null) {
            throw new NullPointerException(StringTable.get(37885));
        } else if (cameraSettings == null) {
            this.cameraSettings = new CameraCapabilities();
        }

        // The listener is registered before the preview exists; its null check on preview keeps
        // early shake events from posting tasks.
        this.accelerometer.setListener(new ShakeListener());
        this.settingsShakeCallback = this.cameraSettings.getShakeCallback();

        cameraThread = FrameThreads.INSTANCE.getCameraThread();

        // The preview session gets the same executor, so surface work and camera work run in one
        // order on one thread.
        this.cameraSession = new CameraPreview(deviceInfo, cameraThread, new PreviewRenderer(this));
    }

    // Accessors used by the tasks and callbacks that run on the camera thread.

    public static FrameSink getFrameSource(CameraController controller) {
        return controller.frameSource;
    }

    public static AtomicBoolean getDisposedFlag(CameraController controller) {
        return controller.disposed;
    }

    public static Accelerometer getAccelerometer(CameraController controller) {
        return controller.accelerometer;
    }

    public static Camera.PictureCallback getPictureCallback(CameraController controller) {
        return controller.pictureCallback;
    }

    public static Camera getCamera(CameraController controller) {
        return controller.camera;
    }

    public static FocusController getPreview(CameraController controller) {
        return controller.preview;
    }

    public static boolean isPreviewing(CameraController controller) {
        return controller.previewing;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use the value in one
     * expression.
     */
    public static boolean setStopRequested(CameraController controller, boolean stopRequested) {
        controller.stopRequested = stopRequested;
        return stopRequested;
    }

    public static boolean setPreviewing(CameraController controller, boolean previewing) {
        controller.previewing = previewing;
        return previewing;
    }

    public static int setDisplayRotation(CameraController controller, int displayRotation) {
        controller.displayRotation = displayRotation;
        return displayRotation;
    }

    public static CameraState setPreviewState(CameraController controller, CameraState previewState) {
        controller.previewState = previewState;
        return previewState;
    }

    public static Camera setCamera(CameraController controller, Camera camera) {
        controller.camera = camera;
        return camera;
    }

    public static Camera openPreferredCamera(CameraController controller, CameraType preferredType) {
        return controller.openCamera(preferredType);
    }

    public static CameraSizeSelector setAutoFocusConfig(CameraController controller, CameraSizeSelector autoFocusConfig) {
        controller.autoFocusConfig = autoFocusConfig;
        return autoFocusConfig;
    }

    public static int setSensorOrientation(CameraController controller, int sensorOrientation) {
        controller.sensorOrientation = sensorOrientation;
        return sensorOrientation;
    }

    public static CameraState getPreviewState(CameraController controller) {
        return controller.previewState;
    }

    public static int getDisplayRotation(CameraController controller) {
        return controller.displayRotation;
    }

    public static TaskExecutor getCameraThread(CameraController controller) {
        return controller.cameraThread;
    }

    public static CameraType getCameraType(CameraController controller) {
        return controller.openedCameraType;
    }

    /**
     * Returns the same field as getPreview.
     */
    public static FocusController getActiveFocusController(CameraController controller) {
        return controller.preview;
    }

    public static HardwareProfiles getDeviceInfo(CameraController controller) {
        return controller.deviceInfo;
    }

    public static Listener getListener(CameraController controller) {
        return controller.listener;
    }

    public static CameraSpec getCameraSpec(CameraController controller) {
        return controller.cameraSpec;
    }

    public static int getSensorOrientation(CameraController controller) {
        return controller.sensorOrientation;
    }

    /**
     * Returns the same executor as getCameraThread.
     */
    public static TaskExecutor getCameraExecutor(CameraController controller) {
        return controller.cameraThread;
    }

    public static CameraCapabilities getCameraSettings(CameraController controller) {
        return controller.cameraSettings;
    }

    public static Camera1FrameBufferPool getFrameBufferPool(CameraController controller) {
        return controller.frameBufferPool;
    }

    public static boolean isStopRequested(CameraController controller) {
        return controller.stopRequested;
    }

    public static ShakeCallback getShakeCallback(CameraController controller) {
        return controller.shakeCallback;
    }

    public static Camera.PreviewCallback getPreviewCallback(CameraController controller) {
        return controller.previewCallback;
    }

    public static CameraSizeSelector getAutoFocusConfig(CameraController controller) {
        return controller.autoFocusConfig;
    }

    public static ShakeCallback getSettingsShakeCallback(CameraController controller) {
        return controller.settingsShakeCallback;
    }

    @UiThread
    public boolean isPreviewReady() {
        // True only while a focus controller exists and reports focus in progress; it is false
        // before the preview is configured and after dispose.
        return preview != null && preview.isFocusInProgress();
    }

    @UiThread
    @Override
    public boolean isDeviceShaking() {
        return accelerometer.isShaking();
    }

    @UiThread
    @Override
    public void setFocusAreas(@Nullable Rect[] focusAreas) {
        // Focus areas are forwarded to the camera thread only for profiles that are not
        // whitelisted; for whitelisted profiles the call only logs an error. A null array is
        // passed through unchanged.
        if (!deviceInfo.isWhitelisted()) {
            if (cameraThread != null && preview != null) {
                cameraThread.post(new DeliverRectsTask(this, focusAreas));
            }
        } else {
            Log.e(this, StringTable.get(37924));
        }
    }

    @UiThread
    @Override
    public boolean isFocused() {
        return preview != null && preview.isCameraFocused();
    }

    @Override
    public boolean isSensorFlipped() {
        // Only an exact 270 counts. A sensor at 90, or -1 before any camera has opened, gives
        // false.
        return sensorOrientation == 270;
    }

    @UiThread
    public void updateDisplayRotation(final int orientation) {
        // Stored unconditionally so camera-thread tasks can read it through getDisplayRotation;
        // the camera is updated right away only while a preview is running.
        displayRotation = orientation;
        if (previewing) {
            cameraThread.post(new UpdateRotationTask(this, orientation));
        }
    }

    @UiThread
    @Override
    public void ensureFocusCancelled() {
        // The task is posted only when a focus controller exists and no focus run is in progress,
        // so calls during a running focus cycle do nothing.
        if (preview != null && !preview.isFocusInProgress()) {
            cameraThread.post(new AutoFocusTask(this));
        }
    }

    @UiThread
    @Override
    public void setTorchState(final boolean state, @NonNull final SuccessCallback flashCallback) {
        boolean flashSupported;
        // Null means no preview has started yet or the camera was released. Both cases count as
        // unsupported, so the callback receives false immediately on the calling thread and
        // nothing is posted.
        if (torchSupported != null) {
            flashSupported = torchSupported;
        } else {
            Log.e(this, StringTable.get(37925));
            flashSupported = false;
        }
        if (!flashSupported) {
            Log.e(this, StringTable.get(37926));
            if (flashCallback != null) {
                flashCallback.onOperationDone(false);
            }
        } else {
            cameraThread.post(new TorchTask(this, flashCallback, state));
        }
    }

    @UiThread
    @Override
    public boolean isTorchSupported() {
        if (torchSupported != null) {
            return torchSupported;
        }

        Log.e(this, StringTable.get(37921));
        return false;
    }

    @UiThread
    @Override
    public void setZoomLevel(float zoomLevel) {
        // Posted without checking for an open camera; the task itself must handle the case where
        // none exists yet.
        cameraThread.post(new ZoomTask(this, zoomLevel));
    }

    @UiThread
    @Override
    public void dispose() {
        // compareAndSet makes the teardown run at most once, even if both dispose and finalize
        // reach it. The Camera object and executor are not touched here; the camera is freed only
        // by releaseCamera.
        if (disposed.compareAndSet(false, true)) {
            if (frameBufferPool != null) {
                frameBufferPool.dispose();
            }
            frameBufferPool = null;
            if (preview != null) {
                preview.dispose();
            }
            preview = null;
            accelerometer = null;
            cameraSettings = null;
            cameraSpec = null;
            frameSource = null;
            shakeCallback = null;
            previewSize = null;
            openedCameraType = null;
            deviceInfo = null;
            listener = null;
            settingsShakeCallback = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Same one-time teardown as dispose, for controllers that were never disposed explicitly;
        // super.finalize runs in every case.
        if (disposed.compareAndSet(false, true)) {
            if (frameBufferPool != null) {
                frameBufferPool.dispose();
            }
            frameBufferPool = null;
            if (preview != null) {
                preview.dispose();
            }
            preview = null;
            accelerometer = null;
            cameraSettings = null;
            cameraSpec = null;
            frameSource = null;
            shakeCallback = null;
            previewSize = null;
            openedCameraType = null;
            deviceInfo = null;
            listener = null;
            settingsShakeCallback = null;
        }
        super.finalize();
    }

    @Override
    @Nullable
    public final CameraType getOpenedCameraType() {
        return openedCameraType;
    }

    @Override
    @NonNull
    public SurfaceProvider getSurfaceProvider() {
        // The preview session built in the constructor doubles as the surface provider, so callers
        // attach their surface to the object that startPreview checks with isSurfaceReady.
        return cameraSession;
    }

    @UiThread
    @Override
    public void setShakeCallback(@NonNull ShakeCallback shakeCallback) {
        this.shakeCallback = shakeCallback;
    }

    @Override
    public void takePicture() {
        cameraThread.post(new TakePictureTask(this));
    }

    @Nullable
    @Override
    public Boolean isAutofocusSupported() {
        return autofocusSupported;
    }

    @UiThread
    @Override
    public void open(@NonNull final Context context,
                     @NonNull final CameraCapabilities caps,
                     @NonNull final Listener listener) {
        // The capabilities passed here replace the ones given to the constructor for all later
        // configuration, and the listener becomes the target of the preview, stop and error
        // events.
        if (!started) {
            Log.i(this, StringTable.get(37923));
            started = true;
            this.listener = listener;
            cameraSettings = caps;
            cameraThread.post(new CameraOpenTask2(this, caps, context));
        } else {
            Log.i(this, StringTable.get(37922));
        }
    }

    @UiThread
    @Override
    public void stopPreview() {
        if (!started) {
            Log.i(this, StringTable.get(37927));
            return;
        }

        // started is cleared at once, so open can be accepted again before the cleanup task has
        // run. stopRequested lets tasks already queued see that a stop is pending.
        started = false;
        Log.i(this, StringTable.get(37928));
        stopRequested = true;

        cameraThread.post(new CameraCleanupTask(this));
    }

    /**
     * Opens the camera only to read its flash support, then releases it. Camera.open throws a
     * RuntimeException when the device cannot be opened, and that exception propagates out of
     * openCamera.
     */
    private boolean hasTorch(int camIndex) {
        Camera cam = Camera.open(camIndex);
        CameraParamsConfigurator cli = new CameraParamsConfigurator(cam);
        boolean hasFlash = cli.isFlashSupported();
        cam.release();

        return hasFlash;
    }

    @SuppressLint("ObsoleteSdkInt")
    private Camera openCamera(CameraType preferredType) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        int numberOfCameras = Camera.getNumberOfCameras();

        // These index variables hold the chosen camera for each facing whether or not it has
        // flash; -1 means no camera of that facing was found.
        int frontCameraWithFlash = -1;
        boolean isFrontCameraWithFlash = false;
        int frontCameraSensorOrientation = -1;
        int backCameraWithFlash = -1;
        boolean isBackCameraWithFlash = false;
        int backCameraSensorOrientation = -1;

        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (frontCameraWithFlash == -1) {
                    frontCameraSensorOrientation = cameraInfo.orientation;
                    Log.i(this, StringTable.get(37888), frontCameraSensorOrientation);
                    isFrontCameraWithFlash = hasTorch(i);
                    frontCameraWithFlash = i;
                } else if (!isFrontCameraWithFlash) {
                    if (hasTorch(i)) {
                        frontCameraSensorOrientation = cameraInfo.orientation;
                        Log.i(this, StringTable.get(37888), frontCameraSensorOrientation);
                        frontCameraWithFlash = i;
                        isFrontCameraWithFlash = true;
                    }
                } else {
                    Log.w(this, StringTable.get(37889), frontCameraWithFlash);
                }
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (backCameraWithFlash == -1) {
                    backCameraSensorOrientation = cameraInfo.orientation;
                    Log.i(this, StringTable.get(37890),
                            backCameraSensorOrientation);
                    isBackCameraWithFlash = hasTorch(i);
                    backCameraWithFlash = i;
                } else if (!isBackCameraWithFlash) {
                    if (hasTorch(i)) {
                        backCameraSensorOrientation = cameraInfo.orientation;
                        backCameraWithFlash = i;
                        isBackCameraWithFlash = true;
                    }
                } else {
                    Log.w(this, StringTable.get(37891), backCameraWithFlash);
                }
            }
        }

        // An explicit facing preference fails with a RuntimeException when no camera of that
        // facing exists. Any other value tries back first and then front. openedCameraType and
        // sensorOrientation are set just before the chosen camera is opened.
        if (preferredType == CameraType.CAMERA_BACKFACE) {
            if (backCameraWithFlash > -1) {
                openedCameraType = CameraType.CAMERA_BACKFACE;
                sensorOrientation = backCameraSensorOrientation;
                return Camera.open(backCameraWithFlash);
            } else {
                throw new RuntimeException(StringTable.get(37892));
            }
        } else if (preferredType == CameraType.CAMERA_FRONTFACE) {
            if (frontCameraWithFlash > -1) {
                openedCameraType = CameraType.CAMERA_FRONTFACE;
                sensorOrientation = frontCameraSensorOrientation;
                return Camera.open(frontCameraWithFlash);
            } else {
                throw new RuntimeException(StringTable.get(37893));
            }
        } else {
            // Prefer the back camera, fall back to the front camera
            if (backCameraWithFlash > -1) {
                openedCameraType = CameraType.CAMERA_BACKFACE;
                sensorOrientation = backCameraSensorOrientation;
                return Camera.open(backCameraWithFlash);
            } else if (frontCameraWithFlash > -1) {
                openedCameraType = CameraType.CAMERA_FRONTFACE;
                sensorOrientation = frontCameraSensorOrientation;
                return Camera.open(frontCameraWithFlash);
            } else {
                throw new RuntimeException(StringTable.get(37894));
            }
        }
    }

    /**
     * autoFocusConfig must already be set through setAutoFocusConfig. A null result from findSize
     * means no supported size fits the session, and it is reported as
     * CameraResolutionTooSmallException.
     */
    private void chooseResolution(CameraPreview cameraSession) {
        previewSize = autoFocusConfig.findSize(cameraSession.getWidth(), cameraSession
                .getHeight(), openedCameraType);
        if (previewSize == null) {
            throw new CameraResolutionTooSmallException(
                    StringTable.get(37899));
        }

        Log.i(
                this,
                StringTable.get(37898),
                cameraSession.getWidth(),
                cameraSession.getHeight(),
                cameraSettings.getVideoResolutionPreset(),
                previewSize.width,
                previewSize.height);
    }

    @SuppressLint("NewApi")
    @NonNull
    private FocusController createPreview(@NonNull CameraParamsConfigurator pc) {
        String preview;
        boolean autofocusSupported = cameraSettings.supportsAutofocus();
        // A zoom of 0 is raised to 0.2 in the shared settings when autofocus is supported.
        // startPreview has already passed the zoom to the configurator before calling this, so the
        // raised value only affects later configurations.
        if(autofocusSupported && cameraSettings.getZoomLevel() == 0.0f) {
            cameraSettings.setZoomLevel(0.2f);
        }
        if (autofocusSupported) {
            Log.i(this, StringTable.get(37900));
            // The returned string is the focus mode the configurator actually applied, and it
            // decides which controller is built below.
            preview = pc.setAutoFocusMode();
        } else {
            preview = pc.setBestFocusMode();
        }

        FocusController p = null;
        // Two of the three recognised modes use StandardFocusController and the third uses
        // ConfigurableFocusController. Any other mode falls back to FallbackFocusController,
        // unless the settings lock the focus mode, in which case configuration fails with
        // AutoFocusRequiredButNotSupportedException.
        if (preview.equals(StringTable.get(37903))) {
            Log.v(null, StringTable.get(37908));
            p = new StandardFocusController(cameraSpec, deviceInfo);
        } else if (preview.equals(StringTable.get(37902))) {
            Log.v(null, StringTable.get(37907));
            p = new StandardFocusController(cameraSpec, deviceInfo);
        } else if (preview.equals(StringTable.get(37901))) {
            Log.d(null, StringTable.get(37906));
            p = new ConfigurableFocusController(cameraSpec, deviceInfo, autofocusSupported);
        } else {
            Log.e(null, StringTable.get(37904));
            if (cameraSettings.isFocusModeLocked()) {
                throw new AutoFocusRequiredButNotSupportedException(
                        StringTable.get(37905));
            }
            p = new FallbackFocusController();
        }

        // The public autofocus answer reflects the controller that was built, not the requested
        // capability, and releaseCamera resets it to null.
        this.autofocusSupported = p.supportsFocus();

        // These calls only change the configurator's parameters; nothing reaches the camera until
        // startPreview calls applyTo.
        pc.setRecordingHint(false);
        pc.setWhiteBalanceAuto();
        pc.applySceneMode();
        pc.applyAntibanding();
        pc.applyExposure();

        String model = HardwareProfiles.getModel();
        // Frame-rate handling depends on the device model: an exact model match gets the custom
        // option, a substring match gets a fixed FPS range, and every other model gets 30 FPS.
        if (StringTable.get(37909).equals(model)) {
            pc.applyCustomOption();
        } else if (HardwareProfiles.getModel().contains(
                StringTable.get(37910))) {
            pc.setFixedFps();
        } else {
            pc.setPreviewFrameRate(30);  // we set the preview frame rate to 30 FPS explicitly
        }

        // log the configured camera parameters
        Log.v(this, StringTable.get(37911), pc.toString());

        return p;
    }

    /**
     * The frame callback is detached first so no more buffers are delivered while the preview
     * stops, and previewing is cleared before stopPreview. The listener is notified only if the
     * controller is not disposed. Torch and autofocus support are reset so queries report unknown
     * until the next start.
     */
    public static void releaseCamera(CameraController controller) {
        Camera camera = controller.camera;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            Log.i(controller, StringTable.get(37895));
            controller.previewing = false;
            controller.camera.stopPreview();
            if (!controller.disposed.get()) {
                controller.listener.onPreviewStopped();
            }
            Log.i(controller, StringTable.get(37896));
            controller.camera.release();
            Log.i(controller, StringTable.get(37897));
            controller.camera = null;
            controller.torchSupported = null;
            controller.autofocusSupported = null;
        }
    }

    /**
     * Runs on the camera thread. If the surface is not ready or no camera is open, it only logs
     * and returns, leaving previewing false. Any failure in the body is passed to the listener and
     * the camera is released.
     */
    public static void startPreview(CameraController controller) {
        if (controller.previewing) {
            Log.w(controller, StringTable.get(37912));
            return;
        }
        try {
            CameraPreview session = controller.cameraSession;
            // Three buffers by default; devices in tier 1 get a single buffer.
            int bufferCount = 3;
            if (!session.isSurfaceReady() || controller.previewing || controller.camera == null) {
                Log.d(controller, StringTable.get(37919));
                Log.d(controller, StringTable.get(37920), controller.cameraSession.isSurfaceReady(),
                        controller.previewing, controller.camera);
                return;
            }
            session.attachCamera(controller.camera);
            CameraParamsConfigurator configurator = new CameraParamsConfigurator(controller.camera);
            if (controller.previewSize == null) {
                controller.chooseResolution(session);
            }
            // The listener learns the chosen size before parameters are applied, so it is told
            // even if applyTo fails below.
            controller.listener.onPreviewSizeChosen(controller.previewSize.width, controller.previewSize.height);

            Log.d(controller, StringTable.get(37913), controller.previewSize.width, controller.previewSize.height);
            configurator.setPreviewSize(controller.previewSize)
                    .setZoom(controller.deviceInfo.interpolate(controller.cameraSettings.getZoomLevel()));
            controller.preview = controller.createPreview(configurator);
            CameraDiagnostics.focusStrategy().set(controller.preview.getClass().getSimpleName());

            try {
                Log.v(controller, StringTable.get(37914), configurator.toString());
                // A rejected parameter set is only logged, and the preview continues with whatever
                // parameters the camera already holds.
                configurator.applyTo(controller.camera);
            } catch (RuntimeException e) {
                Log.e(controller, e, StringTable.get(37915));
                Log.e(controller, StringTable.get(37916), controller.previewSize.width, controller.previewSize.height);
            }

            Camera.Size size = controller.previewSize;
            // The buffer size comes from the preview format's bits per pixel, with 24 used when
            // the format reports -1. Example: NV21 at 12 bits and 1280x720 gives 1280*720*12/8 =
            // 1,382,400 bytes; with the 24-bit fallback it would be 2,764,800.
            int bitsPerPixel = ImageFormat.getBitsPerPixel(configurator.getParams().getPreviewFormat());
            int bits = bitsPerPixel == -1 ? 24 : bitsPerPixel;
            int bufferSize = size.width * size.height * bits / 8;
            // The buffered callback is registered before the pool hands its buffers to the camera,
            // so every filled buffer goes to previewCallback.
            controller.camera.setPreviewCallbackWithBuffer(controller.previewCallback);
            if (HardwareProfiles.getDeviceTier() == 1) {
                bufferCount = 1;
            }
            Camera.Size chosenSize = controller.previewSize;
            int width = chosenSize.width;
            int height = chosenSize.height;
            FrameProcessingOptions options = controller.cameraSettings.getFrameProcessingOptions();
            controller.frameBufferPool = new Camera1FrameBufferPool(width, height, bufferSize,
                    bufferCount, controller, options);

            // obtain and recycle every frame so that all buffers are handed to the camera
            Camera1PreviewFrame[] frames = new Camera1PreviewFrame[bufferCount];
            for (int i = 0; i < bufferCount; i++) {
                frames[i] = controller.frameBufferPool.obtain();
            }
            for (int i = 0; i < bufferCount; i++) {
                frames[i].recycle();
            }

            FocusController focusController = controller.preview;
            Log.v(controller, StringTable.get(37917), focusController);
            if (focusController == null) {
                throw new IllegalStateException(StringTable.get(37918));
            }
            // The focus controller is bound to the camera and told about the start before
            // camera.startPreview, so it is ready when the first frames arrive.
            focusController.setCamera(controller.camera);
            focusController.onPreviewStarted();
            controller.camera.startPreview();
            controller.previewing = true;
            Camera camera = controller.camera;
            if (camera != null) {
                // Torch support is read only after the preview starts; until then isTorchSupported
                // and setTorchState treat it as unsupported.
                controller.torchSupported = new CameraParamsConfigurator(camera).isFlashSupported();
                CameraDiagnostics.torchSupport().set(controller.torchSupported);
            }
            // A positive delay defers shake detection through a delayed task; zero or a negative
            // value starts the accelerometer at once.
            int startDelay = controller.autoFocusConfig.getStartDelayMs();
            if (startDelay > 0) {
                controller.cameraThread.postDelayed(new StartShakeDetectionTask(controller), startDelay);
            } else {
                Accelerometer accelerometer = controller.accelerometer;
                if (accelerometer != null) {
                    accelerometer.startListening();
                }
            }
            controller.listener.onPreviewStarted();
        } catch (Throwable e) {
            // After dispose the error is dropped and nothing is released here, because the
            // listener has already been cleared.
            if (!controller.disposed.get()) {
                controller.listener.onError(e);
                controller.previewing = false;
                controller.camera.release();
                controller.camera = null;
            }
        }
    }

    /**
     * Recycles a frame on the camera thread: it runs inline when the caller is already on that
     * thread's looper and is posted otherwise, so pool and camera buffer calls stay on one thread.
     */
    public void onPreviewFrame(@NonNull PreviewFrameBuffer frame) {
        Runnable recycleFrameTask = new RecycleFrameTask(this, frame);

        if (cameraThread != null) {
            if (Looper.myLooper() == cameraThread.getHandler().getLooper()) {
                recycleFrameTask.run();
            } else {
                cameraThread.post(recycleFrameTask);
            }
        }
    }
}
