/*
 * Runs TaskExecutor tasks through the single Handler made at construction: post and postDelayed
 * hand each task to that Handler's queue, and getHandler returns it.
 */
package com.microblink.util;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HandlerExecutor implements TaskExecutor {

    private Handler mHandler;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construct this on a
     * thread that has one.
     */
    public HandlerExecutor() {
        mHandler = new Handler();
    }

    @Override
    public void post(@NonNull Runnable task) {
        mHandler.post(task);
    }

    @Override
    public void postDelayed(@NonNull Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    @Nullable
    @Override
    public Handler getHandler() {
        return mHandler;
    }

}
