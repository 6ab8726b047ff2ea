/*
 * Uses a ContentProvider's startup to record the Context in a static weak reference that the
 * secure-storage classes read. Its onCreate runs before the Application's own onCreate. Loading
 * the class first runs LibraryLoader.load. attachInfo refuses a null ProviderInfo and one specific
 * authority. The data methods do no work and return 0 or null.
 */
package com.zenvonix.faceoff.fingerprint.SecureStorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ns.LibraryLoader;
import ns.StringTable;

/**
 * ContentProvider used only to capture the application context.
 */
public final class SecureStorageProvider extends ContentProvider
{
    /**
     * Read by KeystoreCrypto and SecurePrefs. It is null until onCreate runs, and get() returns
     * null once the context is collected.
     */
    static WeakReference<Context> contextRef;

    static
    {
        LibraryLoader.load();
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info)
    {
        // Both checks run before super.attachInfo, so a rejected provider never attaches.
        if (info == null)
            throw new NullPointerException(StringTable.get(3726));
        if (StringTable.get(3724).equals(info.authority))
            throw new IllegalStateException(StringTable.get(3725));
        super.attachInfo(context, info);
    }
    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings)
    {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri)
    {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        // The reference is set before seedEnvironment, so anything that call reaches can already
        // use contextRef.
        contextRef = new WeakReference<>(getContext());
        EntropyHelper.seedEnvironment();

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1)
    {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings)
    {
        return 0;
    }
}
