/*
 * Implements StatusCallback with empty bodies, so failures, progress, messages, status text and
 * camera state changes sent to it all return at once with no effect.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * StatusCallback that ignores every report.
 */
final class NoOpStatusCallback implements StatusCallback {

    @Override
    public void onFailure(@NonNull Exception e) {
    }

    @Override
    public void onProgress(@Nullable Integer progress) {
    }

    @Override
    public void onMessage(@NonNull String message) {
    }

    @Override
    public void onStatus(@NonNull String status) {
    }

    @Override
    public void onStateChanged(boolean torchEnabled, boolean flipEnabled, int numberOfCameras) {
    }
}
