/*
 * Lets settings choose how OCR results are shown; the setter accepts null, but the getter never
 * returns it.
 */
package com.microblink.uisettings.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OcrResultDisplayUIOptions {
    @NonNull
    OcrResultDisplayMode getOcrResultDisplayMode();

    void setOcrResultDisplayMode(@Nullable OcrResultDisplayMode ocrResultDisplayMode);
}
