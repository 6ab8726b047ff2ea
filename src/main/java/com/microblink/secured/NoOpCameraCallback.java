package com.microblink.secured;

import androidx.annotation.NonNull;

/**
 * Every callback is discarded, including onError, so exceptions reported here are dropped.
 */
final class NoOpCameraCallback implements CrashReporter {
    public NoOpCameraCallback() {}

    @Override
    public void onError(@NonNull Exception e) {}

    @Override
    public void onTorchChanged(boolean on) {}

    @Override
    public void onAutoFocusChanged(boolean on) {}

    @Override
    public void onIntResult(@NonNull Integer result) {}
}
