/*
 * A CrashReporter whose four methods are all empty, so reported errors and flash and configuration
 * notifications are discarded.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

final class NoOpCameraCallback implements CrashReporter {
    public NoOpCameraCallback() {}

    @Override
    public void reportError(@NonNull Exception e) {}

    @Override
    public void setFlashAvailable(boolean on) {}

    @Override
    public void onCameraConfigured(boolean on) {}

    @Override
    public void setFlashState(Integer result) {}
}
