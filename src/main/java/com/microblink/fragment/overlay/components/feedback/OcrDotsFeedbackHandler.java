package com.microblink.fragment.overlay.components.feedback;

import com.microblink.metadata.detection.points.PointsType;

/**
 * Draws the positions of the characters the OCR read as dots.
 */
public class OcrDotsFeedbackHandler extends PointSetFeedbackHandler {

    public OcrDotsFeedbackHandler() {
        super(PointsType.OCR_RESULT);
    }
}
