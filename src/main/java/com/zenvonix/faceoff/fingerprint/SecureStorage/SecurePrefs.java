/*
 * Stores secrets as keystore-encrypted Base64 text in one private SharedPreferences file. Values
 * are encrypted by KeystoreCrypto on the way in and decrypted on the way out. Every path takes its
 * Context from SecureStorageProvider.contextRef, so the provider's onCreate must have run first.
 */
package com.zenvonix.faceoff.fingerprint.SecureStorage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvonix.faceoff.fingerprint.R;

import ns.StringTable;

public final class SecurePrefs
{
    @Nullable
    private static String readPref(@NonNull String key)
    {
        // The read, write and remove paths name one preference file.
        return SecureStorageProvider.contextRef.get().getSharedPreferences(StringTable.get(1925), Context.MODE_PRIVATE).getString(key, null);
    }

    private static void removePref(@NonNull String key)
    {
        SecureStorageProvider.contextRef.get().getSharedPreferences(StringTable.get(1925), Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void remove2(@NonNull String key)
    {
        removePref(key);
    }

    /**
     * A missing or empty stored value, or any decryption failure, returns defaultValue; the
     * exception is dropped. For example, a stored entry that no longer decrypts yields the default
     * instead of an error.
     */
    public static @Nullable
    String getSecret(@NonNull String key, @Nullable String defaultValue)
    {
        String encrypted = null, decrypted = defaultValue;

        encrypted = readPref(key);

        try
        {
            if (!TextUtils.isEmpty(encrypted))
                decrypted = KeystoreCrypto.decrypt(encrypted);
        }
        catch (SecureStorageException e)
        {
            decrypted = defaultValue;
        }
        return decrypted;
    }

    private static void writePref(@NonNull String key, @NonNull String value) {
        SecureStorageProvider.contextRef.get().getSharedPreferences(StringTable.get(1925), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Creates the key pair on first use, then stores the Base64 ciphertext under key. An empty
     * ciphertext raises CRYPTO_EXCEPTION and nothing is written. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static void putSecret(@NonNull String key, @NonNull String value) throws SecureStorageException
    {
        if (!KeystoreCrypto.hasKeyPair())
        {
            KeystoreCrypto.ensureKeyPair();
        }
        String encrypted = KeystoreCrypto.encrypt(value);

        if (!TextUtils.isEmpty(encrypted))
        {
            writePref(key, encrypted);
        }
        else
        {
            throw new SecureStorageException(SecureStorageProvider.contextRef.get().getString(R.string.message_problem_encryption), null,
                    SecureStorageException.ErrorCode.CRYPTO_EXCEPTION);
        }
    }
}
