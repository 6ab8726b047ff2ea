package com.microblink.entities.settings;

/** Options of a recognizer that can skip frames with glare on the document. */
public interface GlareDetectorOptions {
    void setDetectGlare(boolean detectGlare);

    boolean shouldDetectGlare();
}
