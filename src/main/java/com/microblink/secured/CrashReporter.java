package com.microblink.secured;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the camera's state for crash reports: errors, how the camera was configured and the
 * flash. EMPTY drops everything.
 */
public interface CrashReporter {

    CrashReporter EMPTY = new NoOpCameraCallback();

    void reportError(@NonNull Exception e);

    void onCameraConfigured(boolean useFallback);

    void setFlashAvailable(boolean flashAvailable);

    void setFlashState(@Nullable Integer flashState);
}
