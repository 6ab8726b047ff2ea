package com.tortazo.threatmetrix.tmxprofiling;

import android.os.SystemClock;

/** Platform calls the profiling code makes through one place. */
final class AndroidCompat {
    private AndroidCompat() {}

    /** The clock that durations are measured on: milliseconds since boot, never set back. */
    static final class Clock {
        private Clock() {}

        static long now() {
            return SystemClock.elapsedRealtime();
        }
    }
}
