package com.microblink.fragment.overlay.components.feedback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.metadata.MetadataCallbacks;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.view.recognition.RecognizerRunnerView;

/**
 * Shows the recognizer's feedback (detected points or read text) in a view over the camera.
 */
public interface RecognitionFeedbackHandler {

    /** Shows nothing. */
    RecognitionFeedbackHandler EMPTY = new RecognitionFeedbackHandler() {
        @Nullable
        @Override
        public View createView(@NonNull RecognizerRunnerView recognizerRunnerView, @NonNull MetadataCallbacks metadataCallbacks) {
            return null;
        }

        @Override
        public void onPointsDetection(@NonNull DisplayablePointsDetection detection) {
        }

        @Override
        public void onOrientationChange(int orientation) {
        }

        @Override
        public void clear() {
        }
    };

    /** Makes the feedback view (and registers on the callbacks what it needs). */
    @Nullable
    View createView(@NonNull RecognizerRunnerView recognizerRunnerView, @NonNull MetadataCallbacks metadataCallbacks);

    void onPointsDetection(@NonNull DisplayablePointsDetection detection);

    /** The host screen's orientation changed (a Configuration.ORIENTATION_* value). */
    void onOrientationChange(int orientation);

    void clear();
}
