/*
 * Draws the points of one chosen PointsType as dots in a FeedbackView. createView builds the view.
 * After that, onPointsDetection copies the points of each detection of the matching type into it,
 * and clear() or an orientation change empties it.
 */
package com.microblink.fragment.overlay.components.feedback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.metadata.MetadataCallbacks;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.metadata.detection.points.PointsType;
import com.microblink.view.recognition.RecognizerRunnerView;

/**
 * Draws the detected points of one kind (for example the MRZ detection) as dots.
 */
public class PointSetFeedbackHandler implements RecognitionFeedbackHandler {

    @NonNull
    private final PointsType pointsType;
    /**
     * Package-private, and null until createView runs. Until then, detections and clears do
     * nothing.
     */
    @Nullable
    FeedbackView view;

    public PointSetFeedbackHandler(@NonNull PointsType pointsType) {
        this.pointsType = pointsType;
    }

    @NonNull
    @Override
    public View createView(@NonNull RecognizerRunnerView recognizerRunnerView, @NonNull MetadataCallbacks metadataCallbacks) {
        view = new FeedbackView(recognizerRunnerView.getContext());
        return view;
    }

    @Override
    public void onPointsDetection(@NonNull DisplayablePointsDetection detection) {
        // Detections of any other type are skipped, so several handlers can each draw their own
        // kind of points.
        if (view != null && detection.getPointsType() == pointsType) {
            // Each matching detection replaces the points drawn before it rather than adding to
            // them.
            view.setPoints(detection.getPointSet().getPoints());
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        clear();
    }

    @Override
    public void clear() {
        if (view != null) {
            view.clear();
        }
    }
}
