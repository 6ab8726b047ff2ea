package com.microblink.entities.recognizers.blinkid.imageoptions.encode;

/** Options of a recognizer that can encode the face image into the result. */
public interface EncodeFaceImageOptions {
    void setEncodeFaceImage(boolean encodeFaceImage);

    boolean shouldEncodeFaceImage();
}
