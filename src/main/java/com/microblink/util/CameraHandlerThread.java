package com.microblink.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A named background thread with a looper, used as a {@link TaskExecutor}. A task that throws on
 * this thread is rethrown on the main thread, naming this thread.
 */
public class CameraHandlerThread implements TaskExecutor {

    private final HandlerThread handlerThread;
    private Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CameraHandlerThread(@NonNull String name) {
        handlerThread = new HandlerThread(name);
    }

    public void start() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /** Stops the thread once the tasks already due have run. */
    public void quit() {
        handler.post(new QuitHandlerThreadTask(this));
    }

    @Override
    public void post(@NonNull Runnable runnable) {
        handler.post(guard(runnable));
    }

    @Override
    public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        handler.postDelayed(guard(runnable), delayMillis);
    }

    @Override
    @Nullable
    public Handler getHandler() {
        return handler;
    }

    private Runnable guard(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    mainHandler.post(new RethrowTask(CameraHandlerThread.this, t));
                }
            }
        };
    }

    public static HandlerThread getHandlerThread(CameraHandlerThread thread) {
        return thread.handlerThread;
    }

    public static String getThreadName(CameraHandlerThread thread) {
        return thread.handlerThread.getName();
    }
}
