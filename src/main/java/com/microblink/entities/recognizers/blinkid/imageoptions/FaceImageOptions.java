package com.microblink.entities.recognizers.blinkid.imageoptions;

/** Options of a recognizer that can return the face image. */
public interface FaceImageOptions {
    void setReturnFaceImage(boolean returnFaceImage);

    boolean shouldReturnFaceImage();
}
