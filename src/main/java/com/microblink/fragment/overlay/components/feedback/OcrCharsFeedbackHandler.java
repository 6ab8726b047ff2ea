/*
 * Shows the text read by the OCR in a FeedbackView. createView builds the view and registers an
 * OCR callback that writes each result's text into it. Detected points are ignored, and both an
 * orientation change and clear() empty the view.
 */
package com.microblink.fragment.overlay.components.feedback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.metadata.MetadataCallbacks;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.metadata.ocr.DisplayableOcrResult;
import com.microblink.metadata.ocr.OcrCallback;
import com.microblink.view.recognition.RecognizerRunnerView;

/**
 * Shows the characters the OCR read (registered as the OCR callback of the view's metadata
 * callbacks).
 */
public class OcrCharsFeedbackHandler implements RecognitionFeedbackHandler {

    @Nullable
    private FeedbackView view;

    @NonNull
    @Override
    public View createView(@NonNull RecognizerRunnerView recognizerRunnerView, @NonNull MetadataCallbacks metadataCallbacks) {
        view = new FeedbackView(recognizerRunnerView.getContext());
        metadataCallbacks.setOcrCallback(new OcrCallback() {
            @Override
            public void onOcrResult(@NonNull DisplayableOcrResult ocrResult) {
                // The callback only touches the view when it exists. The callback is registered
                // after the view is assigned.
                if (view != null) {
                    view.setText(ocrResult.getText());
                }
            }
        });
        return view;
    }

    @Override
    public void onPointsDetection(@NonNull DisplayablePointsDetection detection) {
    }

    @Override
    public void onOrientationChange(int orientation) {
        // Text read in the old orientation would be placed wrongly, so it is dropped.
        clear();
    }

    @Override
    public void clear() {
        if (view != null) {
            view.clear();
        }
    }
}
