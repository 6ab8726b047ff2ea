package com.microblink.entities.recognizers.blinkid.imageresult;

import androidx.annotation.Nullable;

import com.microblink.image.Image;

/** Result that holds the face image. */
public interface FaceImageResult {
    @Nullable
    Image getFaceImage();
}
