package com.microblink.entities.recognizers.blinkid.imageresult;

import androidx.annotation.Nullable;

/** Result that holds the encoded full document image. */
public interface EncodedFullDocumentImageResult {
    @Nullable
    byte[] getEncodedFullDocumentImage();
}
