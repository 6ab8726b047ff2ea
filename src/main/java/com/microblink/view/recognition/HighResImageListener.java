package com.microblink.view.recognition;

import androidx.annotation.NonNull;

import com.microblink.image.highres.HighResImageWrapper;

/**
 * Receives the high resolution still that {@link RecognizerRunnerView#captureHighResImage} took.
 */
public interface HighResImageListener {
    void onHighResImageAvailable(@NonNull HighResImageWrapper highResImage);
}
