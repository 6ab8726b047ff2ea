package com.microblink.fragment.overlay.verification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.microblink.entities.recognizers.HighResImagesBundle;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.framegrabber.FrameGrabberRecognizer;
import com.microblink.fragment.LifecycleObserver;
import com.microblink.fragment.RecognizerRunnerFragment;
import com.microblink.fragment.overlay.OverlayState;
import com.microblink.fragment.overlay.ScanningOverlay;
import com.microblink.fragment.overlay.components.ErrorDialogFactory;
import com.microblink.fragment.overlay.components.ScanSoundPlayer;
import com.microblink.fragment.overlay.components.TorchController;
import com.microblink.fragment.overlay.components.feedback.OcrDotsFeedbackHandler;
import com.microblink.fragment.overlay.components.feedback.PointSetFeedbackHandler;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.fragment.overlay.verification.settings.BaseVerificationOverlaySettings;
import com.microblink.geometry.Rectangle;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.image.DebugImageListener;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.highres.HighResImageWrapper;
import com.microblink.library.R;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.metadata.detection.FailedDetectionCallback;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.metadata.detection.points.PointsDetectionCallback;
import com.microblink.metadata.detection.points.PointsType;
import com.microblink.metadata.glare.GlareCallback;
import com.microblink.metadata.recognition.FirstSideRecognitionCallback;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.OnActivityFlipListener;
import com.microblink.view.OrientationAllowedListener;
import com.microblink.view.recognition.HighResImageListener;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ns.StringTable;

/**
 * Drives a fixed sequence of verification steps: a document scan (first side, then second side)
 * and an optional additional step. Between steps it reconfigures the RecognizerRunnerView and
 * collects high-res images. It acts as its own GlareCallback, registered in
 * createMetadataCallbacks.
 */
public abstract class BaseVerificationOverlayController<T extends BaseVerificationOverlaySettings> implements ScanningOverlay, GlareCallback {

    @NonNull
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @NonNull
    protected T mOverlaySettings;

    @NonNull
    protected ScanResultListener mScanResultListener;

    @Nullable
    protected RecognizerRunnerFragment mRecognizerRunnerFragment;

    @Nullable
    protected RecognizerRunnerView mRecognizerRunnerView;

    @NonNull
    private HighResImagesBundle highResImagesBundle = new HighResImagesBundle();

    @NonNull
    protected Context mApplicationContext;

    private AlertDialog errorDialog;

    @Nullable
    private DocumentSide documentSide;

    private VerificationStep[] verificationSteps;

    private int currentStepIndex;

    private AdditionalStepConfiguration additionalStepConfiguration;

    private VerificationStepListener verificationStepListener;

    private CameraType currentCameraType;

    private ScanSoundPlayer scanSoundPlayer = new ScanSoundPlayer();

    private TorchController torchController = new TorchController();

    private DocumentRecognizerManager documentRecognizerManager = new DocumentRecognizerManager();

    @NonNull
    protected OverlayState mOverlayState = OverlayState.DESTROYED;

    private OcrDotsFeedbackHandler ocrDotsFeedbackHandler = new OcrDotsFeedbackHandler();

    private PointSetFeedbackHandler pointSetFeedbackHandler = new PointSetFeedbackHandler(PointsType.MRTD_DETECTION);

    private ErrorDialogFactory errorDialogFactory = new ErrorDialogFactory();

    /**
     * Steps of the verification process.
     */
    public enum VerificationStep {
        /**
         * Document scanning step.
         * Uses the camera type from the overlay camera settings.
         * Recognizers and recognition timeout are obtained from {@link DocumentRecognizerManager}.
         */
        DOCUMENT_SCAN,
        /**
         * Additional step.
         * Uses {@link AdditionalStepConfiguration#getCameraType()} to determine which camera should be used.
         */
        ADDITIONAL
    }

    /**
     * Represents a side of a document used in the {@link VerificationStep#DOCUMENT_SCAN} step.
     */
    public enum DocumentSide {
        /**
         * Front side.
         */
        FIRST_SIDE,
        /**
         * Back side.
         */
        SECOND_SIDE
    }

    /**
     * Removes every pending posted runnable, so queued step changes or view recreation never run
     * after destroy. It is called from onDestroy.
     */
    public void cleanup() {
        scanSoundPlayer.clear();
        mRecognizerRunnerFragment = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Override this method and return additional step configuration, or
     * return null - if no additional step is needed.
     *
     * It is guaranteed this method is called before the {@link #createDocumentStepCameraOverlay()}.
     *
     * @return additional step configuration, or null if no additional step should be performed.
     */
    @Nullable
    public abstract AdditionalStepConfiguration createAdditionalStepConfiguration();

    /**
     * Called when scanning of the first side of the document starts.
     */
    public abstract void onStartDocumentFirstSide(boolean isFirstDisplay);

    /**
     * Called right before the second side of document will be scanned.
     */
    public abstract void onStartDocumentSecondSide(boolean isFirstDisplay);

    /**
     * Called when the view needs to create a camera overlay for document scanning step.
     */
    @NonNull
    public abstract View createDocumentStepCameraOverlay();

    /**
     * Called whenever glare state has changed in the RecognizerRunnerView.
     *
     * @param glare true if glare is detected, false otherwise.
     */
    @Override
    public abstract void onGlare(boolean glare);

    /**
     * The current image listener is read once here. A later change in the settings does not reach
     * the recognizer bundles built afterwards.
     */
    public BaseVerificationOverlayController(@NonNull T overlaySettings, @NonNull ScanResultListener scanResultListener) {
        mOverlaySettings = overlaySettings;
        documentRecognizerManager.setRecognizerBundle(overlaySettings.getRecognizerBundle());
        mScanResultListener = scanResultListener;
        this.currentImageListener = mOverlaySettings.getCurrentImageListener();
    }

    /**
     * Called when the overall state of the overlay has changed.
     *
     * @param overlayState whether overlay is attached to fragment and if fragment is currently running
     */
    public void onOverlayStateUpdated(@NonNull OverlayState overlayState) {
    }

    /**
     * Stores the new overlay state and notifies {@link #onOverlayStateUpdated(OverlayState)}.
     */
    private void setOverlayState(@NonNull OverlayState overlayState) {
        mOverlayState = overlayState;
        onOverlayStateUpdated(overlayState);
    }

    /**
     * Called when recognition is done.
     *
     * @param recognitionSuccessType type of the recognize success.
     *                               If no additional step is set, the scanning is directly finished,
     *                               otherwise the additional step will be performed.
     */
    @Override
    public void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType) {
        // An unsuccessful result is ignored without pausing, so scanning simply continues.
        if (recognitionSuccessType == RecognitionSuccessType.UNSUCCESSFUL) {
            return;
        }
        // Pausing first stops further results from arriving while a dialog, capture or step change
        // is pending.
        pauseScanning();
        scanSoundPlayer.play();

        // The data-match check applies only to the document scan step. Returning here leaves the
        // step index unchanged and scanning paused; only the retry dialog's button resumes it.
        if (verificationSteps[currentStepIndex] == VerificationStep.DOCUMENT_SCAN && mOverlaySettings.isDocumentDataMatchRequired() && documentRecognizerManager.isDocumentDataMismatch()) {
            if (recognitionSuccessType == RecognitionSuccessType.PARTIAL) {
                // recognizer had timed out
                showRecognitionTimeoutDialog();
            } else if (recognitionSuccessType == RecognitionSuccessType.SUCCESSFUL) {
                // document sides did not match
                showSidesNotMatchingDialog();
            }
            return;
        }

        // With high-res capture enabled, advancing waits for the captured image, so the image is
        // already in the bundle when the step changes or scanning finishes.
        if (mOverlaySettings.isHighResSuccessFrameCaptureEnabled()) {
            mRecognizerRunnerView.captureHighResImage(new HighResImageListener() {
                @Override
                public void onHighResImageAvailable(@NonNull HighResImageWrapper capture) {
                    highResImagesBundle.addImage(capture);
                    advanceOrFinish();
                }
            });
        } else {
            advanceOrFinish();
        }
    }

    /**
     * Runs on the thread that delivered the result, so the step change is posted to the main
     * handler. With steps [DOCUMENT_SCAN, ADDITIONAL] the length is 2, so index 1 is the last step
     * and finishes the scan.
     */
    @WorkerThread
    private void advanceOrFinish() {
        final boolean isLastStep = currentStepIndex == verificationSteps.length - 1;
        if (isLastStep) {
            final RecognitionSuccessType successType = documentRecognizerManager.getSuccessType();
            // The document manager's success type is downgraded to PARTIAL when an additional step
            // exists and its recognizer result is not Valid.
            finishScanning(additionalStepConfiguration != null && ((Recognizer.Result) additionalStepConfiguration.getRecognizer().getResult()).getResultState() != Recognizer.Result.State.Valid
                    ? RecognitionSuccessType.PARTIAL
                    : successType);
        } else {
            // The index is incremented before posting, so the posted reconfiguration reads the new
            // step.
            currentStepIndex++;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The first display of the new step resumes scanning and replaces the previous
                    // step's overlay view.
                    reconfigureForStep(true, true, true);
                }
            });
        }
    }

    /**
     * Reports the final recognition result to the {@link ScanResultListener} and resumes scanning.
     *
     * @param recognitionSuccessType success type of recognition.
     */
    public void finishScanning(@NonNull RecognitionSuccessType recognitionSuccessType) {
        // The listener is notified before scanning resumes.
        mScanResultListener.onScanningDone(recognitionSuccessType);

        resumeScanning();
    }

    /**
     * Resumes scanning if the recognizer runner view exists. Scanning state is kept only
     * while scanning the second side of the document.
     */
    @AnyThread
    public void resumeScanning() {
        if (mRecognizerRunnerView == null) {
            return;
        }
        // The flag is false only on the document's second side, so state gathered while scanning
        // the first side is kept across the resume.
        mRecognizerRunnerView.resumeScanning(
                !(
                        verificationSteps[currentStepIndex] == VerificationStep.DOCUMENT_SCAN
                        && documentSide == DocumentSide.SECOND_SIDE
        ));
    }

    /**
     * Pauses scanning if the recognizer runner view exists.
     */
    @AnyThread
    public void pauseScanning() {
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.pauseScanning();
        }
    }

    @Override
    public void onRecognizerRunnerFragmentAttached(@NonNull RecognizerRunnerFragment recognizerRunnerFragment, @NonNull Activity activity) {
        mRecognizerRunnerFragment = recognizerRunnerFragment;
        // The application context is used for strings and for creating the step container.
        mApplicationContext = activity.getApplicationContext();

        mRecognizerRunnerFragment.registerLifecycleObserver(mLifecycleObserver);
        mRecognizerRunnerFragment.setCameraEventsListener(cameraEventsListener);
        mRecognizerRunnerFragment.setSplashScreenResourceId(mOverlaySettings.getSplashResourceId());
    }

    /**
     * The view must be stored before both setup calls. setupSteps must run before
     * setupRecognizerRunnerView, which indexes verificationSteps. This order also keeps the
     * promise that createAdditionalStepConfiguration runs before createDocumentStepCameraOverlay.
     */
    @Override
    public void onRecognizerRunnerViewCreated(@NonNull RecognizerRunnerFragment fragment) {
        mRecognizerRunnerView = fragment.getRecognizerRunnerView();
        setupSteps();
        setupRecognizerRunnerView();
        scanSoundPlayer.initialize(mRecognizerRunnerFragment.getActivity(), mOverlaySettings.getBeepSoundResourceId());
    }

    /**
     * Perform custom action when recognition fails due to timeout.
     * The default behavior is to show the user an
     * {@link AlertDialog} with an explanation what went wrong and with an option to
     * retry scanning.
     */
    public void showRecognitionTimeoutDialog() {
        showRetryDialog(
                mApplicationContext.getString(R.string.mb_recognition_timeout_dialog_title),
                mApplicationContext.getString(R.string.mb_recognition_timeout_dialog_message),
                mApplicationContext.getString(R.string.mb_recognition_timeout_dialog_retry_button)
        );
    }

    /**
     * Perform custom action when sides on document didn't match (if document data
     * matching is required by the overlay settings).
     * The default behavior is to show the user an
     * {@link AlertDialog} with an explanation what went wrong and with an option to
     * retry scanning.
     */
    public void showSidesNotMatchingDialog() {
        VerificationResources vr = mOverlaySettings.getVerificationResources();
        showRetryDialog(
                vr.getSidesNotMatchingTitle(),
                vr.getSidesNotMatchingMessage(),
                vr.getSidesNotMatchingButtonText()
        );
    }

    /**
     * Shows a non-cancelable {@link AlertDialog} with the given title, message and button text.
     * Pressing the button restarts the verification from the first step and resumes scanning.
     */
    public void showRetryDialog(@NonNull String title, @NonNull String message, @NonNull String buttonText) {
        // The dialog is not cancelable, so the button is the only way out. That matters because it
        // is the only path that resumes the paused scanning. It uses the fragment's activity
        // rather than the application context, since Android dialogs need an activity context.
        AlertDialog alertDialog = new AlertDialog.Builder(mRecognizerRunnerFragment.getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The step is reset before resuming, so the resume flag is computed for
                        // the first step and side.
                        retryScanning();

                        resumeScanning();
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * Restarts the verification from the first step.
     */
    private void retryScanning() {
        // start over with the first step and scanning first document side
        currentStepIndex = 0;
        if (documentSide != null) {
            documentSide = DocumentSide.FIRST_SIDE;
        }
        reconfigureForStep(true, false, false);
    }

    /**
     * Call when torch button should be created
     * @param button image view that will act as the torch button.
     */
    @AnyThread
    public void setTorchButton(@Nullable ImageView button) {
        torchController.setup(button, mRecognizerRunnerView, mOverlaySettings.getControlButtonResources().getTorchOffButtonDrawableId(), mOverlaySettings.getControlButtonResources().getTorchOnButtonDrawableId());
    }

    public void setTorchState(boolean enabled) {
        torchController.updateTorchState(enabled);
    }

    /**
     * Set torch state listener.
     *
     * @param listener listener for torch state
     */
    public void setTorchStateListener(@Nullable OverlayTorchStateListener listener) {
        torchController.setTorchStateListener(listener);
    }

    /**
     * Set verification step listener.
     *
     * @param verificationStepListener listener to use
     */
    @AnyThread
    public void setVerificationStepListener(@Nullable VerificationStepListener verificationStepListener) {
        this.verificationStepListener = verificationStepListener;
    }

    /**
     * Returns Camera type that is used for given verification step.
     * For {@link VerificationStep#DOCUMENT_SCAN} step, returns camera type
     * set in the overlay camera settings.
     * For {@link VerificationStep#ADDITIONAL} returns camera type
     * set in {@link AdditionalStepConfiguration}.
     *
     * @param step verification step for which to return camera type
     *
     * @return the type of a camera that should be used for that verification step
     */
    private CameraType getCameraTypeForStep(VerificationStep step) {
        // additionalStepConfiguration is non-null whenever ADDITIONAL is in the step list, since
        // setupSteps adds that step only in that case.
        if (step == VerificationStep.ADDITIONAL) {
            return additionalStepConfiguration.getCameraType();
        } else {
            return mOverlaySettings.getCameraSettings().type;
        }
    }

    /**
     * Builds the recognizerBundle for given verification step.
     * For {@link VerificationStep#DOCUMENT_SCAN}, {@link DocumentRecognizerManager} is used for
     * recognizer creation and timeout calculation. For {@link VerificationStep#ADDITIONAL}
     * values defined in {@link AdditionalStepConfiguration} is used for the same.
     *
     * @param step verification step for which to build the recognizerBundle
     *
     * @return built recognizerBundle
     */
    private RecognizerBundle buildRecognizerBundle(VerificationStep step) {
        List<Recognizer<?>> recognizers = new ArrayList<>();

        // The timeout stays 0 only if the switch matches no step.
        int numMsBeforeTimeout = 0;

        switch (step) {
            case DOCUMENT_SCAN:
                numMsBeforeTimeout = documentRecognizerManager.getNumMsBeforeTimeout();
                // The recognizers depend on the current documentSide, so the second side can use a
                // different set than the first.
                Collections.addAll(recognizers, documentRecognizerManager.getRecognizersForSide(documentSide));
                break;
            case ADDITIONAL:
                recognizers.add(additionalStepConfiguration.getRecognizer());
                numMsBeforeTimeout = additionalStepConfiguration.getNumMsBeforeTimeout();
                break;
        }

        // At most one existing frame grabber is removed because of the break. The new grabber is
        // always appended last.
        if (currentImageListener != null) {
            // replace any existing frame grabber with one that reports to the current image listener
            Iterator<Recognizer<?>> iter = recognizers.iterator();
            while (iter.hasNext()) {
                if (iter.next() instanceof FrameGrabberRecognizer) {
                    iter.remove();
                    break;
                }
            }
            recognizers.add(new FrameGrabberRecognizer(currentImageListener));
        }


        Recognizer<?>[] finalArray = recognizers.toArray(new Recognizer[recognizers.size()]);
        RecognizerBundle recognizerBundle = new RecognizerBundle(finalArray);
        recognizerBundle.setNumMsBeforeTimeout(numMsBeforeTimeout);
        return recognizerBundle;
    }

    /**
     * Called to reconfigure overlay controller for current step.
     *
     * @param isFirstDisplay true if it is initial configuration
     * @param resumeScanning true if scanning should be resumed
     * @param cleanup true if the step overlay view should be replaced
     */
    private void reconfigureForStep(final boolean isFirstDisplay, boolean resumeScanning, final boolean cleanup) {
        // Restarting from the first step discards images captured during the earlier attempt.
        if (currentStepIndex == 0) {
            // if the flow just started, clear images
            highResImagesBundle.clearImages();
        }
        final VerificationStep step = verificationSteps[currentStepIndex];
        // A step that needs a different camera recreates the whole view. In that branch the
        // recognizers, feedback and step listeners are not touched here.
        if (getCameraTypeForStep(step) != currentCameraType) {
            // recreate recognizer runner view
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRecognizerRunnerFragment.recreateRecognizerRunnerView();
                }
            });
        } else {
            clearFeedback();
            if (cleanup) {
                // Replacing the overlay view is posted to the main handler because this method can
                // be reached from the result thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        documentStepContainer.removeAllViews();
                        documentStepContainer.addView(createStepOverlay(step));
                    }
                });
            }
            // just reset the recognizerBundle
            mRecognizerRunnerView.reconfigureRecognizers(buildRecognizerBundle(step));
            notifyStepStarted(isFirstDisplay);
            if (resumeScanning) {
                resumeScanning();
            }
        }
    }

    /**
     * Steps are always ordered DOCUMENT_SCAN, then ADDITIONAL. documentSide is set to FIRST_SIDE
     * only when a document bundle exists, and is reset each time the view is created. If neither
     * step applies, an IllegalStateException is thrown.
     */
    private void setupSteps() {
        additionalStepConfiguration = createAdditionalStepConfiguration();
        List<VerificationStep> steps = new ArrayList<>();
        if (documentRecognizerManager.hasRecognizerBundle()) {
            steps.add(VerificationStep.DOCUMENT_SCAN);
            documentSide = DocumentSide.FIRST_SIDE;
        }
        if (additionalStepConfiguration != null) {
            steps.add(VerificationStep.ADDITIONAL);
        }
        if (steps.size() == 0) {
            throw new IllegalStateException(StringTable.get(31784));
        }
        verificationSteps = steps.toArray(new VerificationStep[steps.size()]);
    }

    private FrameLayout documentStepContainer;

    /**
     * Child views are built from the same metadata callbacks object that is set on the view at the
     * end.
     */
    private void setupRecognizerRunnerView() {
        // metadata callbacks object will store callbacks from RecognizerRunnerView.
        final MetadataCallbacks metadataCallbacks = createMetadataCallbacks();
        mRecognizerRunnerView.setOnActivityFlipListener(activityFlipListener);

        mRecognizerRunnerView.setRecognizerBundle(buildRecognizerBundle(verificationSteps[currentStepIndex]));

        mRecognizerRunnerView.setHighResFrameCaptureEnabled(mOverlaySettings.isHighResSuccessFrameCaptureEnabled());

        if (shouldLockToPortrait()) {
            mRecognizerRunnerView.setInitialOrientation(Orientation.ORIENTATION_PORTRAIT);
        }

        // Camera settings are applied before setCameraType, so the step's camera type wins over
        // the type in the settings.
        mOverlaySettings.getCameraSettings().apply(mRecognizerRunnerView);

        // Recorded so reconfigureForStep can tell whether the next step needs the view recreated.
        currentCameraType = getCameraTypeForStep(verificationSteps[currentStepIndex]);

        mRecognizerRunnerView.setCameraType(currentCameraType);

        mRecognizerRunnerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(@NonNull Orientation orientation) {
                // Rotation is allowed when not locked to portrait, or while in multi-window mode.
                return !shouldLockToPortrait() || mRecognizerRunnerFragment.getActivity().isInMultiWindowMode();
            }
        });

        // Views are added in order: point set feedback, OCR dots, then the step container on top.
        mRecognizerRunnerView.addChildView(pointSetFeedbackHandler.createView(mRecognizerRunnerView, metadataCallbacks), false);
        mRecognizerRunnerView.addChildView(ocrDotsFeedbackHandler.createView(mRecognizerRunnerView, metadataCallbacks), false);

        // A separate container lets the step overlay be swapped without touching the feedback
        // views.
        documentStepContainer = new FrameLayout(mApplicationContext);
        documentStepContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        documentStepContainer.addView(createStepOverlay(verificationSteps[currentStepIndex]));

        mRecognizerRunnerView.addChildView(documentStepContainer, false);

        mRecognizerRunnerView.setMetadataCallbacks(metadataCallbacks);
    }

    private View createStepOverlay(VerificationStep step) {
        if (step == VerificationStep.ADDITIONAL) {
            return additionalStepConfiguration.createStepCameraOverlay();
        } else {
            return createDocumentStepCameraOverlay();
        }
    }

    /**
     * @return true if activity must be locked to portrait mode, false if activity can be rotated.
     */
    public boolean shouldLockToPortrait() {
        // Default is true, which sets the initial orientation to portrait.
        return true;
    }

    /**
     * Creates metadata callbacks that will be set to the
     * {@link RecognizerRunnerView}. You can override this method
     * and update created result to add more callbacks and handle them.
     * Make sure that you always call super method before updating the
     * metadata callbacks object.
     *
     * @return metadata callbacks that will be set to the {@link RecognizerRunnerView}
     */
    @NonNull
    public MetadataCallbacks createMetadataCallbacks() {
        MetadataCallbacks metadataCallbacks = new MetadataCallbacks();
        metadataCallbacks.setFailedDetectionCallback(failedDetectionCallback);
        metadataCallbacks.setPointsDetectionCallback(pointsDetectionCallback);
        metadataCallbacks.setFirstSideRecognitionCallback(firstSideRecognitionCallback);
        metadataCallbacks.setGlareCallback(this);
        DebugImageListener listener = mOverlaySettings.getDebugImageListener();
        // The debug image callback is set only when the settings provide a listener.
        if (listener != null) {
            metadataCallbacks.setDebugImageCallback(listener);
        }
        return metadataCallbacks;
    }

    @AnyThread
    @NonNull
    public HighResImagesBundle getHighResImagesBundle() {
        return highResImagesBundle;
    }

    /**
     * For a document scan, documentSide is set by setupSteps. The subclass hook runs before the
     * external listener.
     */
    private void notifyStepStarted(final boolean isFirstDisplay) {
        final VerificationStep currentStep = verificationSteps[currentStepIndex];
        if (currentStep == VerificationStep.DOCUMENT_SCAN) {
            switch (documentSide) {
                case FIRST_SIDE:
                    onStartDocumentFirstSide(isFirstDisplay);
                    if (verificationStepListener != null) {
                        verificationStepListener.onStartDocumentFirstSide();
                    }
                    break;
                case SECOND_SIDE:
                    onStartDocumentSecondSide(isFirstDisplay);
                    if (verificationStepListener != null) {
                        verificationStepListener.onStartDocumentSecondSide();
                    }
                    break;
            }
        } else {
            if (currentStep == VerificationStep.ADDITIONAL) {
                additionalStepConfiguration.getAdditionalStepEventListener().onStartAdditionalStep(isFirstDisplay);
            }
        }
    }

    /**
     * Runs from the first-side callback without changing the step index. Resuming with false
     * matches resumeScanning on the second side.
     */
    private void proceedToSecondSide() {
        scanSoundPlayer.play();
        documentSide = DocumentSide.SECOND_SIDE;
        mRecognizerRunnerView.reconfigureRecognizers(buildRecognizerBundle(VerificationStep.DOCUMENT_SCAN));
        clearFeedback();
        notifyStepStarted(true);
        mRecognizerRunnerView.resumeScanning(false);
    }

    @CallSuper
    public void onCameraPreviewStarted() {
        torchController.onTorchSupportStatusAvailable();
        // Metering areas are set only while the overlay is resumed.
        if (mOverlayState == OverlayState.RESUMED) {
            mRecognizerRunnerView.setMeteringAreas(new RectF[]{
                    new Rectangle(0.33f, 0.33f, 0.33f, 0.33f).toRectF()
            }, true);
        }
    }

    private final LifecycleObserver mLifecycleObserver = new LifecycleObserver() {
        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            setOverlayState(OverlayState.CREATED);
            if (savedInstanceState != null) {
                // The step index is restored from saved state and defaults to 0.
                currentStepIndex = savedInstanceState.getInt(StringTable.get(41782), 0);
            } else {
                currentStepIndex = 0;
            }
        }

        @Override
        public void onStart() {
            setOverlayState(OverlayState.STARTED);
        }

        @Override
        public void onResume() {
            setOverlayState(OverlayState.RESUMED);

            // A camera error raised while not started is kept and shown once here, then cleared.
            if (errorDialog != null) {
                errorDialog.show();
                errorDialog = null;
            }

            onRecognizerRunnerFragmentResume();
        }

        @Override
        public void onPause() {
            // Pause maps back to STARTED and stop to CREATED, mirroring the fragment lifecycle.
            setOverlayState(OverlayState.STARTED);

            onRecognizerRunnerFragmentPause();
        }

        @Override
        public void onStop() {
            setOverlayState(OverlayState.CREATED);
        }

        @Override
        public void onDestroy() {
            setOverlayState(OverlayState.DESTROYED);

            cleanup();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            onRecognizerRunnerFragmentSaveInstanceState(outState);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            final int orientation = mRecognizerRunnerView.getHostScreenOrientation();

            ocrDotsFeedbackHandler.onOrientationChange(orientation);
            pointSetFeedbackHandler.onOrientationChange(orientation);
        }
    };

    @CallSuper
    public void onRecognizerRunnerFragmentSaveInstanceState(final @Nullable Bundle outState) {
        outState.putInt(StringTable.get(41782), currentStepIndex);
        // Saved state of the manager and the image bundle is cleared again in
        // onRecognizerRunnerFragmentResume.
        documentRecognizerManager.saveState();
        highResImagesBundle.saveState();
    }

    @CallSuper
    public void onRecognizerRunnerFragmentPause() {
    }

    /**
     * Glare and feedback are reset on every resume. A scan interrupted on the second side falls
     * back to the first side without replacing the overlay or resuming scanning. Otherwise
     * listeners are re-notified with isFirstDisplay false.
     */
    @CallSuper
    public void onRecognizerRunnerFragmentResume() {
        documentRecognizerManager.clearSavedState();
        highResImagesBundle.clearSavedState();

        onGlare(false);
        clearFeedback();

        if (verificationSteps[currentStepIndex] == VerificationStep.DOCUMENT_SCAN && documentSide == DocumentSide.SECOND_SIDE) {
            documentSide = DocumentSide.FIRST_SIDE;
            reconfigureForStep(false, false, false);
        } else {
            notifyStepStarted(false);
        }
    }

    private void clearFeedback() {
        ocrDotsFeedbackHandler.clear();
        pointSetFeedbackHandler.clear();
    }

    private final BaseCameraEventsListener cameraEventsListener = new BaseCameraEventsListener() {
        @Override
        public void onError(@NonNull final Throwable exc) {
            // The dialog's action leaves the screen through a back press. It is shown now only
            // when STARTED or RESUMED; otherwise onResume shows it.
            errorDialog = errorDialogFactory.createErrorDialog(mRecognizerRunnerFragment.getActivity(), exc, new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
            if (mOverlayState == OverlayState.RESUMED
                    || mOverlayState == OverlayState.STARTED) {
                // show dialog immediately
                errorDialog.show();
                errorDialog = null;
            }
        }

        @Override
        public void onCameraPreviewStopped() {
        }

        @Override
        public void onAutofocusFailed() {
        }

        @Override
        public void onAutofocusStarted(Rect[] areas) {
        }

        @Override
        public void onAutofocusStopped(Rect[] areas) {
        }

        @Override
        public void onCameraPreviewStarted() {
            BaseVerificationOverlayController.this.onCameraPreviewStarted();
        }
    };

    public final void onBackPressed() {
        mRecognizerRunnerFragment.getActivity().onBackPressed();
    }

    private final OnActivityFlipListener activityFlipListener = new OnActivityFlipListener() {
        @Override
        public void onActivityFlip() {
            if (mRecognizerRunnerView == null) {
                return;
            }
            // The orientation is read on the main thread after the flip has been posted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    final int orientation = mRecognizerRunnerView.getHostScreenOrientation();

                    ocrDotsFeedbackHandler.onOrientationChange(orientation);
                    pointSetFeedbackHandler.onOrientationChange(orientation);
                }
            });
        }
    };

    private final FailedDetectionCallback failedDetectionCallback = new FailedDetectionCallback() {
        @Override
        public void onDetectionFailed() {
            clearFeedback();
        }
    };

    private final PointsDetectionCallback pointsDetectionCallback = new PointsDetectionCallback() {
        @Override
        public void onPointsDetection(@NonNull DisplayablePointsDetection displayablePointsDetection) {
            ocrDotsFeedbackHandler.onPointsDetection(displayablePointsDetection);
            pointSetFeedbackHandler.onPointsDetection(displayablePointsDetection);
        }
    };

    private final FirstSideRecognitionCallback firstSideRecognitionCallback = new FirstSideRecognitionCallback() {
        @Override
        public void onFirstSideRecognitionFinished() {
            // Only acts on the first side of the document step, so a repeated callback after the
            // switch to the second side is ignored.
            if (verificationSteps[currentStepIndex] == VerificationStep.DOCUMENT_SCAN && documentSide == DocumentSide.FIRST_SIDE) {
                // Paused before the optional capture so no result arrives during the side change.
                mRecognizerRunnerView.pauseScanning();

                if (mOverlaySettings.isHighResSuccessFrameCaptureEnabled()) {
                    mRecognizerRunnerView.captureHighResImage(new HighResImageListener() {
                        @Override
                        public void onHighResImageAvailable(@NonNull HighResImageWrapper capture) {
                            highResImagesBundle.addImage(capture);
                            proceedToSecondSide();
                        }
                    });
                } else {
                    proceedToSecondSide();
                }
            }
        }
    };

    private CurrentImageListener currentImageListener;
}
