package com.qualevik.dmds.views;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.recognition.NativeRecognizerWrapper;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.recognition.RecognizerError;
import com.microblink.recognition.callback.RecognitionProcessCallback;
import com.microblink.secured.PreviewFrame;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.utils.DMDSError;
import com.qualevik.dmds.utils.ValidationUtils;

import app.document.DocumentUtils;
import app.recognition.DocOptions;
import app.recognition.DocRecognizers;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

/**
 * The document scan screen's view: it takes the scan options, builds the reader for the first
 * document type, runs the camera frames through the recognizer bundle and keeps the outcome of
 * the first successful frame in {@link #sResultData} for the preview screen.
 */
public class DMDSScanView extends FrameLayout {

    /** Listener of the scan. */
    public interface ScanListener {
        void onScanSuccess(@NonNull RecognitionOutcome outcome);

        void onScanError(@NonNull String message);
    }

    /** Outcome of the last successful scan, read by DMDSPreviewActivity. */
    @Nullable
    public static RecognitionOutcome sResultData;

    @Nullable
    private DMDSOptions options;
    @Nullable
    private RecognizerFactory factory;
    @Nullable
    private RecognizerBundle bundle;
    @Nullable
    private NativeRecognizerWrapper wrapper;
    @Nullable
    private ScanListener listener;
    private boolean done;

    private final NativeRecognizerWrapper.RecognitionListener errorListener = new NativeRecognizerWrapper.RecognitionListener() {
        @Override
        public void onRecognizerError(@NonNull RecognizerError error) {
            if (listener != null) {
                listener.onScanError(String.valueOf(error.getMessage()));
            }
        }
    };

    private final NativeRecognizerWrapper.Initializer initializer = new NativeRecognizerWrapper.Initializer() {
        @Override
        public void initialize(@NonNull NativeRecognizerWrapper w) {
        }
    };

    private final RecognitionProcessCallback callback = new RecognitionProcessCallback() {
        @Override
        public boolean isCancelled() {
            return done;
        }

        @Override
        public void onRecognitionDone(@NonNull RecognitionSuccessType successType) {
            if (successType != RecognitionSuccessType.SUCCESSFUL || factory == null) {
                return;
            }
            RecognitionOutcome outcome = factory.getOutcome();
            if (outcome == null) {
                return;
            }
            done = true;
            sResultData = outcome;
            DocumentUtils.signalFeedback(getContext());
            if (listener != null) {
                listener.onScanSuccess(outcome);
            }
        }
    };

    public DMDSScanView(@NonNull Context context) {
        super(context);
    }

    public void setScanListener(@Nullable ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the options and starts the reader of the first document type. Returns the error when
     * the options are not valid (the scan does not start).
     */
    @Nullable
    public DMDSError start(@Nullable DMDSOptions options) {
        DMDSError error = ValidationUtils.validateOptions(options, getContext());
        if (error != null) {
            return error;
        }
        DocOptions.adjustOptions(options);
        this.options = options;
        this.done = false;
        sResultData = null;
        factory = new DocRecognizers().getRecognizer(options.getDocumentTypes().get(0));
        bundle = factory.createBundle(options);
        wrapper = new NativeRecognizerWrapper();
        wrapper.initialize(getContext(), bundle, errorListener);
        return null;
    }

    /** Hands one camera frame to the recognizers. */
    public void onFrame(@NonNull PreviewFrame frame) {
        if (wrapper == null || bundle == null || done) {
            return;
        }
        wrapper.recognize(frame, bundle, errorListener, callback, initializer, false);
    }

    /** Stops the scan and releases the engine. */
    public void stop() {
        if (wrapper != null) {
            wrapper.terminate(new java.util.concurrent.CountDownLatch(1));
            wrapper = null;
        }
    }

    @Nullable
    public DMDSOptions getOptions() {
        return options;
    }
}
