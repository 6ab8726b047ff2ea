/*
 * Derives a hash from a list of inputs and a selector, stores it in a private SharedPreferences
 * file, then reads a value back once and clears it. resolveValue drives the sequence: it runs the
 * guard checks, opens the file, calls storeHashedValue to write under the getPrefixedKey form of
 * the selector, then calls consumeValue to read and clear the getSharedKey form. A failed guard or
 * a missing value yields a fixed fallback string.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

public class PreferenceKeyStore {

    public final static String PREFERENCE_KEY_PUBLIC = null;
    private static final String UNSET_KEY = null;
    private static final String UNSET_VALUE = null;
    private static final String TAG;

    static {
        StringTable.load(PreferenceKeyStore.class, 650);
        TAG = TmxLog.tagOf(PreferenceKeyStore.class);
    }

    public static String getSharedKey(@Nonnull final String key) {
        // This builds the key that consumeValue reads. Its prefix comes from a separate table
        // entry from the one getPrefixedKey uses for writes.
        return StringTable.get(42043) + key;
    }

    public static String getPrefixedKey(@Nonnull final String key) {
        return StringTable.get(42042) + key;
    }

    private static boolean isEnvironmentUnsafe() {
        // Preferences must be both ready and supported; otherwise resolveValue stops before
        // opening the file.
        return !AndroidCompat.Prefs.isReady() || !AndroidCompat.Prefs.isSupported();
    }

    public boolean storeHashedValue(@Nonnull final SharedPreferences prefs,
                                    @Nonnull final String selector,
                                    @Nullable final List<String> hashableInputs) {
        if (null == hashableInputs || hashableInputs.isEmpty()) {
            TmxLog.Internal.warning(TAG, StringTable.get(42046));
            return false;
        }

        // Inputs are joined in list order, so the same values in another order produce a different
        // hash.
        final String uniqueAppKey = Strings.join(hashableInputs, StringTable.get(42044), true);
        final String keyHash = Hasher.combine(uniqueAppKey, selector);

        if (Strings.isEmpty(keyHash)) {
            TmxLog.Internal.warning(TAG, StringTable.get(42045));
            return false;
        }

        // A null editor aborts the write and reports false.
        final SharedPreferences.Editor editor = AndroidCompat.Prefs.editorOf(prefs);
        if (null == editor) {
            return false;
        }

        AndroidCompat.Prefs.putValue(getPrefixedKey(selector), keyHash, editor);
        // commit writes synchronously and returns whether it succeeded, but resolveValue ignores
        // that result.
        return editor.commit();
    }

    @Nullable
    public String consumeValue(@Nonnull final SharedPreferences prefs,
                               @Nonnull final String selector) {
        final String s = getSharedKey(selector);
        final String hashedValue =
                AndroidCompat.Prefs.getValue(prefs, s, null);
        if (hashedValue == null) {
            return null;
        }

        final SharedPreferences.Editor editor = AndroidCompat.Prefs.editorOf(prefs);
        if (null == editor) {
            return null;
        }

        // The entry is overwritten with null before the value is returned, so a repeated call gets
        // null until something stores under that key again. apply persists to disk in the
        // background.
        AndroidCompat.Prefs.putValue(s, null, editor);
        editor.apply();
        return hashedValue;
    }

    @Nonnull
    public String resolveValue(@Nonnull final Context context,
                               @Nonnull final String selector,
                               @Nullable final List<String> hashableInputs) {
        final String unknown = StringTable.get(42047);
        // context is checked despite the annotation. Any failing guard returns the fallback
        // without touching preferences.
        if (null == context || Strings.isEmpty(selector) || isEnvironmentUnsafe()) {
            TmxLog.Internal.debug(TAG, StringTable.get(42049));
            return unknown;
        }

        final SharedPreferences prefs = context.getSharedPreferences(StringTable.get(42048), Context.MODE_PRIVATE);
        // The store's result is discarded; if the store fails, the consume step that follows finds
        // only what was already under its key.
        storeHashedValue(prefs, selector, hashableInputs);
        final String consumable = consumeValue(prefs, selector);
        return (null != consumable) ? consumable : unknown;
    }
}
