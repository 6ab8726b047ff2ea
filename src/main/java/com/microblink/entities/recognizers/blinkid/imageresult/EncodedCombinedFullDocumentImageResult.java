package com.microblink.entities.recognizers.blinkid.imageresult;

import androidx.annotation.Nullable;

/** Result of a two-side recognizer that holds both encoded full document images. */
public interface EncodedCombinedFullDocumentImageResult {
    @Nullable
    byte[] getEncodedFrontFullDocumentImage();

    @Nullable
    byte[] getEncodedBackFullDocumentImage();
}
