/*
 * Keeps one application AssetManager in an enum singleton and hands it to the native engine once.
 */
package com.microblink.recognition;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hands the application's assets (engine resource files) to the native engine.
 */
public enum ResourceProvider {
    INSTANCE;

    @Nullable
    private AssetManager mAssetManager;

    public synchronized void prepareAssertManager(@NonNull Context context) {
        // Synchronized with a null check, so only the first call reaches native code and later
        // contexts are ignored; the application context keeps no Activity referenced.
        if (mAssetManager == null) {
            mAssetManager = context.getApplicationContext().getAssets();
            nativeSetAssetManager(mAssetManager);
        }
    }

    @Nullable
    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    private static native void nativeSetAssetManager(AssetManager assetManager);
}
