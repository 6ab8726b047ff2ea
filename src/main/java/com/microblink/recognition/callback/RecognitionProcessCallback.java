package com.microblink.recognition.callback;

import androidx.annotation.NonNull;

import com.microblink.recognition.RecognitionSuccessType;

/**
 * Called by the engine while and after it processes one input.
 */
public interface RecognitionProcessCallback {

    /** Whether the engine should stop processing the current input. */
    boolean isCancelled();

    /** Processing of the input ended with the given outcome. */
    void onRecognitionDone(@NonNull RecognitionSuccessType successType);
}
