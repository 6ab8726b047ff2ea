package com.qualevik.dmds.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.nio.charset.StandardCharsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.geometry.Rectangle;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;
import com.qualevik.dmds.managers.ScanOverlayController;
import com.qualevik.dmds.models.DMDSDefaultUiOptions;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSRect;
import com.qualevik.dmds.models.ScanProgress;
import com.qualevik.dmds.utils.DMDSError;
import com.qualevik.dmds.utils.ValidationUtils;
import com.sc.retail.scmobile.R;

import app.document.RecognizerUtils;
import app.recognition.DocOptions;
import app.recognition.DocRecognizers;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import o6.DaonScanListener;
import resources.Layouts;

/**
 * The document scan view: a RecognizerRunnerView that runs the reader of the first document type
 * (DocRecognizers' bundle for the options), with the ScanOverlayController over it. The outcome of
 * the first valid scan is kept in {@link #sResultData} for the preview screen and handed to the
 * listener; a timed-out scan is reported as an error, a camera or engine failure as a fatal one.
 * The host drives it through create, start, resume, pause, stop and destroy.
 */
public class DMDSScanView extends FrameLayout {

    /** Outcome of the last successful scan, read by DMDSPreviewActivity. */
    @Nullable
    public static RecognitionOutcome sResultData;

    private RecognizerRunnerView runnerView;
    private View overlayRoot;
    private ScanOverlayController overlay;
    @Nullable
    private RecognizerFactory factory;
    @Nullable
    private DaonScanListener listener;
    private boolean failed;

    private final ScanResultListener resultListener = new ScanResultListener() {
        @Override
        public void onScanningDone(@NonNull RecognitionSuccessType successType) {
            if (listener == null || factory == null) {
                return;
            }
            // the recognizers report an unsuccessful scan only when they timed out
            if (successType == RecognitionSuccessType.UNSUCCESSFUL) {
                listener.onError(new DMDSError(getContext().getString(R.string.error_msg_scan_timeout), null));
                return;
            }
            RecognitionOutcome outcome = factory.getOutcome();
            if (outcome == null) {
                runnerView.resumeScanning(true);
                return;
            }
            sResultData = outcome;
            overlay.setScanProgress2(ScanProgress.DONE);
            overlay.keepScreenAwake();
            listener.onScanResult(outcome.getResult());
        }
    };

    private final BaseCameraEventsListener cameraEvents = new BaseCameraEventsListener() {
        @Override
        public void onCameraPreviewStarted() {
            if (listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onCameraPreviewStopped() {
        }

        /** A camera or engine failure ends the scan; it is reported once. */
        @Override
        public void onError(@NonNull Throwable throwable) {
            if (failed || listener == null) {
                return;
            }
            failed = true;
            runnerView.pauseScanning();
            listener.onFatalError(new DMDSError(throwable.getMessage(), null));
        }

        @Override
        public void onAutofocusFailed() {
        }

        @Override
        public void onAutofocusStarted(@Nullable Rect[] areas) {
        }

        @Override
        public void onAutofocusStopped(@Nullable Rect[] areas) {
        }
    };

    public DMDSScanView(@NonNull Context context) {
        super(context);
        init();
    }

    public DMDSScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        runnerView = new RecognizerRunnerView(getContext());
        runnerView.setScanResultListener(resultListener);
        runnerView.setCameraEventsListener(cameraEvents);
        overlayRoot = LayoutInflater.from(getContext()).inflate(Layouts.scanOverlay, runnerView, false);
        overlay = new ScanOverlayController(overlayRoot, runnerView);
        overlay.inflateViews();
        overlay.applyUiOptions(new DMDSDefaultUiOptions());
        addView(runnerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Checks the options and builds the reader of the first document type; options that are not
     * valid are reported as a fatal error and nothing is built.
     */
    public void create(@Nullable DMDSOptions options, @Nullable DaonScanListener listener) {
        this.listener = listener;
        DMDSError error = ValidationUtils.validateOptions(options, getContext());
        if (error != null) {
            failed = true;
            if (listener != null) {
                listener.onFatalError(error);
            }
            return;
        }
        DocOptions.adjustOptions(options);
        if (options.getSdkData() != null) {
            RecognizerUtils.initLicense(new String(options.getSdkData(), StandardCharsets.UTF_8), getContext());
        }
        sResultData = null;
        factory = new DocRecognizers().getRecognizer(options.getDocumentTypes().get(0));
        RecognizerBundle bundle = factory.createBundle(options);
        bundle.setNumMsBeforeTimeout(options.getScanTimeoutSeconds() * 1000);
        runnerView.setRecognizerBundle(bundle);
        runnerView.addChildView(overlayRoot, false);
        runnerView.create();
    }

    public void start() {
        if (runnerView.getState() == RecognizerRunnerView.State.CREATED) {
            runnerView.start();
        }
    }

    public void resume() {
        if (runnerView.getState() == RecognizerRunnerView.State.STARTED) {
            runnerView.resume();
        }
    }

    /** Scans again from the start. */
    public void restartScanning() {
        if (!failed) {
            overlay.setInProgress();
            runnerView.resumeScanning(true);
        }
    }

    public void pauseScanning() {
        runnerView.pauseScanning();
    }

    public void pause() {
        if (runnerView.getState() == RecognizerRunnerView.State.RESUMED) {
            runnerView.pause();
        }
    }

    public void stop() {
        if (runnerView.getState() == RecognizerRunnerView.State.STARTED) {
            runnerView.stop();
        }
    }

    public void destroy() {
        if (runnerView.getState() == RecognizerRunnerView.State.CREATED) {
            runnerView.destroy();
        }
        listener = null;
    }

    /**
     * The part of the frame the reader reads, as fractions of the view. The host shows the region
     * itself (the document dialog's mask), so show is not used; the region does not rotate with the
     * device.
     */
    public void setScanningRegion(@NonNull DMDSRect region, boolean show) {
        runnerView.setScanningRegion(new Rectangle(region.getX(), region.getY(), region.getWidth(), region.getHeight()), false);
    }
}
