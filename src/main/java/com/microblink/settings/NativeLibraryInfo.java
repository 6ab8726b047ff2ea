package com.microblink.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of starting the native engine: an error message, or none when it started.
 */
public final class NativeLibraryInfo {

    @Nullable
    private final String mErrorMessage;

    public NativeLibraryInfo(@Nullable String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return mErrorMessage == null;
    }

    @Nullable
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /** Build information of the native engine. */
    @NonNull
    public static String getNativeInfo() {
        String info = nativeGetNativeInfo();
        return info != null ? info : "";
    }

    private static native String nativeGetNativeInfo();
}
