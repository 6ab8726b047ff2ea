/*
 * Runs a Camera2 camera through its lifecycle on one background handler thread. The constructor
 * starts that thread and builds the preview surface and image reader on it. startCamera posts the
 * open task, and openCamera picks the camera, records continuous-focus support, sizes the surface
 * and reader, and opens the device. startSession then creates a capture session on both surfaces,
 * and onSessionConfigured starts the repeating preview request. The opening, sessionOpen, closing
 * and state flags are shared with the callback and task classes through the static accessors.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.view.Surface;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.accelerometer.Accelerometer;
import com.microblink.hardware.camera.AutofocusListener;
import com.microblink.hardware.camera.CameraCallback;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraFrameListener;
import com.microblink.hardware.camera.CameraParameters;
import com.microblink.hardware.camera.CameraSpec;
import com.microblink.hardware.camera.SurfaceProvider;
import com.microblink.util.CameraHandlerThread;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Camera2 camera controller (the callers' Camera2Session is the same object): it opens the
 * camera once a preview surface is ready, starts a capture session on the preview surface and the
 * image reader, and hands the reader's frames to the camera listener. The class also tags the
 * Camera2 helpers' log lines ({@link CameraUtils}) and is the type the preview view tests for its
 * Camera2 rotation branch.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller implements CameraCallback {

    /**
     * IDLE is the starting value and the value after a completed close. close sets NEEDS_CLOSING
     * when it is called while the device is still being opened.
     */
    enum SessionState { IDLE, ACTIVE, NEEDS_CLOSING }

    /** Receives the errors of opening the camera and configuring its session. */
    public interface Listener {
        /**
         * Receives the CameraAccessException or RuntimeException caught in startSession or
         * onSessionConfigured; startSession clears its opening flag before calling it.
         */
        void onError(Throwable error);
    }

    /** Focus readiness of the running session: frames count as focused while it is enabled. */
    static class FocusSession {
        /**
         * Volatile because the capture callback writes it on the background thread. It starts
         * true, so a new FocusSession reports ready before any capture result arrives.
         */
        private volatile boolean enabled = true;

        public boolean isReady() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Context context;
    Accelerometer accelerometer;
    CameraSpec cameraSpec;
    CameraFrameListener camera;
    CameraCapabilities cameraCapabilities;
    AutofocusListener autofocusListener;
    final CameraPreviewSurface previewSurface;
    CameraCaptureSession captureSession;
    final Camera2ImageReader imageReader;

    private final CameraHandlerThread backgroundThread;
    private final Listener listener;
    /**
     * close sets it and nothing here clears it, so after a close startCamera never opens again and
     * isReady stays false.
     */
    private final AtomicBoolean closing = new AtomicBoolean(false);
    private final SessionCallbackBinder callbackBinder = new SessionCallbackBinder(this);
    private final CameraCaptureSession.CaptureCallback captureCallback = new CaptureResultCallback();
    private volatile SessionState state = SessionState.IDLE;
    private CameraDevice cameraDevice;
    private CaptureRequest.Builder requestBuilder;
    private FocusSession session = new FocusSession();
    /**
     * Set by startCamera before the open task is posted and cleared when setCameraDevice stores
     * the device, so at most one open task is queued. close also uses it to tell that a device is
     * still on its way.
     */
    private boolean opening;
    /**
     * Set through setSessionOpen and cleared by restartSession and close; isConfigured and isReady
     * read it.
     */
    private boolean sessionOpen;

    public Camera2Controller(Context context, Accelerometer accelerometer, CameraFrameListener camera,
                             CameraCapabilities cameraCapabilities, AutofocusListener autofocusListener,
                             Listener listener) {
        this.context = context;
        this.accelerometer = accelerometer;
        this.camera = camera;
        this.cameraCapabilities = cameraCapabilities;
        this.autofocusListener = autofocusListener;
        this.listener = listener;
        // The thread is started before the preview surface and image reader are built with it, so
        // its handler exists for every later post, open and session call.
        this.backgroundThread = new CameraHandlerThread(Camera2Controller.class.getSimpleName());
        this.backgroundThread.start();
        this.previewSurface = new CameraPreviewSurface(backgroundThread, new SurfaceReadinessCheck(this));
        this.imageReader = new Camera2ImageReader(backgroundThread, new CameraCallbacks(this));
    }

    /** The preview view installs the surface's callbacks, so its texture opens the camera. */
    @Override
    public SurfaceProvider getSurfaceProvider() {
        return previewSurface;
    }

    /** The camera is opened on the background thread once the preview surface is ready. */
    static void startCamera(Camera2Controller controller) {
        // Three guards: no open once close has begun, none while a device is held, and none while
        // an open task is pending. Repeated readiness events therefore post at most one
        // CameraOpenTask.
        if (controller.closing.get() || controller.cameraDevice != null || controller.opening) {
            return;
        }
        // Set on the calling thread before posting, so a second call that arrives before the task
        // runs already sees it.
        controller.opening = true;
        controller.backgroundThread.post(new CameraOpenTask(controller));
    }

    /**
     * Runs from the open task. CameraAccessException from the manager calls propagates to the
     * caller. The surface and reader are sized before the device opens because startSession later
     * builds the session on their surfaces.
     */
    static void openCamera(Camera2Controller controller) throws CameraAccessException {
        CameraManager manager = (CameraManager) controller.context.getSystemService(Context.CAMERA_SERVICE);
        String cameraId = new CameraSelector().selectCamera(manager, controller.cameraCapabilities.getCameraType());
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        boolean continuousFocus = false;
        // Continuous focus is reported only if CONTINUOUS_PICTURE is among the available modes.
        // For example, {AUTO, CONTINUOUS_VIDEO} gives false, and a null array also leaves it
        // false.
        for (int i = 0; afModes != null && i < afModes.length; i++) {
            continuousFocus |= afModes[i] == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        }
        controller.cameraCapabilities.setContinuousFocus(continuousFocus);
        // The chooser takes the device's hardware profile, reads the characteristics and
        // capabilities, and its video resolution then sizes the preview surface.
        Camera2SizeChooser sizeChooser = new Camera2SizeChooser(HardwareProfiles.getInstance(controller.context));
        sizeChooser.configure(characteristics, controller.cameraCapabilities);
        controller.previewSurface.configure(sizeChooser.getVideoResolution(), controller.backgroundThread);
        // The reader uses the chooser's sizes, portrait orientation and a RectF spanning 0 to 1 on
        // both axes.
        controller.imageReader.configureForPreview(sizeChooser, 3,
                new ReaderConfig(com.microblink.hardware.orientation.Orientation.ORIENTATION_PORTRAIT,
                        new android.graphics.RectF(0, 0, 1, 1)));
        // Device state callbacks arrive on the same background handler as the rest of the
        // controller's work.
        manager.openCamera(cameraId, new CameraStateCallback(controller), controller.backgroundThread.getHandler());
    }

    /** Starts the capture session on the preview surface and the image reader. */
    static void startSession(Camera2Controller controller) {
        // Needs cameraDevice to be set already. Any failure, including a null device, is reported
        // to the listener instead of being thrown.
        try {
            Surface preview = controller.previewSurface.getSurface();
            controller.requestBuilder = controller.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Both surfaces are request targets and are also passed as session outputs, because a
            // request can only target surfaces of its session.
            controller.requestBuilder.addTarget(preview);
            controller.requestBuilder.addTarget(controller.imageReader.getSurface());
            // opening is raised again while the session is being created and is cleared if
            // creation fails.
            controller.opening = true;
            controller.cameraDevice.createCaptureSession(Arrays.asList(preview, controller.imageReader.getSurface()),
                    new SessionStateCallback(controller), controller.backgroundThread.getHandler());
        } catch (CameraAccessException | RuntimeException e) {
            controller.opening = false;
            controller.listener.onError(e);
        }
    }

    /**
     * Closes and forgets the current session and clears sessionOpen first, so isReady and
     * isConfigured report false until the new session is marked open.
     */
    static void restartSession(Camera2Controller controller) throws CameraAccessException {
        if (controller.captureSession != null) {
            controller.captureSession.close();
            controller.captureSession = null;
        }
        controller.sessionOpen = false;
        startSession(controller);
    }

    /** The configured session starts the repeating preview request. */
    static void onSessionConfigured(Camera2Controller controller) {
        try {
            prepareCapture(controller);
        } catch (CameraAccessException | RuntimeException e) {
            controller.listener.onError(e);
        }
    }

    static void prepareCapture(Camera2Controller controller) throws CameraAccessException {
        // The request is rebuilt from requestBuilder on every call, so builder changes take effect
        // on the next call. Results go to captureCallback on the background handler. Needs
        // captureSession and requestBuilder to be set.
        controller.captureSession.setRepeatingRequest(controller.requestBuilder.build(),
                controller.captureCallback, controller.backgroundThread.getHandler());
    }

    /**
     * A close while the camera is still opening is marked NEEDS_CLOSING and done by the device
     * callback once the device arrives. A done close stops the background thread; a closed
     * controller never opens again.
     */
    public void close() {
        // closing is set before anything else, so a startCamera call made from now on refuses to
        // open.
        closing.set(true);
        // With no device yet but an open in flight there is nothing to close, so only
        // NEEDS_CLOSING is recorded and the background thread stays alive.
        if (cameraDevice == null && opening) {
            state = SessionState.NEEDS_CLOSING;
            return;
        }
        // Teardown order is session, device, reader, and finally the background thread.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        imageReader.release();
        opening = false;
        sessionOpen = false;
        state = SessionState.IDLE;
        backgroundThread.quit();
    }

    boolean isConfigured() {
        return sessionOpen;
    }

    private class CaptureResultCallback extends CameraCaptureSession.CaptureCallback {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
            // A null AF state, or a focused-locked or passive-focused state, marks the focus
            // session ready. Other states leave it unchanged. The session field is read anew for
            // each result, so one installed through setSession takes effect on the next result.
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
                session.setEnabled(true);
            }
        }
    }

    // Accessors used by the Camera2 callbacks and runnables

    static Listener getErrorListener(Camera2Controller c) { return c.listener; }
    static AtomicBoolean getClosingFlag(Camera2Controller c) { return c.closing; }
    static SessionCallbackBinder getCallbackBinder(Camera2Controller c) { return c.callbackBinder; }
    static SessionState getState(Camera2Controller c) { return c.state; }
    static void setState(Camera2Controller c, SessionState state) { c.state = state; }
    static CameraDevice getCameraDevice(Camera2Controller c) { return c.cameraDevice; }
    static CameraDevice getCamera(Camera2Controller c) { return c.cameraDevice; }
    /**
     * Storing the device also ends the opening phase that startCamera and close test.
     */
    static void setCameraDevice(Camera2Controller c, CameraDevice device) { c.cameraDevice = device; c.opening = false; }
    static CameraCaptureSession getCaptureSession(Camera2Controller c) { return c.captureSession; }
    static void setCaptureSession(Camera2Controller c, CameraCaptureSession s) { c.captureSession = s; }
    static void setOpening(Camera2Controller c, boolean opening) { c.opening = opening; }
    static void setSessionOpen(Camera2Controller c, boolean open) { c.sessionOpen = open; }
    static CameraHandlerThread getSessionQueue(Camera2Controller c) { return c.backgroundThread; }
    static CameraHandlerThread getBackgroundThread(Camera2Controller c) { return c.backgroundThread; }
    static CaptureRequest.Builder getRequestBuilder(Camera2Controller c) { return c.requestBuilder; }
    static CameraCaptureSession.CaptureCallback getCaptureCallback(Camera2Controller c) { return c.captureCallback; }
    /**
     * True only with an open session and no close begun; once close starts this returns false even
     * while sessionOpen is still true.
     */
    static boolean isReady(Camera2Controller c) { return c.sessionOpen && !c.closing.get(); }
    static FocusSession getSession(Camera2Controller c) { return c.session; }
    static void setSession(Camera2Controller c, FocusSession s) { c.session = s; }
    /**
     * Builds a fresh, enabled FocusSession without installing it; setSession installs it.
     */
    static FocusSession createSession(Camera2Controller c) { return new FocusSession(); }
    static Camera2Controller getConfig(Camera2Controller c) { return c; }
}
