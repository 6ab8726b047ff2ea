package com.microblink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.recognition.callback.RecognitionProcessCallback;
import com.microblink.secured.PreviewFrame;

/**
 * Groups what a recognition call needs. Only the result holder may be null, and every other getter
 * must return a non-null value.
 */
public interface RecognitionParams {

    /**
     * Returns a non-null instance of specific recognition process callback.
     *
     * @return specific recognition process callback
     */
    @NonNull
    RecognitionProcessCallback getCallback();

    /**
     * Returns the preview frame in which results should be stored, or null.
     *
     * @return preview frame
     */
    @Nullable
    PreviewFrame getResultHolder();

    /**
     * Returns a non-null initializer used for recognition.
     *
     * @return initializer
     */
    @NonNull
    NativeRecognizerWrapper.Initializer getInitializer();

    /**
     * Returns a non-null instance of recognizer bundle.
     *
     * @return recognizer bundle
     */
    @NonNull
    RecognizerBundle getRecognizerBundle();

    /**
     * Returns a non-null instance of recognition listener.
     *
     * @return recognition listener
     */
    @NonNull
    NativeRecognizerWrapper.RecognitionListener getListener();
}
