package com.microblink.entities.recognizers.blinkid.imageoptions.dpi;

/** DPI of the returned Face image; see {@link DpiOptionsUtils#checkDpiRange(int)}. */
public interface FaceImageDpiOptions {
    void setFaceImageDpi(int dpi);

    int getFaceImageDpi();
}
