package com.microblink.entities.recognizers.blinkid.imageoptions.encode;

/** Options of a recognizer that can encode the full document image into the result. */
public interface EncodeFullDocumentImagesOptions {
    void setEncodeFullDocumentImage(boolean encodeFullDocumentImage);

    boolean shouldEncodeFullDocumentImage();
}
