package com.microblink.fragment.overlay.fieldbyfield;

import androidx.annotation.NonNull;

import com.microblink.recognition.RecognitionSuccessType;

/**
 * Told when every field of a field-by-field scan was accepted or skipped; the accepted values are
 * in the elements' parsers.
 */
public interface FieldByFieldResultListener {
    void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType);
}
