/*
 * Holds up to six optional listeners, one of each kind, that report what recognition saw on a
 * frame. Each field is set and read through a plain setter and getter pair with no checks. A
 * listener is kept until the next setter call of the same kind replaces it. The class adds no
 * locking, so the setting thread and the reading thread share the fields as they are.
 */
package com.microblink.metadata;

import androidx.annotation.Nullable;

import com.microblink.image.DebugImageListener;
import com.microblink.metadata.detection.FailedDetectionCallback;
import com.microblink.metadata.detection.points.PointsDetectionCallback;
import com.microblink.metadata.glare.GlareCallback;
import com.microblink.metadata.ocr.OcrCallback;
import com.microblink.metadata.recognition.FirstSideRecognitionCallback;

/**
 * The callbacks through which the camera-hosting view reports what recognition saw on a frame.
 * Each is optional; an unset one is not called.
 */
public class MetadataCallbacks {

    /**
     * Reports whether glare was seen, as the single boolean argument of GlareCallback.
     */
    @Nullable
    private GlareCallback mGlareCallback;
    @Nullable
    private FailedDetectionCallback mFailedDetectionCallback;
    @Nullable
    private FirstSideRecognitionCallback mFirstSideRecognitionCallback;
    @Nullable
    private PointsDetectionCallback mPointsDetectionCallback;
    @Nullable
    private OcrCallback mOcrCallback;
    /**
     * Unlike the other five fields, this holds a DebugImageListener from the image package rather
     * than a type from the metadata package.
     */
    @Nullable
    private DebugImageListener mDebugImageCallback;

    /**
     * Only one glare listener is held, so a second call drops the first one; passing null clears
     * it, and the getter then returns null.
     */
    public void setGlareCallback(@Nullable GlareCallback glareCallback) {
        mGlareCallback = glareCallback;
    }

    @Nullable
    public GlareCallback getGlareCallback() {
        return mGlareCallback;
    }

    public void setFailedDetectionCallback(@Nullable FailedDetectionCallback failedDetectionCallback) {
        mFailedDetectionCallback = failedDetectionCallback;
    }

    @Nullable
    public FailedDetectionCallback getFailedDetectionCallback() {
        return mFailedDetectionCallback;
    }

    public void setFirstSideRecognitionCallback(@Nullable FirstSideRecognitionCallback firstSideRecognitionCallback) {
        mFirstSideRecognitionCallback = firstSideRecognitionCallback;
    }

    @Nullable
    public FirstSideRecognitionCallback getFirstSideRecognitionCallback() {
        return mFirstSideRecognitionCallback;
    }

    /**
     * The points listener receives DisplayablePointsDetection values whose PointsType says whether
     * the points are an OCR result or an MRTD detection.
     */
    public void setPointsDetectionCallback(@Nullable PointsDetectionCallback pointsDetectionCallback) {
        mPointsDetectionCallback = pointsDetectionCallback;
    }

    @Nullable
    public PointsDetectionCallback getPointsDetectionCallback() {
        return mPointsDetectionCallback;
    }

    public void setOcrCallback(@Nullable OcrCallback ocrCallback) {
        mOcrCallback = ocrCallback;
    }

    @Nullable
    public OcrCallback getOcrCallback() {
        return mOcrCallback;
    }

    public void setDebugImageCallback(@Nullable DebugImageListener debugImageCallback) {
        mDebugImageCallback = debugImageCallback;
    }

    @Nullable
    public DebugImageListener getDebugImageCallback() {
        return mDebugImageCallback;
    }
}
