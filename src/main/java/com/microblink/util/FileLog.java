package com.microblink.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Where the native engine writes its log files; file logging is off unless enabled.
 */
public final class FileLog {

    private static volatile boolean sEnabled = false;

    private FileLog() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /** The log folder in the app's files directory, or null while file logging is off. */
    @Nullable
    public static String getLogFolder(@NonNull Context context) {
        if (!sEnabled) {
            return null;
        }
        File folder = new File(context.getFilesDir(), "microblink");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        return folder.getAbsolutePath();
    }
}
