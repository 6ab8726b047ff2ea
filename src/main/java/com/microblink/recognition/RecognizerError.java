package com.microblink.recognition;

import androidx.annotation.Nullable;

/** Error raised when the recognition engine cannot start or run. */
public class RecognizerError extends RuntimeException {

    public RecognizerError(@Nullable String message) {
        super(message);
    }
}
