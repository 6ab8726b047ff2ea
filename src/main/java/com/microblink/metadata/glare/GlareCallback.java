/*
 * Callback that is told whether glare is present on a frame.
 */
package com.microblink.metadata.glare;

public interface GlareCallback {
    void onGlare(boolean glare);
}
