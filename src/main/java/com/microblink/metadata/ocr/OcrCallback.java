/*
 * Callback that receives text read from a frame and its transform matrix.
 */
package com.microblink.metadata.ocr;

import androidx.annotation.NonNull;

public interface OcrCallback {
    void onOcrResult(@NonNull DisplayableOcrResult ocrResult);
}
