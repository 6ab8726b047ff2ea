package com.microblink.secured;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives failures, progress, messages, status text and which camera controls to show.
 */
public interface StatusCallback {

    /**
     * Shared instance for places that require a non-null callback.
     */
    @NonNull
    StatusCallback EMPTY = new NoOpStatusCallback();

    /**
     * @param e
     *        exception describing the error
     */
    void onFailure(@NonNull Exception e);

    /**
     * @param progress
     *        current progress, may be null
     */
    void onProgress(@Nullable Integer progress);

    /**
     * @param message
     *        information message
     */
    void onMessage(@NonNull String message);

    /**
     * @param status
     *          description of current status
     */
    void onStatus(@NonNull String status);

    /**
     * @param torchEnabled
     *          true if torch should be shown at this moment, false otherwise
     * @param flipEnabled
     *          true if flip camera button should be shown at this moment, false otherwise
     * @param numberOfCameras
     *          number of available cameras
     */
    void onStateChanged(boolean torchEnabled, boolean flipEnabled, int numberOfCameras);
}
