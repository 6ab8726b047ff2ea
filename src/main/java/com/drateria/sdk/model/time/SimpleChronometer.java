package com.drateria.sdk.model.time;

import android.os.SystemClock;

/**
 * Measures elapsed milliseconds on the monotonic clock between start and stop.
 */
public class SimpleChronometer {
    private volatile long startedAt = -1;

    public synchronized void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        startedAt = -1;
    }

    public synchronized void restart() {
        start();
    }

    public boolean isRunning() {
        return startedAt >= 0;
    }

    /** 0 while not running. */
    public long getElapsedMillis() {
        long at = startedAt;
        return at < 0 ? 0 : SystemClock.elapsedRealtime() - at;
    }
}
