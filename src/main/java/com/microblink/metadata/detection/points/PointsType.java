package com.microblink.metadata.detection.points;

/**
 * What a set of detected points stands for.
 */
public enum PointsType {
    OCR_RESULT,
    MRTD_DETECTION
}
