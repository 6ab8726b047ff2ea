package com.microblink.view.ocrResult;

import android.view.View;

import androidx.annotation.NonNull;

import com.microblink.metadata.ocr.DisplayableOcrResult;

/**
 * A view over the camera that shows what the OCR read.
 */
public interface IOcrResultView {
    @NonNull
    View getView();

    void setOcrResult(@NonNull DisplayableOcrResult ocrResult);

    /** The host screen's orientation (a Configuration.ORIENTATION_* value). */
    void setHostActivityOrientation(int hostActivityOrientation);

    void clearDisplayedContent();
}
