/*
 * Drives one rear-facing camera through camera2. It picks a camera that can focus manually up
 * close, previews into a TextureView, and feeds YUV preview frames and JPEG stills to
 * FourFCameraIntegrationWrapper. Callers set the preview holder and both resolutions, then call
 * openCamera and then completeInit, before starting preview, focus sweeps or pictures. Public
 * entries run their camera work through a main-looper Handler, while results and images arrive on
 * a background HandlerThread. Two ImageTaggingQueue instances pair each result with a purpose enum
 * that decides how its image is processed or a lost capture retried, and mState drives the
 * still-capture sequences.
 */
package com.drateria.sdk.fourf.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drateria.sdk.fourf.SupportDefinition;
import com.drateria.sdk.model.help.AndroidHelper;
import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import ns.StringTable;

/**
 * Acts both as the camera implementation and as the SurfaceTextureListener of the preview view it
 * creates in openCamera, so the preview texture arrives through onSurfaceTextureAvailable rather
 * than as a return value.
 */
@TargetApi(24)
public class FourFCamera2 implements IFourFCamera, TextureView.SurfaceTextureListener {
    private static final String LOGTAG = null;
    private static final int MAX_IMAGES = 0;
    private static final boolean USE_FLASH = false;
    /**
     * Holds the array filled by the most recent getImagePlaneFromPlane call; each call allocates a
     * new array, so earlier ImagePlane objects keep their own bytes.
     */
    private static byte[] PLANE_BYTES;
    /**
     * Farthest closest-focus distance, in cm, that isMinimumFocusDistanceSupported accepts; set to
     * 20 in the static block. Example: a minimum focus of 8 diopters is 12.5 cm and passes, while
     * 4 diopters is 25 cm and fails.
     */
    protected static float MAX_FOCUS_DISTANCE_CM;
    /**
     * Maps the display rotation indices 0 to 3 returned by Display.getRotation to degrees, for
     * getRotation.
     */
    private static SparseIntArray ORIENTATIONS;

    static {
        StringTable.init(FourFCamera2.class, 507);
        FourFCamera2.ORIENTATIONS = new SparseIntArray();
        FourFCamera2.MAX_FOCUS_DISTANCE_CM = 20.0f;
        FourFCamera2.ORIENTATIONS.append(0, 0);
        FourFCamera2.ORIENTATIONS.append(1, 90);
        FourFCamera2.ORIENTATIONS.append(2, 180);
        FourFCamera2.ORIENTATIONS.append(3, 270);
        FourFCamera2.PLANE_BYTES = null;
    }

    /**
     * This is a single permit. openCamera takes it, onOpened, onDisconnected and onError (before
     * onOpened) return it, and closeCamera takes and returns it around teardown.
     */
    private final Semaphore mCameraOpenCloseLock;
    /**
     * Receives the device from CameraManager.openCamera on the background handler; onOpened is the
     * only place mCameraDevice is given a device, so it stays null until that callback fires.
     */
    private final CameraDevice.StateCallback openCameraStateCallback;
    /**
     * Finishes completeInit: both outcomes count down latchForCompleteInit so the waiting caller
     * wakes, but only onConfigured stores the session that every later request goes through.
     */
    CameraCaptureSession.StateCallback previewFrameSessionCallback;
    /**
     * Recreated by each completeInit call before its runnable is posted, so the session callbacks
     * and the failure path always find a latch to release.
     */
    CountDownLatch latchForCompleteInit;
    /**
     * Recreated by each openCamera call and released by onSurfaceTextureAvailable, or at once when
     * the preview holder has been cleared.
     */
    CountDownLatch latchForSurfaceTextureBecomingAvailable;
    /**
     * Still-capture callbacks: the full-resolution ones tag each JPEG's metadata and restart their
     * sequence on failure, and the pre-capture ones step mState until exposure, and for autofocus
     * the lens, settle, then request the still.
     */
    CameraCaptureSession.CaptureCallback fullResCallbackFixedFocus;
    CameraCaptureSession.CaptureCallback fullResCallbackAutoFocus;
    CameraCaptureSession.CaptureCallback preCaptureCallbackFixedFocus;
    CameraCaptureSession.CaptureCallback preCaptureCallbackAutoFocus;
    /**
     * Tags the results of repeating preview frames as GeneralPreview, so the matching YUV images
     * reach processCamera2PreviewFrame.
     */
    CameraCaptureSession.CaptureCallback previewCallback;
    /**
     * Checks that the lens reached the requested fixed focus and keeps re-submitting the same
     * request until a result matches.
     */
    CameraCaptureSession.CaptureCallback fixedFocusCallback;
    /**
     * Called by the tagging queues with a result's request and purpose; the preview one re-submits
     * successful focus requests, and the still one restarts the sequence that made the still.
     */
    ImageTaggingQueue.ImageMetadataDisposalCallback<CapturePurpose> previewMetadataDisposalCallback;
    ImageTaggingQueue.ImageMetadataDisposalCallback<StillCapturePurpose> stillMetadataDisposalCallback;
    private final Handler mainHandler;
    private final Context mContext;
    private final CameraManager mCameraManager;
    private CameraCharacteristics mCharacteristics;
    private String mCameraId;
    private int mCameraSourceRotation;
    /**
     * Set only by getRotation and copied into JPEG_ORIENTATION of every still request; stays 0 if
     * getRotation is never called.
     */
    private int jpegCameraRotation;
    /**
     * Set by onSurfaceTextureAvailable; completeInit sizes it and wraps it in mPreviewSurface, and
     * closeCamera releases it.
     */
    private SurfaceTexture mPreviewTexture;
    private CameraDevice mCameraDevice;
    private Size mFullSize;
    private Size mPreviewSize;
    /**
     * Created in completeInit and passed to createCaptureSession, which is required because most
     * requests target it.
     */
    private Surface mPreviewSurface;
    /**
     * Held weakly, so the camera does not keep the layout alive; openCamera and
     * setPreviewResolution both stop when it has been cleared, and both need setPreviewHolder to
     * have been called first.
     */
    private WeakReference<AspectRatioSafeFrameLayout> mPreviewHolderRef;
    /**
     * Written both by runnables on the main handler and by capture callbacks on the background
     * handler; starts at STATE_IDLE.
     */
    private CameraSequenceState mState;
    /**
     * Created in setUpImageReaders: the still queue wraps a full-size JPEG reader and the preview
     * queue a preview-size YUV reader; closeCamera closes and clears both.
     */
    private ImageTaggingQueue<StillCapturePurpose> mStillImageTaggingQueue;
    private ImageTaggingQueue<CapturePurpose> mPreviewImageTaggingQueue;
    private final ImageTaggingQueue.TaggedImageProcessingCallback<StillCapturePurpose> stillImageProcessingCallback;
    private final ImageTaggingQueue.TaggedImageProcessingCallback<CapturePurpose> previewImageProcessingCallback;
    /**
     * Started in openCamera before the device is opened, because the device, the session results
     * and both image readers deliver to mBackgroundHandler.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * Given a session only in onConfigured; every capture, burst and repeating call goes through
     * it, so those calls must follow a completed completeInit.
     */
    private CameraCaptureSession mCaptureSession;
    /**
     * Empty until setExposureRegion stores one rectangle; while it is empty,
     * setBuilderExposureRegion and setBuilderFocusRegion leave the request's regions untouched.
     */
    private MeteringRectangle[] meteringRegions = new MeteringRectangle[0];

    /**
     * Builds every callback first and then selects the camera. When no camera qualifies, mCameraId
     * and mCharacteristics stay null, which openCamera rejects and getManualFocusCapable reports
     * as false.
     */
    public FourFCamera2(final Context context) throws FourFCameraException {
        this.mCameraOpenCloseLock = new Semaphore(1);
        this.openCameraStateCallback = new CameraDevice.StateCallback() {
            public void onOpened(final CameraDevice cameraDevice) {
                // Returns the permit taken in openCamera, which ends the open phase so a waiting
                // closeCamera can proceed.
                FourFCamera2.this.mCameraOpenCloseLock.release();
                FourFCamera2.this.mCameraDevice = cameraDevice;
            }

            public void onDisconnected(final CameraDevice cameraDevice) {
                // Returns the permit and drops the device; from then on every request builder
                // throws CameraAccessException because mCameraDevice is null.
                FourFCamera2.this.mCameraOpenCloseLock.release();
                cameraDevice.close();
                FourFCamera2.this.mCameraDevice = null;
            }

            public void onError(final CameraDevice cameraDevice, final int error) {
                final StringBuilder sb = new StringBuilder().append(StringTable.get(44)).append(error);
                // A null device means onOpened never ran, so the permit taken in openCamera is
                // still held and is returned here; after onOpened the permit was already returned.
                if (FourFCamera2.this.mCameraDevice == null) {
                    FourFCamera2.this.mCameraOpenCloseLock.release();
                }
                cameraDevice.close();
                FourFCamera2.this.mCameraDevice = null;
                FourFCameraIntegrationWrapper.fatalError();
            }
        };
        this.previewFrameSessionCallback = new CameraCaptureSession.StateCallback() {
            public void onConfigured(final CameraCaptureSession session) {
                FourFCamera2.this.mCaptureSession = session;
                FourFCamera2.this.latchForCompleteInit.countDown();
            }

            @Override
            public void onConfigureFailed(final CameraCaptureSession session) {
                // Tears down the device and the background thread before waking completeInit, so
                // its caller returns with nothing left open.
                FourFCamera2.this.closeCamera();
                FourFCamera2.this.stopBackgroundThread();
                FourFCamera2.this.latchForCompleteInit.countDown();
                FourFCameraIntegrationWrapper.fatalError();
            }
        };
        this.mState = CameraSequenceState.STATE_IDLE;
        this.fullResCallbackFixedFocus = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
                // Pairs this still's result with its JPEG in the still queue, tagged so
                // stillImageProcessingCallback or the disposal retry knows it came from the
                // fixed-focus path.
                FourFCamera2.this.mStillImageTaggingQueue.addMetadata(result, request, StillCapturePurpose.StillCaptureFixedFocus);
                super.onCaptureCompleted(session, request, result);
            }

            @Override
            public void onCaptureFailed(final CameraCaptureSession session, final CaptureRequest request, final CaptureFailure failure) {
                // Restarts the whole fixed-focus sequence at the distance the failed request used,
                // converted from diopters back to cm; for example, 8 diopters gives 12.5 cm.
                FourFCamera2.this.takePictureFixedFocus(diopters_to_distance_cm(request.get(CaptureRequest.LENS_FOCUS_DISTANCE)));
            }
        };
        this.fullResCallbackAutoFocus = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
                FourFCamera2.this.mStillImageTaggingQueue.addMetadata(result, request, StillCapturePurpose.StillCaptureAutoFocus);
                super.onCaptureCompleted(session, request, result);
            }

            @Override
            public void onCaptureFailed(final CameraCaptureSession session, final CaptureRequest request, final CaptureFailure failure) {
                // A failed autofocus still restarts from the AF and AE trigger, not just from the
                // capture itself.
                FourFCamera2.this.begin_pre_catpure();
            }
        };
        this.preCaptureCallbackFixedFocus = new CameraCaptureSession.CaptureCallback() {
            // Two-step exposure wait for fixed focus. From STATE_AWAITING_PRECAPTURE it moves on
            // when AE reports PRECAPTURE (5) or no state; in STATE_PRECAPTURE it captures once AE
            // is CONVERGED (2), FLASH_REQUIRED (4) or absent. takePictureFixedFocus enters at
            // STATE_PRECAPTURE directly. Setting STATE_REQUESTED_PICTURE first means later results
            // from the repeating request match no case and cannot fire a second still.
            private void process(final CaptureResult result, final CaptureRequest request) {
                final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                switch (FourFCamera2.this.mState) {
                    case STATE_AWAITING_PRECAPTURE: {
                        if (aeState == null || aeState == 5) {
                            FourFCamera2.this.mState = CameraSequenceState.STATE_PRECAPTURE;
                            break;
                        }
                        break;
                    }
                    case STATE_PRECAPTURE: {
                        if (aeState == null || aeState == 2 || aeState == 4) {
                            FourFCamera2.this.mState = CameraSequenceState.STATE_REQUESTED_PICTURE;
                            // The still reuses the lens distance of the request behind this
                            // result, so the picture is taken at the same focus as the pre-capture
                            // frames.
                            FourFCamera2.this.captureStillPictureFixedFocus(diopters_to_distance_cm(request.get(CaptureRequest.LENS_FOCUS_DISTANCE)));
                            break;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
                this.process(result, request);
                super.onCaptureCompleted(session, request, result);
            }

            @Override
            public void onCaptureProgressed(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final CaptureResult partialResult) {
                // Partial results are processed too, so the still can be requested as soon as the
                // AE state shows up, without waiting for the full result.
                this.process(partialResult, request);
                super.onCaptureProgressed(session, request, partialResult);
            }
        };
        this.preCaptureCallbackAutoFocus = new CameraCaptureSession.CaptureCallback() {
            private void process(final CaptureResult result, final CaptureRequest request) {
                // Acts only during the pre-capture states; once STATE_REQUESTED_PICTURE or a
                // preview state is set, further results from the repeating idle request are
                // ignored.
                if (FourFCamera2.this.mState != CameraSequenceState.STATE_AWAITING_AUTOFOCUS_PRECAPTURE && FourFCamera2.this.mState != CameraSequenceState.STATE_AWAITING_PRECAPTURE && FourFCamera2.this.mState != CameraSequenceState.STATE_AWAITING_AUTOFOCUS && FourFCamera2.this.mState != CameraSequenceState.STATE_AWAITING_AUTOFOCUS_PRECAPTURE && FourFCamera2.this.mState != CameraSequenceState.STATE_PRECAPTURE) {
                    return;
                }
                final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                final Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // The current state says what is still being waited for, and the result says
                // whether that wait is over: AE PRECAPTURE (5) for exposure, and AF FOCUSED_LOCKED
                // (4) or NOT_FOCUSED_LOCKED (5) for focus. A missing state counts as done.
                final boolean aeRequiresPrecapture = FourFCamera2.this.mState == CameraSequenceState.STATE_AWAITING_AUTOFOCUS_PRECAPTURE || FourFCamera2.this.mState == CameraSequenceState.STATE_AWAITING_PRECAPTURE;
                final boolean afRequiresAutofocus = FourFCamera2.this.mState == CameraSequenceState.STATE_AWAITING_AUTOFOCUS_PRECAPTURE || FourFCamera2.this.mState == CameraSequenceState.STATE_AWAITING_AUTOFOCUS;
                final boolean aeReady = aeState == null || aeState == 5;
                final boolean afReady = afState == null || afState == 4 || afState == 5;
                final boolean waitingForAePrecapture = aeRequiresPrecapture && !aeReady;
                final boolean waitingForAfFocus = afRequiresAutofocus && !afReady;
                // The four branches re-encode the remaining waits into mState; with nothing left
                // to wait for, the state becomes STATE_PRECAPTURE.
                if (waitingForAfFocus && waitingForAePrecapture) {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_AWAITING_AUTOFOCUS_PRECAPTURE;
                } else if (waitingForAfFocus && !waitingForAePrecapture) {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_AWAITING_AUTOFOCUS;
                } else if (!waitingForAfFocus && waitingForAePrecapture) {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_AWAITING_PRECAPTURE;
                } else {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_PRECAPTURE;
                }
                // A capture happens only when no AE precapture wait was pending in this pass and
                // AE is CONVERGED (2), FLASH_REQUIRED (4) or absent. For AF, being done, a missing
                // state or PASSIVE_FOCUSED (2) all count. Trace from STATE_AWAITING_AUTOFOCUS: AF
                // 3 with AE 1 stays waiting; AF 4 with AE 1 becomes STATE_PRECAPTURE without
                // capturing; the next result with AE 2 sets STATE_REQUESTED_PICTURE and requests
                // the still.
                if (!aeRequiresPrecapture && (FourFCamera2.this.mState == CameraSequenceState.STATE_PRECAPTURE || FourFCamera2.this.mState == CameraSequenceState.STATE_AWAITING_AUTOFOCUS)) {
                    final boolean aeAtSteadyState = aeState == null || aeState == 2 || aeState == 4;
                    final boolean afAtSteadyState = !waitingForAfFocus || afState == null || afState == 2;
                    if (aeAtSteadyState && afAtSteadyState) {
                        FourFCamera2.this.mState = CameraSequenceState.STATE_REQUESTED_PICTURE;
                        FourFCamera2.this.captureStillPictureAutoFocus();
                    }
                }
                // Autofocus went back to inactive while still waiting: trigger it again
                if (FourFCamera2.this.mState != CameraSequenceState.STATE_REQUESTED_PICTURE && waitingForAfFocus && afState != null && afState == 0) {
                    try {
                        // Sends a one-shot trigger request that restarts AF and AE precapture; the
                        // repeating idle request keeps running, and its results keep arriving
                        // here.
                        FourFCamera2.this.mCaptureSession.capture(FourFCamera2.this.getPreCaptureRequestAutoFocus_trigger(false), FourFCamera2.this.preCaptureCallbackAutoFocus, FourFCamera2.this.mBackgroundHandler);
                    } catch (RuntimeException | CameraAccessException e) {
                        FourFCameraIntegrationWrapper.fatalError();
                    }
                }
            }

            @Override
            public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult er) {
                this.process(er, request);
                super.onCaptureCompleted(session, request, er);
            }

            @Override
            public void onCaptureProgressed(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final CaptureResult pr) {
                this.process(pr, request);
                super.onCaptureProgressed(session, request, pr);
            }
        };
        this.previewCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
                // Each preview frame's result is queued as GeneralPreview, so its YUV image
                // reaches processCamera2PreviewFrame with a focus distance of -1.
                FourFCamera2.this.mPreviewImageTaggingQueue.addMetadata(result, request, CapturePurpose.GeneralPreview);
                super.onCaptureCompleted(session, request, result);
            }
        };
        this.fixedFocusCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
                // Compares the distance the lens reports with the one requested, both in cm, and
                // accepts a relative error of up to 1.5%. Example: 15 cm is requested as 6.667
                // diopters; a reported 6.6 diopters is 15.15 cm, an error of about 1%, so the
                // frame is tagged FocusPreview_success. A result without a lens distance is always
                // a failure.
                final Float realFocusDiopters = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                boolean success = false;
                if (realFocusDiopters != null) {
                    final StringBuilder sb = new StringBuilder().append(StringTable.get(766)).append(realFocusDiopters);
                    final float realFocusDistance = diopters_to_distance_cm(realFocusDiopters);
                    final float chosenFocusDistance = diopters_to_distance_cm(request.get(CaptureRequest.LENS_FOCUS_DISTANCE));
                    if (Math.abs((realFocusDistance - chosenFocusDistance) / chosenFocusDistance) <= 0.015f) {
                        success = true;
                    }
                }
                FourFCamera2.this.mPreviewImageTaggingQueue.addMetadata(result, request, success ? CapturePurpose.FocusPreview_success : CapturePurpose.FocusPreview_failed);
                // A failed check re-submits the identical request with this same callback, so the
                // lens keeps being driven toward the target until a result matches; errors from
                // that call are dropped.
                if (!success) {
                    try {
                        FourFCamera2.this.mCaptureSession.capture(request, FourFCamera2.this.fixedFocusCallback, FourFCamera2.this.mBackgroundHandler);
                    } catch (final RuntimeException | CameraAccessException e) {
                    }
                }
                super.onCaptureCompleted(session, request, result);
            }

            @Override
            public void onCaptureFailed(final CameraCaptureSession session, final CaptureRequest request, final CaptureFailure failure) {
                // A failed capture is sent again unchanged, so one dropped frame does not end the
                // fixed-focus request chain.
                try {
                    FourFCamera2.this.mCaptureSession.capture(request, FourFCamera2.this.fixedFocusCallback, FourFCamera2.this.mBackgroundHandler);
                } catch (final RuntimeException | CameraAccessException e) {
                }
            }
        };
        // For a disposed FocusPreview_success entry, the same fixed-focus request is captured
        // again, which keeps the fixedFocusCallback chain going; entries with other purposes are
        // dropped without action.
        this.previewMetadataDisposalCallback = new ImageTaggingQueue.ImageMetadataDisposalCallback<CapturePurpose>() {
            @Override
            public void dispose(final CaptureResult result, final CaptureRequest request, final CapturePurpose purpose) {
                switch (purpose) {
                    case FocusPreview_success: {
                        try {
                            FourFCamera2.this.mCaptureSession.capture(request, FourFCamera2.this.fixedFocusCallback, FourFCamera2.this.mBackgroundHandler);
                            break;
                        } catch (final RuntimeException | CameraAccessException e) {
                            break;
                        }
                    }
                }
            }
        };
        // A disposed still entry restarts the sequence that produced it: the autofocus path from
        // its trigger, or the fixed-focus path at the lens distance of its request.
        this.stillMetadataDisposalCallback = new ImageTaggingQueue.ImageMetadataDisposalCallback<StillCapturePurpose>() {
            @Override
            public void dispose(final CaptureResult result, final CaptureRequest request, final StillCapturePurpose purpose) {
                switch (purpose) {
                    case StillCaptureAutoFocus: {
                        FourFCamera2.this.begin_pre_catpure();
                        break;
                    }
                    case StillCaptureFixedFocus: {
                        FourFCamera2.this.takePictureFixedFocus(diopters_to_distance_cm(request.get(CaptureRequest.LENS_FOCUS_DISTANCE)));
                        break;
                    }
                }
            }
        };
        this.stillImageProcessingCallback = new ImageTaggingQueue.TaggedImageProcessingCallback<StillCapturePurpose>() {
            @Override
            public void process(final Image image, final CaptureResult result, final CaptureRequest request, final StillCapturePurpose purpose) {
                // JPEG images carry their data in plane 0; the remaining bytes are copied into an
                // array so the data outlives the Image.
                final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                final byte[] imgBytes = new byte[buffer.remaining()];
                buffer.get(imgBytes);
                final Float focusDistance_diopters = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                // The distance sent with the frame is -1 when the result has no lens distance or
                // reports 0 or fewer diopters, where 100/d would be infinite or negative.
                final float focusDistance_cm = (focusDistance_diopters != null && focusDistance_diopters > 0.0f) ? diopters_to_distance_cm(focusDistance_diopters) : -1.0f;
                final StringBuilder sb = new StringBuilder().append(StringTable.get(189)).append(focusDistance_cm).append(StringTable.get(190)).append(focusDistance_diopters).append(StringTable.get(191));
                try {
                    // Exceptions from the host call are swallowed and preview is restarted either
                    // way, so a bad frame does not leave the session without a repeating request.
                    FourFCameraIntegrationWrapper.sendFullFrame(imgBytes, focusDistance_cm);
                } catch (final Exception ex) {
                }
                FourFCamera2.this.restartPreviewFrames();
            }
        };
        this.previewImageProcessingCallback = new ImageTaggingQueue.TaggedImageProcessingCallback<CapturePurpose>() {
            @Override
            public void process(final Image image, final CaptureResult result, final CaptureRequest request, final CapturePurpose p) {
                // Every plane is copied first, even for purposes that send nothing. GeneralPreview
                // frames go out with -1 as the focus distance; FocusPreview_success frames go to
                // the focus-sweep handler with the lens distance in cm; FocusPreview_failed and
                // Discard frames are not sent.
                final ImagePlane[] imagePlanes = getImagePlanesFromPlanes(image.getPlanes());
                switch (p) {
                    case GeneralPreview: {
                        try {
                            FourFCameraIntegrationWrapper.processCamera2PreviewFrame(imagePlanes, -1.0f);
                            break;
                        } catch (final Exception ex) {
                            break;
                        }
                    }
                    case FocusPreview_success: {
                        // The unboxing relies on fixedFocusCallback, which tags a result as a
                        // success only when LENS_FOCUS_DISTANCE was present.
                        final float focusDistance_diopters = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                        final float focusDistance_cm = diopters_to_distance_cm(focusDistance_diopters);
                        try {
                            FourFCameraIntegrationWrapper.processCamera2FocusSweepFrame(imagePlanes, focusDistance_cm);
                        } catch (final Exception ex) {
                        }
                        final StringBuilder sb = new StringBuilder().append(StringTable.get(165)).append(focusDistance_cm);
                        break;
                    }
                    case FocusPreview_failed: {
                        final Float focusDistance_diopters = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                        final float focusDistance_cm = focusDistance_diopters != null ? diopters_to_distance_cm(focusDistance_diopters) : -1.0f;
                        final StringBuilder sb2 = new StringBuilder().append(StringTable.get(166)).append(focusDistance_cm);
                        break;
                    }
                }
            }
        };
        this.mContext = context;
        // Runnables posted to this handler run on the main looper; nearly every public camera
        // operation is funneled through it.
        this.mainHandler = new Handler(context.getMainLooper());
        try {
            this.mCameraManager = (CameraManager) context.getSystemService(StringTable.get(8415));
            // getBestCameraId may return null; the characteristics are then left unset instead of
            // failing construction.
            this.mCameraId = getBestCameraId(this.mCameraManager);
            if (this.mCameraId != null) {
                this.mCharacteristics = this.mCameraManager.getCameraCharacteristics(this.mCameraId);
            }
        } catch (RuntimeException | CameraAccessException e) {
            // Both CameraAccessException and runtime errors from the lookup reach the caller as
            // FourFCameraException code 1, carrying the original message.
            throw new FourFCameraException(1, e.getMessage());
        }
    }

    /**
     * Manual focus needs both AF mode OFF among the available modes and a minimum focus distance
     * of MAX_FOCUS_DISTANCE_CM or nearer.
     */
    private static boolean canManualFocus(final CameraCharacteristics characteristics) {
        final boolean minimumFocusDistanceSupported = isMinimumFocusDistanceSupported(characteristics);
        final int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        final List<Integer> modeList = new ArrayList<>();
        for (final int i : modes) {
            modeList.add(i);
        }
        final boolean manualFocusSupported = modeList.contains(CameraCharacteristics.CONTROL_AF_MODE_OFF);
        return manualFocusSupported && minimumFocusDistanceSupported;
    }

    /**
     * Diopters are reciprocal metres, so 100/d gives cm: 5 diopters is 20 cm. Zero diopters, which
     * camera2 uses for infinity, gives positive infinity under float division.
     */
    private static float diopters_to_distance_cm(final float diopters) {
        return 100.0f / diopters;
    }

    /**
     * The inverse of the conversion above: 10 cm becomes 10 diopters, and 25 cm becomes 4.
     */
    private static float distance_cm_to_diopters(final float distance_cm) {
        return 100.0f / distance_cm;
    }

    /**
     * Estimates the horizontal field of view from the sensor width and the longest listed focal
     * length as 2·atan(w / 2f), in degrees. Example: a sensor 6.4 mm wide with a 4.7 mm lens gives
     * atan(0.681) ≈ 34.3°, so about 68.5°.
     */
    private static float getApproxCameraFov(final CameraCharacteristics characteristics) {
        final SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        final float sensorWidthMM = sensorSize.getWidth();
        final float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        float maxFocalLength = 0.0f;
        for (int i = 0; i < focalLengths.length; ++i) {
            if (focalLengths[i] > maxFocalLength) {
                maxFocalLength = focalLengths[i];
            }
        }
        final double horizontalFOV = Math.toDegrees(Math.atan(sensorWidthMM / (maxFocalLength * 2.0f)) * 2.0);
        final StringBuilder sb = new StringBuilder().append(StringTable.get(8416)).append(horizontalFOV).append(StringTable.get(8417));
        return (float) horizontalFOV;
    }

    /**
     * Scans every camera id and keeps the best candidate. A candidate must face back (1) or not
     * report facing, lack capability value 12, have a stream configuration map and allow manual
     * close focus. Among candidates, isInferiorCamera prefers the field of view nearest 65°.
     * Returns null when none qualifies.
     */
    private static String getBestCameraId(final CameraManager manager) throws CameraAccessException {
        String bestCameraId = null;
        CameraCharacteristics bestCameraCharacteristics = null;
        for (final String cameraId : manager.getCameraIdList()) {
            final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing == null || facing == 1) {
                final int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                // Cameras that report depth output are skipped
                boolean depthOutput = false;
                for (final int capability : capabilities) {
                    if (12 == capability) {
                        depthOutput = true;
                        break;
                    }
                }
                if (depthOutput) {
                    continue;
                }
                final StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null && canManualFocus(characteristics) && !isInferiorCamera(characteristics, bestCameraCharacteristics)) {
                    bestCameraId = cameraId;
                    bestCameraCharacteristics = characteristics;
                }
            }
        }
        return bestCameraId;
    }

    /**
     * Ties go to the camera already chosen, because an equal distance from 65° counts as inferior.
     * Example: a best at 70° (off by 5) loses to a candidate at 62° (off by 3), while a candidate
     * at 60° (also off by 5) does not replace it. With no best yet, every candidate wins.
     */
    private static boolean isInferiorCamera(final CameraCharacteristics candidate, final CameraCharacteristics best) {
        if (best == null) {
            return false;
        }
        final float candidateDifference = Math.abs(getApproxCameraFov(candidate) - 65.0f);
        final float bestDifference = Math.abs(getApproxCameraFov(best) - 65.0f);
        return candidateDifference >= bestDifference;
    }

    /**
     * A null or zero minimum focus, which camera2 reports for fixed-focus lenses, fails the test;
     * otherwise the closest focus in cm must be at most MAX_FOCUS_DISTANCE_CM.
     */
    private static boolean isMinimumFocusDistanceSupported(final CameraCharacteristics characteristics) {
        final Float minimumFocusDiopters = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        final boolean minimumFocusSupported = minimumFocusDiopters != null && minimumFocusDiopters > 0.0f && diopters_to_distance_cm(minimumFocusDiopters) <= FourFCamera2.MAX_FOCUS_DISTANCE_CM;
        final StringBuilder sb = new StringBuilder().append(StringTable.get(8429)).append(minimumFocusSupported);
        return minimumFocusSupported;
    }

    @TargetApi(28)
    private boolean isLogicalCamera(final CameraCharacteristics characteristics) {
        final int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        final int[] array;
        final int length = (array = capabilities).length;
        int i = 0;
        while (i < length) {
            final int n = array[i];
            if (11 == n) {
                return true;
            }
            ++i;
        }
        return false;
    }

    /**
     * Sends one still request to the JPEG reader. On devices flagged by requires_capture_abort,
     * the repeating pre-capture request and any queued captures are cancelled first; on other
     * devices the repeating request keeps running beside the still.
     */
    private void captureStillPictureAutoFocus() {
        try {
            if (SupportDefinition.requires_capture_abort()) {
                this.mCaptureSession.stopRepeating();
                this.mCaptureSession.abortCaptures();
            }
            this.mCaptureSession.capture(this.getFullCaptureRequestAutoFocus(false), this.fullResCallbackAutoFocus, this.mBackgroundHandler);
        } catch (RuntimeException | CameraAccessException e) {
            FourFCameraIntegrationWrapper.fatalError();
        }
    }

    /**
     * Works like the autofocus variant, but holds the lens at the given distance with AF off and
     * reports to fullResCallbackFixedFocus.
     */
    private void captureStillPictureFixedFocus(final float focusDistance_cm) {
        try {
            if (SupportDefinition.requires_capture_abort()) {
                this.mCaptureSession.stopRepeating();
                this.mCaptureSession.abortCaptures();
            }
            this.mCaptureSession.capture(this.getFullCaptureRequestFixedFocus(focusDistance_cm, false), this.fullResCallbackFixedFocus, this.mBackgroundHandler);
        } catch (RuntimeException | CameraAccessException e) {
            FourFCameraIntegrationWrapper.fatalError();
        }
    }

    /**
     * Preview-template request with AF off, the lens at the given distance, the torch on and
     * stabilization off. It targets both the screen and the preview reader, so its frames are
     * tagged by fixedFocusCallback and can reach processCamera2FocusSweepFrame. Like every builder
     * here, it throws CameraAccessException code 2 (CAMERA_DISCONNECTED) when no device is open.
     */
    private CaptureRequest getFixedFocusPreviewRequest(final float focusDistance_cm) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8418));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        this.setBuilderExposureRegion(captureRequestBuilder);
        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance_cm_to_diopters(focusDistance_cm));
        captureRequestBuilder.addTarget(this.mPreviewImageTaggingQueue.getSurface());
        return captureRequestBuilder.build();
    }

    /**
     * Uses the same settings without the reader target, so these frames only hold the lens for the
     * screen and give the tagging queue no images.
     */
    private CaptureRequest getFixedFocusPreviewRequestScreenOnly(final float focusDistance_cm) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8419));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        this.setBuilderExposureRegion(captureRequestBuilder);
        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance_cm_to_diopters(focusDistance_cm));
        return captureRequestBuilder.build();
    }

    /**
     * Still-template request with AF in AUTO mode over the metering region, aimed only at the JPEG
     * reader, so the on-screen preview gets no frame from it. Without flash, AE stays ON and the
     * torch stays lit; the orientation comes from jpegCameraRotation.
     */
    private CaptureRequest getFullCaptureRequestAutoFocus(final boolean useFlash) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8420));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(2);
        captureRequestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CameraMetadata.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO);
        this.setBuilderExposureRegion(captureRequestBuilder);
        this.setBuilderFocusRegion(captureRequestBuilder);
        if (useFlash) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, this.jpegCameraRotation);
        captureRequestBuilder.addTarget(this.mStillImageTaggingQueue.getSurface());
        return captureRequestBuilder.build();
    }

    /**
     * Fixed-focus counterpart: AF is off and the lens is set to the requested distance in
     * diopters; no focus region is applied because AF is off.
     */
    private CaptureRequest getFullCaptureRequestFixedFocus(final float focusDistance_cm, final boolean useFlash) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8421));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(2);
        captureRequestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CameraMetadata.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
        this.setBuilderExposureRegion(captureRequestBuilder);
        if (useFlash) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance_cm_to_diopters(focusDistance_cm));
        captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, this.jpegCameraRotation);
        captureRequestBuilder.addTarget(this.mStillImageTaggingQueue.getSurface());
        return captureRequestBuilder.build();
    }

    /**
     * Copies the plane's remaining bytes into a new array and pairs them with the plane's pixel
     * and row strides, which are needed to walk YUV rows that may be padded.
     */
    public static ImagePlane getImagePlaneFromPlane(final Image.Plane p) {
        final ByteBuffer pixelBuffer = p.getBuffer();
        try {
            pixelBuffer.get(FourFCamera2.PLANE_BYTES = new byte[pixelBuffer.remaining()]);
        } catch (BufferUnderflowException bue) {
            pixelBuffer.get(FourFCamera2.PLANE_BYTES = new byte[pixelBuffer.remaining()]);
        }
        return new ImagePlane(FourFCamera2.PLANE_BYTES, p.getPixelStride(), p.getRowStride());
    }

    /**
     * Keeps the plane order, so a YUV_420_888 image yields Y, U and V at indices 0, 1 and 2.
     */
    public static ImagePlane[] getImagePlanesFromPlanes(final Image.Plane[] ps) {
        final ImagePlane[] ips = new ImagePlane[ps.length];
        for (int i = 0; i < ps.length; ++i) {
            ips[i] = getImagePlaneFromPlane(ps[i]);
        }
        return ips;
    }

    /**
     * Preview-template request with AF, AE and flash all off, aimed only at the preview reader;
     * stopPreviewFrames repeats it until a result shows flash mode 0 (OFF).
     */
    private CaptureRequest getPausedPreviewFramesRequest() throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8422));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        this.setBuilderExposureRegion(captureRequestBuilder);
        captureRequestBuilder.addTarget(this.mPreviewImageTaggingQueue.getSurface());
        return captureRequestBuilder.build();
    }

    /**
     * Repeating partner of the trigger request: it uses the same AF and AE settings without a
     * trigger, and keeps results flowing to preCaptureCallbackAutoFocus while AF and AE converge.
     */
    private CaptureRequest getPreCaptureRequestAutoFocus_idle(final boolean useFlash) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8423));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO);
        this.setBuilderExposureRegion(captureRequestBuilder);
        this.setBuilderFocusRegion(captureRequestBuilder);
        if (useFlash) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        return captureRequestBuilder.build();
    }

    /**
     * Adds AE precapture START and AF START to the idle settings; it is sent as a single capture,
     * because a trigger inside a repeating request would restart the scan on every frame.
     */
    private CaptureRequest getPreCaptureRequestAutoFocus_trigger(final boolean useFlash) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8424));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO);
        this.setBuilderExposureRegion(captureRequestBuilder);
        this.setBuilderFocusRegion(captureRequestBuilder);
        if (useFlash) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        return captureRequestBuilder.build();
    }

    /**
     * Repeating request for takePictureFixedFocus: AF off with the lens at the given distance and
     * no precapture trigger, so the sequence waits only for AE to settle.
     */
    private CaptureRequest getPreCaptureRequestFixedFocus_idle(final float focusDistance_cm, final boolean useFlash) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8425));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
        this.setBuilderExposureRegion(captureRequestBuilder);
        if (useFlash) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance_cm_to_diopters(focusDistance_cm));
        return captureRequestBuilder.build();
    }

    private CaptureRequest getPreCaptureRequestFixedFocus_trigger(final float focusDistance_cm, final boolean useFlash) throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8426));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
        this.setBuilderExposureRegion(captureRequestBuilder);
        if (useFlash) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance_cm_to_diopters(focusDistance_cm));
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
        return captureRequestBuilder.build();
    }

    /**
     * Normal preview: continuous-video AF over the metering region, AE on, torch on and
     * stabilization off, sent to both the screen and the preview reader.
     */
    private CaptureRequest getPreviewFramesRequest() throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8427));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CameraMetadata.CONTROL_CAPTURE_INTENT_PREVIEW);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        this.setBuilderExposureRegion(captureRequestBuilder);
        this.setBuilderFocusRegion(captureRequestBuilder);
        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        captureRequestBuilder.addTarget(this.mPreviewImageTaggingQueue.getSurface());
        return captureRequestBuilder.build();
    }

    private CaptureRequest getStartUpPreviewFramesRequest() throws CameraAccessException {
        if (this.mCameraDevice == null) {
            throw new CameraAccessException(2, StringTable.get(8428));
        }
        final CaptureRequest.Builder captureRequestBuilder = this.mCameraDevice.createCaptureRequest(1);
        captureRequestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CameraMetadata.CONTROL_CAPTURE_INTENT_PREVIEW);
        captureRequestBuilder.addTarget(this.mPreviewSurface);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        captureRequestBuilder.addTarget(this.mPreviewImageTaggingQueue.getSurface());
        return captureRequestBuilder.build();
    }

    private void saveImage(final byte[] data) {
        final File direc = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StringTable.get(8430));
        direc.mkdirs();
        final String f = String.format(StringTable.get(8431), System.currentTimeMillis());
        final File toUpload = new File(direc, f);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(toUpload);
            os.write(data);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Applies the stored region only when the camera supports at least one AE region and
     * setExposureRegion has stored one; mCharacteristics must be non-null here.
     */
    private void setBuilderExposureRegion(final CaptureRequest.Builder builder) {
        final int max_regions_ae = this.mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (max_regions_ae != 0 && this.meteringRegions.length != 0) {
            builder.set(CaptureRequest.CONTROL_AE_REGIONS, this.meteringRegions);
        }
    }

    /**
     * Applies the same rule to AF regions, reusing the same rectangle array as the exposure
     * region.
     */
    private void setBuilderFocusRegion(final CaptureRequest.Builder builder) {
        final int max_regions_af = this.mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (max_regions_af != 0 && this.meteringRegions.length != 0) {
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, this.meteringRegions);
        }
    }

    /**
     * Needs mFullSize, mPreviewSize and mBackgroundHandler to be set first, so it runs from
     * completeInit after setFullResolution, setPreviewResolution and openCamera. Format 256 is
     * JPEG and 35 is YUV_420_888; each reader holds at most three images.
     */
    private void setUpImageReaders() {
        (this.mStillImageTaggingQueue = new ImageTaggingQueue<StillCapturePurpose>(ImageReader.newInstance(this.mFullSize.getWidth(), this.mFullSize.getHeight(), 256, 3), this.mBackgroundHandler)).setMetadataDisposal(this.stillMetadataDisposalCallback);
        this.mStillImageTaggingQueue.setImageProcessingCallback(this.stillImageProcessingCallback);
        (this.mPreviewImageTaggingQueue = new ImageTaggingQueue<CapturePurpose>(ImageReader.newInstance(this.mPreviewSize.getWidth(), this.mPreviewSize.getHeight(), 35, 3), this.mBackgroundHandler)).setMetadataDisposal(this.previewMetadataDisposalCallback);
        this.mPreviewImageTaggingQueue.setImageProcessingCallback(this.previewImageProcessingCallback);
    }

    /**
     * Priority 10 is Thread.MAX_PRIORITY. The handler is built from the started thread's looper,
     * so the thread must be started first.
     */
    private void startBackgroundThread() {
        (this.mBackgroundThread = new HandlerThread(StringTable.get(8432))).setPriority(10);
        this.mBackgroundThread.start();
        this.mBackgroundHandler = new Handler(this.mBackgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages already queued run, then join waits for the thread to end; the
     * fields are cleared only when the join was not interrupted.
     */
    private void stopBackgroundThread() {
        this.mBackgroundThread.quitSafely();
        try {
            this.mBackgroundThread.join();
            this.mBackgroundThread = null;
            this.mBackgroundHandler = null;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the autofocus still sequence. The state is set before the requests go out, so their
     * first results are already handled. One trigger capture starts AF and AE precapture, then the
     * idle request replaces any running repeating request, and both report to
     * preCaptureCallbackAutoFocus.
     */
    public void begin_pre_catpure() {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_AWAITING_AUTOFOCUS;
                    FourFCamera2.this.mCaptureSession.capture(FourFCamera2.this.getPreCaptureRequestAutoFocus_trigger(false), FourFCamera2.this.preCaptureCallbackAutoFocus, FourFCamera2.this.mBackgroundHandler);
                    FourFCamera2.this.mCaptureSession.setRepeatingRequest(FourFCamera2.this.getPreCaptureRequestAutoFocus_idle(false), FourFCamera2.this.preCaptureCallbackAutoFocus, FourFCamera2.this.mBackgroundHandler);
                } catch (RuntimeException | CameraAccessException e) {
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
    }

    /**
     * Teardown order is session, then device, then readers, then texture and surface, then the
     * background thread is asked to quit. Each field but the thread is null-checked and cleared,
     * so a repeated call only takes and returns the permit (and asks the thread again). The
     * permit is returned in finally, and interruption while waiting for it is rethrown unchecked.
     */
    @Override
    public void closeCamera() {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until openCamera's permit has been returned by a device callback, so
                    // the device is not closed while it is still opening.
                    FourFCamera2.this.mCameraOpenCloseLock.acquire();
                    if (FourFCamera2.this.mCaptureSession != null) {
                        FourFCamera2.this.mCaptureSession.close();
                        FourFCamera2.this.mCaptureSession = null;
                    }
                    if (FourFCamera2.this.mCameraDevice != null) {
                        FourFCamera2.this.mCameraDevice.close();
                        FourFCamera2.this.mCameraDevice = null;
                    }
                    if (FourFCamera2.this.mStillImageTaggingQueue != null) {
                        FourFCamera2.this.mStillImageTaggingQueue.close();
                        FourFCamera2.this.mStillImageTaggingQueue = null;
                    }
                    if (FourFCamera2.this.mPreviewImageTaggingQueue != null) {
                        FourFCamera2.this.mPreviewImageTaggingQueue.close();
                        FourFCamera2.this.mPreviewImageTaggingQueue = null;
                    }
                    if (FourFCamera2.this.mPreviewTexture != null) {
                        FourFCamera2.this.mPreviewTexture.release();
                        FourFCamera2.this.mPreviewTexture = null;
                    }
                    if (FourFCamera2.this.mPreviewSurface != null) {
                        FourFCamera2.this.mPreviewSurface.release();
                        FourFCamera2.this.mPreviewSurface = null;
                    }
                    if (FourFCamera2.this.mBackgroundThread != null) {
                        FourFCamera2.this.mBackgroundThread.quitSafely();
                    }
                } catch (final InterruptedException e) {
                    throw new RuntimeException(StringTable.get(129), e);
                } finally {
                    FourFCamera2.this.mCameraOpenCloseLock.release();
                }
            }
        }, this.mainHandler);
    }

    @Override
    public void completeInit() {
        this.latchForCompleteInit = new CountDownLatch(1);
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                if (FourFCamera2.this.mCameraDevice == null) {
                    FourFCameraIntegrationWrapper.fatalError();
                }
                try {
                    FourFCamera2.this.setUpImageReaders();
                    // The texture buffer is sized to the preview stream before the Surface is
                    // made, so camera frames fill the texture at the chosen preview size.
                    FourFCamera2.this.mPreviewTexture.setDefaultBufferSize(FourFCamera2.this.mPreviewSize.getWidth(), FourFCamera2.this.mPreviewSize.getHeight());
                    FourFCamera2.this.mPreviewSurface = new Surface(FourFCamera2.this.mPreviewTexture);
                    // The session gets all three output surfaces, and every later request may
                    // target only these. A null handler delivers the session callbacks on the
                    // looper of the thread running this runnable.
                    FourFCamera2.this.mCameraDevice.createCaptureSession(Arrays.asList(FourFCamera2.this.mPreviewSurface, FourFCamera2.this.mPreviewImageTaggingQueue.getSurface(), FourFCamera2.this.mStillImageTaggingQueue.getSurface()), FourFCamera2.this.previewFrameSessionCallback, null);
                    // mState becomes STATE_PREVIEW as soon as creation is requested, before
                    // onConfigured stores the session.
                    FourFCamera2.this.mState = CameraSequenceState.STATE_PREVIEW;
                } catch (RuntimeException | CameraAccessException e) {
                    FourFCamera2.this.latchForCompleteInit.countDown();
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
        try {
            // Returns only after onConfigured, onConfigureFailed or the catch above has counted
            // down.
            this.latchForCompleteInit.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            FourFCameraIntegrationWrapper.fatalError();
        }
    }

    @Override
    public boolean getAutoFocusReliable() {
        return !SupportDefinition.forceManualFocus();
    }

    @Override
    public boolean getDistanceFromFocusAccurate() {
        return false;
    }

    @Override
    public boolean getDistanceFromFocusCapable() {
        // False when the support table marks focus distance as unreliable, when manual focus is
        // unavailable, when no camera qualifies, when the best camera's focus distance is
        // UNCALIBRATED, or on any lookup error. The best camera is looked up again here instead of
        // reusing mCameraId.
        boolean distanceFromFocusCapable = true;
        if (SupportDefinition.unreliableFocusDistanceCapable()) {
            distanceFromFocusCapable = false;
        } else if (!this.getManualFocusCapable()) {
            distanceFromFocusCapable = false;
        } else {
            try {
                final String cameraIdBest = getBestCameraId(this.mCameraManager);
                if (cameraIdBest == null) {
                    distanceFromFocusCapable = false;
                } else {
                    final CameraCharacteristics characteristics = this.mCameraManager.getCameraCharacteristics(cameraIdBest);
                    final Integer calibrationGood = characteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                    // A missing calibration value throws NullPointerException on unboxing, and the
                    // catch turns it into false.
                    if (calibrationGood == CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED) {
                        distanceFromFocusCapable = false;
                    }
                }
            } catch (RuntimeException | CameraAccessException e) {
                distanceFromFocusCapable = false;
            }
        }
        return distanceFromFocusCapable;
    }

    @Override
    public float getFov() {
        // With use_approximate_fov_only set, the sensor-width estimate is returned; otherwise the
        // visible part of the sensor is first cropped to the preview's aspect ratio.
        if (SupportDefinition.use_approximate_fov_only()) {
            return getApproxCameraFov(this.mCharacteristics);
        }
        final float imageAspectRatio = this.mPreviewSize.getWidth() / (float) this.mPreviewSize.getHeight();
        final Rect sensorActiveArraySize = this.mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        final float sensorAspectRatio = sensorActiveArraySize.width() / (float) sensorActiveArraySize.height();
        final SizeF sensorSize = this.mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        final Size pixelArraySize = this.mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        final float[] focalLengths = this.mCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        float maxFocalLength = 0.0f;
        for (int i = 0; i < focalLengths.length; ++i) {
            if (focalLengths[i] > maxFocalLength) {
                maxFocalLength = focalLengths[i];
            }
        }
        // This multiplier is the reciprocal of the longest focal length minus 1/120; it takes the
        // place of the 1/f term in the atan below.
        final double focusInMeters = 1.0 / maxFocalLength - 0.008333333333333333;
        float sensorWidth;
        float sensorHeight;
        // The image crops whichever sensor dimension is too long. Example: a 1920x1080 preview
        // (1.78) on a 4000x3000 active array (1.33) takes the else branch, which keeps the full
        // width and scales the height by 1.33/1.78 = 0.75. Each dimension is first scaled from the
        // pixel array to the active array.
        if (imageAspectRatio < sensorAspectRatio) {
            sensorWidth = sensorSize.getWidth() * sensorActiveArraySize.width() / pixelArraySize.getWidth() * (imageAspectRatio / sensorAspectRatio);
            sensorHeight = sensorSize.getHeight() * sensorActiveArraySize.height() / pixelArraySize.getHeight();
        } else {
            sensorWidth = sensorSize.getWidth() * sensorActiveArraySize.width() / pixelArraySize.getWidth();
            sensorHeight = sensorSize.getHeight() * sensorActiveArraySize.height() / pixelArraySize.getHeight() * (sensorAspectRatio / imageAspectRatio);
        }
        final double verticalFOV = Math.atan(sensorHeight * focusInMeters / 2.0) * 2.0;
        final double horizontalFOV = Math.atan(sensorWidth * focusInMeters / 2.0) * 2.0;
        final double verticalFOVInDegrees = Math.toDegrees(verticalFOV);
        final double horizontalFOVInDegrees = Math.toDegrees(horizontalFOV);
        final StringBuilder sb = new StringBuilder().append(StringTable.get(8433)).append(horizontalFOVInDegrees).append(StringTable.get(8434));
        return (float) horizontalFOVInDegrees;
    }

    /**
     * Flattens the JPEG output sizes, plus any high-resolution JPEG sizes, into width,height
     * pairs: 4000x3000 and 1920x1080 become [4000, 3000, 1920, 1080].
     */
    @Override
    public int[] getFullResolutionList() {
        final StreamConfigurationMap map = this.mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final List<Size> targetSizes = new ArrayList<Size>();
        targetSizes.addAll(Arrays.asList(map.getOutputSizes(256)));
        final Size[] sizes = map.getHighResolutionOutputSizes(256);
        if (sizes != null && sizes.length > 0) {
            targetSizes.addAll(Arrays.asList(sizes));
        }
        final int[] sizesArray = new int[targetSizes.size() * 2];
        for (int i = 0; i < targetSizes.size(); ++i) {
            final Size s = targetSizes.get(i);
            sizesArray[i * 2] = s.getWidth();
            sizesArray[i * 2 + 1] = s.getHeight();
        }
        return sizesArray;
    }

    @Override
    public boolean getManualFocusCapable() {
        // Checks the camera id first, so no null characteristics are read when no camera was
        // chosen.
        return this.mCameraId != null && canManualFocus(this.mCharacteristics);
    }

    /**
     * Returns -1 when the camera cannot focus within MAX_FOCUS_DISTANCE_CM, 11 cm when the support
     * table overrides it, and otherwise the camera's own minimum; for example, 10 diopters gives
     * 10 cm. requestPreviewFixedFocus and takePictureFixedFocus clamp with Math.max against this
     * value, so -1 leaves their distance unchanged.
     */
    @Override
    public float getMinimumFocusDistance() {
        if (!isMinimumFocusDistanceSupported(this.mCharacteristics)) {
            return -1.0f;
        }
        if (SupportDefinition.override_min_focus_distance()) {
            return 11.0f;
        }
        final Float minimumFocusDiopters = this.mCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        final float minimumFocusDistance_cm = diopters_to_distance_cm(minimumFocusDiopters);
        final StringBuilder sb = new StringBuilder().append(StringTable.get(8435)).append(minimumFocusDistance_cm).append(StringTable.get(8436)).append(minimumFocusDistance_cm).append(StringTable.get(8437));
        return minimumFocusDistance_cm;
    }

    /**
     * Uses the same width,height layout as getFullResolutionList, listing YUV_420_888 sizes, which
     * is the preview reader's format.
     */
    @Override
    public int[] getPreviewResolutionList() {
        final StreamConfigurationMap map = this.mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final List<Size> sizeList = Arrays.asList(map.getOutputSizes(35));
        final int[] sizesArray = new int[sizeList.size() * 2];
        for (int i = 0; i < sizeList.size(); ++i) {
            final Size s = sizeList.get(i);
            sizesArray[i * 2] = s.getWidth();
            sizesArray[i * 2 + 1] = s.getHeight();
        }
        return sizesArray;
    }

    /**
     * Adds the sensor's mounting angle to the display rotation in degrees. Example: a sensor at 90
     * with display index 1 (90°) gives 180, and the JPEG orientation becomes (180 + 270) % 360 =
     * 90. Calling this is what sets jpegCameraRotation for later stills.
     */
    @Override
    public int getRotation() {
        final WindowManager windowManager = (WindowManager) this.mContext.getSystemService(StringTable.get(8438));
        final int deviceRotation = windowManager.getDefaultDisplay().getRotation();
        final int totalCameraRotation = (this.mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) + FourFCamera2.ORIENTATIONS.get(deviceRotation) + 360) % 360;
        this.mCameraSourceRotation = totalCameraRotation;
        this.jpegCameraRotation = (totalCameraRotation + 270) % 360;
        return totalCameraRotation;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int incomingWidth, final int incomingHeight) {
        // Releases the openCamera caller, which waits for this texture; completeInit then uses it.
        this.mPreviewTexture = surface;
        this.latchForSurfaceTextureBecomingAvailable.countDown();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the texture to this class, and closeCamera does so.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }

    /**
     * Builds the preview view, starts the background thread and requests the device on the main
     * handler, then blocks the caller until the texture is available; it does not wait for
     * onOpened.
     */
    @Override
    public void openCamera() {
        final Runnable OPEN_CAMERA = new Runnable() {
            @Override
            public void run() {
                // The view is created and attached on the main handler, as Android views require,
                // and this class becomes its texture listener.
                final TextureView textureView = new Camera2PreviewView(FourFCamera2.this.mContext);
                final AspectRatioSafeFrameLayout previewHolder = FourFCamera2.this.mPreviewHolderRef.get();
                // With the holder gone nothing is opened, and the latch is released at once so the
                // caller does not wait forever.
                if (previewHolder == null) {
                    FourFCamera2.this.latchForSurfaceTextureBecomingAvailable.countDown();
                    return;
                }
                previewHolder.addView(textureView);
                textureView.setSurfaceTextureListener(FourFCamera2.this);
                FourFCamera2.this.startBackgroundThread();
                boolean permitTaken = false;
                try {
                    // The permit is held from here until a device callback returns it; if a
                    // previous open or close holds it for more than 2.5 s, this attempt ends
                    // silently through the catch below.
                    if (!FourFCamera2.this.mCameraOpenCloseLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                        throw new RuntimeException(StringTable.get(9));
                    }
                    permitTaken = true;
                    // A failed permission check or a missing camera throws into the catch below,
                    // which returns the permit only if it was taken.
                    if (ContextCompat.checkSelfPermission(FourFCamera2.this.mContext, StringTable.get(6)) != PackageManager.PERMISSION_GRANTED) {
                        throw new RuntimeException(StringTable.get(8));
                    }
                    if (FourFCamera2.this.mCameraId == null || FourFCamera2.this.mCharacteristics == null) {
                        throw new RuntimeException(StringTable.get(7));
                    }
                    FourFCamera2.this.mCameraManager.openCamera(FourFCamera2.this.mCameraId, FourFCamera2.this.openCameraStateCallback, FourFCamera2.this.mBackgroundHandler);
                } catch (RuntimeException | CameraAccessException ex) {
                    if (permitTaken) {
                        FourFCamera2.this.mCameraOpenCloseLock.release();
                    }
                } catch (final InterruptedException e) {
                    throw new RuntimeException(StringTable.get(10), e);
                }
            }
        };
        // Created before posting, so both the listener and the holder-missing path can count it
        // down.
        this.latchForSurfaceTextureBecomingAvailable = new CountDownLatch(1);
        AndroidHelper.runWithHandlerAndWait(OPEN_CAMERA, this.mainHandler);
        try {
            this.latchForSurfaceTextureBecomingAvailable.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Clamps the distance to the minimum focus; for example, 8 cm becomes 10 cm on a 10 cm camera.
     * The repeating preview is stopped only in STATE_PREVIEW. Then one request that targets the
     * reader starts the fixedFocusCallback chain, and a burst of ten screen-only requests keeps
     * the display fed at the same distance.
     */
    @Override
    public void requestPreviewFixedFocus(final float focusDistance_cm) {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                final StringBuilder sb = new StringBuilder().append(StringTable.get(244)).append(focusDistance_cm);
                final float focusDistanceLegal = Math.max(focusDistance_cm, FourFCamera2.this.getMinimumFocusDistance());
                try {
                    if (FourFCamera2.this.mState == CameraSequenceState.STATE_PREVIEW) {
                        FourFCamera2.this.mCaptureSession.stopRepeating();
                    }
                    FourFCamera2.this.mState = CameraSequenceState.STATE_FIXED_FOCUS_MOVING;
                    FourFCamera2.this.mCaptureSession.capture(FourFCamera2.this.getFixedFocusPreviewRequest(focusDistanceLegal), FourFCamera2.this.fixedFocusCallback, FourFCamera2.this.mBackgroundHandler);
                    final List<CaptureRequest> captures = new ArrayList<>();
                    for (int i = 0; i < 10; ++i) {
                        captures.add(FourFCamera2.this.getFixedFocusPreviewRequestScreenOnly(focusDistanceLegal));
                    }
                    FourFCamera2.this.mCaptureSession.captureBurst(captures, null, FourFCamera2.this.mBackgroundHandler);
                } catch (RuntimeException | CameraAccessException e) {
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
    }

    /**
     * Resumes the normal repeating preview and its tagging, replacing whatever request was
     * repeating; it runs after each still is processed and after a new metering region is set
     * while previewing.
     */
    public void restartPreviewFrames() {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_PREVIEW;
                    FourFCamera2.this.mCaptureSession.setRepeatingRequest(FourFCamera2.this.getPreviewFramesRequest(), FourFCamera2.this.previewCallback, FourFCamera2.this.mBackgroundHandler);
                } catch (RuntimeException | CameraAccessException e) {
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
    }

    /**
     * Stores a single region used for both AE and AF. The inputs are fractions of the active
     * array; each is scaled by the array size minus 1 and floored.
     */
    @Override
    public void setExposureRegion(float normRectLeft, float normRectTop, float normRectRight, float normRectBottom) {
        if (!SupportDefinition.use_metering_areas()) {
            return;
        }
        if (this.mCharacteristics == null) {
            return;
        }
        final int max_regions_ae = this.mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (max_regions_ae == 0 && this.mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) == 0) {
            return;
        }
        final StringBuilder sb = new StringBuilder().append(StringTable.get(8439)).append(normRectLeft).append(StringTable.get(8440)).append(normRectTop).append(StringTable.get(8441)).append(normRectRight).append(StringTable.get(8442)).append(normRectBottom);
        final Rect sensorSize = this.mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        final StringBuilder sb2 = new StringBuilder().append(StringTable.get(8443)).append(sensorSize);
        // Example: a 4000x3000 array with fractions 0.25 and 0.75 gives left 999, right 2999, top
        // 749 and bottom 2249.
        final int sensorWidthM1 = sensorSize.width() - 1;
        final int sensorHeightM1 = sensorSize.height() - 1;
        final int regionLeftPx = (int) Math.floor(normRectLeft * sensorWidthM1);
        final int regionRightPx = (int) Math.floor(normRectRight * sensorWidthM1);
        final int regionTopPx = (int) Math.floor(normRectTop * sensorHeightM1);
        final int regionBottomPx = (int) Math.floor(normRectBottom * sensorHeightM1);
        // 1000 is the highest metering weight that camera2 accepts.
        final MeteringRectangle meteringRegion = new MeteringRectangle(regionLeftPx, regionTopPx, regionRightPx, regionBottomPx, 1000);
        final StringBuilder sb3 = new StringBuilder().append(StringTable.get(8444)).append(meteringRegion);
        this.meteringRegions = new MeteringRectangle[]{meteringRegion};
        // In preview the repeating request is rebuilt so the region takes effect at once; in other
        // states it applies to the next request that is built.
        if (this.mState == CameraSequenceState.STATE_PREVIEW) {
            this.restartPreviewFrames();
        }
    }

    /**
     * Stored on the main handler and read by setUpImageReaders in completeInit, so it must be
     * called before completeInit.
     */
    @Override
    public void setFullResolution(final int width, final int height) {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                FourFCamera2.this.mFullSize = new Size(width, height);
            }
        }, this.mainHandler);
    }

    @Override
    public void setPreviewHolder(final AspectRatioSafeFrameLayout argPreviewHolder) {
        this.mPreviewHolderRef = new WeakReference<AspectRatioSafeFrameLayout>(argPreviewHolder);
    }

    /**
     * The size is stored on the caller's thread, while the holder's aspect ratio of height over
     * width (1920x1080 gives 0.5625) is applied on the main handler; a cleared holder skips only
     * the aspect ratio.
     */
    @Override
    public void setPreviewResolution(final int width, final int height) {
        final StringBuilder sb = new StringBuilder().append(StringTable.get(8445)).append(width).append(StringTable.get(8446)).append(height);
        this.mPreviewSize = new Size(width, height);
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                final AspectRatioSafeFrameLayout previewHolder = FourFCamera2.this.mPreviewHolderRef.get();
                if (previewHolder == null) {
                    return;
                }
                final float aspectRatio = height / (float) width;
                previewHolder.setAspectRatio(aspectRatio);
            }
        }, this.mainHandler);
    }

    /**
     * Starts the repeating preview and also sends one fixed-focus frame at the minimum focus
     * distance, which previewCallback tags as GeneralPreview.
     */
    @Override
    public void startPreviewFrames() {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    FourFCamera2.this.mState = CameraSequenceState.STATE_PREVIEW;
                    FourFCamera2.this.mCaptureSession.setRepeatingRequest(FourFCamera2.this.getPreviewFramesRequest(), FourFCamera2.this.previewCallback, FourFCamera2.this.mBackgroundHandler);
                    FourFCamera2.this.mCaptureSession.capture(FourFCamera2.this.getFixedFocusPreviewRequest(FourFCamera2.this.getMinimumFocusDistance()), FourFCamera2.this.previewCallback, FourFCamera2.this.mBackgroundHandler);
                } catch (RuntimeException | CameraAccessException e) {
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
    }

    /**
     * Switches the repeating request to the paused request and blocks until that repeating
     * sequence ends. Each result is tagged Discard, so its image is dropped. The first result that
     * reports flash mode 0 (OFF) stops repeating, which completes the sequence and releases the
     * latch.
     */
    @Override
    public void stopPreviewFrames() {
        final CountDownLatch latch = new CountDownLatch(1);
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    FourFCamera2.this.mCaptureSession.setRepeatingRequest(FourFCamera2.this.getPausedPreviewFramesRequest(), new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureSequenceCompleted(final CameraCaptureSession session, final int sequenceId, final long frameNumber) {
                            latch.countDown();
                        }

                        @Override
                        public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
                            super.onCaptureCompleted(session, request, result);
                            FourFCamera2.this.mPreviewImageTaggingQueue.addMetadata(result, request, CapturePurpose.Discard);
                            if (result.get(CaptureResult.FLASH_MODE) != null && result.get(CaptureResult.FLASH_MODE) == 0) {
                                try {
                                    FourFCamera2.this.mCaptureSession.stopRepeating();
                                } catch (final RuntimeException | CameraAccessException e) {
                                }
                            }
                        }
                    }, null);
                } catch (RuntimeException | CameraAccessException e) {
                    // Releasing the latch on failure keeps the caller from waiting forever.
                    latch.countDown();
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
        try {
            latch.await();
        } catch (final InterruptedException ex) {
            FourFCameraIntegrationWrapper.fatalError();
        }
    }

    /**
     * Always takes the autofocus path; fixed-focus pictures go through takePictureFixedFocus
     * instead.
     */
    @Override
    public void takePicture() {
        this.begin_pre_catpure();
    }

    /**
     * Enters the fixed-focus sequence directly at STATE_PRECAPTURE with the clamped distance, so
     * the still follows the first result whose AE state is converged, flash-required or absent.
     */
    @Override
    public void takePictureFixedFocus(final float focusDistance_cm) {
        AndroidHelper.runWithHandlerAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    final float focusDistanceLegal = Math.max(focusDistance_cm, FourFCamera2.this.getMinimumFocusDistance());
                    FourFCamera2.this.mState = CameraSequenceState.STATE_PRECAPTURE;
                    FourFCamera2.this.mCaptureSession.setRepeatingRequest(FourFCamera2.this.getPreCaptureRequestFixedFocus_idle(focusDistanceLegal, false), FourFCamera2.this.preCaptureCallbackFixedFocus, FourFCamera2.this.mBackgroundHandler);
                } catch (RuntimeException | CameraAccessException e) {
                    FourFCameraIntegrationWrapper.fatalError();
                }
            }
        }, this.mainHandler);
    }

    /**
     * Steps of the capture sequences held in mState. The AWAITING states record what the autofocus
     * pre-capture is still waiting for, and STATE_REQUESTED_PICTURE keeps a second still from
     * being requested.
     */
    public enum CameraSequenceState {
        STATE_PREVIEW,
        STATE_FIXED_FOCUS_MOVING,
        STATE_FIXED_FOCUS_STEADY,
        STATE_AWAITING_AUTOFOCUS_PRECAPTURE,
        STATE_AWAITING_AUTOFOCUS,
        STATE_AWAITING_PRECAPTURE,
        STATE_PRECAPTURE,
        STATE_REQUESTED_PICTURE,
        STATE_IDLE;
    }

    /**
     * Tags on still-capture metadata that choose which sequence a disposed still restarts.
     */
    public enum StillCapturePurpose {
        StillCaptureFixedFocus,
        StillCaptureAutoFocus;
    }

    /**
     * Tags on preview metadata that choose whether a YUV frame goes out as a general preview
     * frame, as a focus-sweep frame, or not at all.
     */
    public enum CapturePurpose {
        GeneralPreview,
        FocusPreview_failed,
        FocusPreview_success,
        Discard;
    }
}
