package com.microblink.fragment.overlay;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.microblink.fragment.RecognizerRunnerFragment;
import com.microblink.recognition.RecognitionSuccessType;

/**
 * The UI that a RecognizerRunnerFragment shows over its camera view. The fragment tells it when it
 * is attached, when its RecognizerRunnerView exists and when a scan is done.
 */
public interface ScanningOverlay {

    void onRecognizerRunnerFragmentAttached(@NonNull RecognizerRunnerFragment recognizerRunnerFragment, @NonNull Activity activity);

    void onRecognizerRunnerViewCreated(@NonNull RecognizerRunnerFragment recognizerRunnerFragment);

    void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType);
}
