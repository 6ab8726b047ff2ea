package com.microblink.entities.recognizers.blinkid.imageoptions.dpi;

/** DPI of the returned FullDocument image; see {@link DpiOptionsUtils#checkDpiRange(int)}. */
public interface FullDocumentImageDpiOptions {
    void setFullDocumentImageDpi(int dpi);

    int getFullDocumentImageDpi();
}
