package com.microblink.entities.recognizers.blinkid.imageoptions.encode;

/** Options of a recognizer that can encode the signature image into the result. */
public interface EncodeSignatureImageOptions {
    void setEncodeSignatureImage(boolean encodeSignatureImage);

    boolean shouldEncodeSignatureImage();
}
