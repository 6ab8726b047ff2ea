package com.microblink.entities.recognizers.blinkid.imageresult;

import androidx.annotation.Nullable;

/** Result that holds the encoded Signature image. */
public interface EncodedSignatureImageResult {
    @Nullable
    byte[] getEncodedSignatureImage();
}
