package com.microblink.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.secured.TargetNamePair;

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

    /** The licensed product and build token of the native engine, as the licence ping sends them. */
    @NonNull
    public static TargetNamePair getNativeInfo() {
        return nativeGetNativeInfo();
    }

    private static native TargetNamePair nativeGetNativeInfo();
}
