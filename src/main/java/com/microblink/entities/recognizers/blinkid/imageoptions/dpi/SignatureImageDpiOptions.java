package com.microblink.entities.recognizers.blinkid.imageoptions.dpi;

/** DPI of the returned Signature image; see {@link DpiOptionsUtils#checkDpiRange(int)}. */
public interface SignatureImageDpiOptions {
    void setSignatureImageDpi(int dpi);

    int getSignatureImageDpi();
}
