package com.microblink.view.recognition;

import androidx.annotation.NonNull;

import com.microblink.recognition.RecognitionSuccessType;

/**
 * Told by {@link RecognizerRunnerView} when recognition of the current frames finished.
 */
public interface ScanResultListener {
    void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType);
}
