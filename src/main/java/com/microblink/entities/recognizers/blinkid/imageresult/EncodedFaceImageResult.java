package com.microblink.entities.recognizers.blinkid.imageresult;

import androidx.annotation.Nullable;

/** Result that holds the encoded Face image. */
public interface EncodedFaceImageResult {
    @Nullable
    byte[] getEncodedFaceImage();
}
