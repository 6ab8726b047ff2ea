package com.microblink.util;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Allows posting tasks for later execution.
 */
public interface TaskExecutor {

    /**
     * Posts given runnable to be executed by its executor.
     *
     * @param runnable runnable to be executed
     */
    public void post(@NonNull Runnable runnable);

    /**
     * Posts given runnable to be executed by its executor after specified time interval.
     *
     * @param runnable runnable to be executed
     * @param delayMillis time interval after which the runnable should be executed, in milliseconds
     */
    public void postDelayed(@NonNull Runnable runnable, long delayMillis);

    /**
     * Gets backing handler.
     *
     * @return backing handler or null
     */
    public @Nullable Handler getHandler();

}
