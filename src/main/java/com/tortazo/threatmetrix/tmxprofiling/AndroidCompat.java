package com.tortazo.threatmetrix.tmxprofiling;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The platform calls of the profiling classes, each guarded so that a missing or refusing
 * platform part gives a plain answer instead of a throw.
 */
public final class AndroidCompat {
    private static final String TAG = TmxLog.tagOf(AndroidCompat.class);

    private AndroidCompat() { }

    /** Whether the platform's preferences classes are present. */
    static boolean hasClass(final String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static final class Clock {
        private Clock() { }

        public static long now() {
            return System.currentTimeMillis();
        }
    }

    /** Whether the platform's key and signature classes are present. */
    public static final class Support {
        private Support() { }

        public static boolean isKeyPairSupported() {
            return hasClass("android.security.keystore.KeyGenParameterSpec");
        }

        public static boolean isKeyStoreSupported() {
            return hasClass("java.security.KeyStore");
        }

        public static boolean isSignatureSupported() {
            return hasClass("java.security.Signature");
        }

        public static boolean isKeyChainSupported() {
            return hasClass("android.security.KeyChain");
        }
    }

    public static final class Prefs {
        private static final boolean READY = hasClass("android.content.SharedPreferences");
        private static final boolean SUPPORTED = hasClass("android.content.SharedPreferences$Editor");

        private Prefs() { }

        public static boolean isReady() {
            return READY;
        }

        public static boolean isSupported() {
            return SUPPORTED;
        }

        @Nullable
        public static SharedPreferences.Editor editorOf(@Nullable final SharedPreferences prefs) {
            return PrefsCompat.edit(prefs);
        }

        public static void putValue(final String key, @Nullable final String value, @Nonnull final SharedPreferences.Editor editor) {
            editor.putString(key, value);
        }

        @Nullable
        public static String getValue(@Nonnull final SharedPreferences prefs, final String key, @Nullable final String defValue) {
            return PrefsCompat.getString(prefs, key, defValue);
        }
    }

    public static final class PrefsCompat {
        private PrefsCompat() { }

        public static boolean isStorageAvailable() {
            return Prefs.isReady() && Prefs.isSupported();
        }

        public static boolean contains(@Nullable final SharedPreferences prefs, final String key) {
            return prefs != null && prefs.contains(key);
        }

        @Nullable
        public static SharedPreferences.Editor edit(@Nullable final SharedPreferences prefs) {
            return prefs == null ? null : prefs.edit();
        }

        @Nullable
        public static String getString(@Nonnull final SharedPreferences prefs, final String key, @Nullable final String defValue) {
            return prefs.getString(key, defValue);
        }

        public static long getLong(@Nonnull final SharedPreferences prefs, final String key, final long defValue) {
            return prefs.getLong(key, defValue);
        }

        public static int getInt(@Nonnull final SharedPreferences prefs, final String key, final int defValue) {
            return prefs.getInt(key, defValue);
        }

        /** Writes one string into the named preferences file of the profile's context. */
        public static void saveField(@Nonnull final ProfileContext ctx, final String prefsName, final String key, final String value) {
            final SharedPreferences.Editor editor = edit(ctx.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    public static final class Settings {
        private Settings() { }

        @Nullable
        public static String getString(final ContentResolver resolver, final String name) {
            try {
                return android.provider.Settings.Secure.getString(resolver, name);
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
                return null;
            }
        }
    }

    /** Whether a package holds a permission. */
    public static final class PackageCheck {
        private final Context context;

        public PackageCheck(@Nonnull final Context context) {
            this.context = context;
        }

        public boolean isFeatureEnabled(final String permission, final String packageName) {
            final PackageManager pm = context.getPackageManager();
            return pm != null && pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static final class Sdk {
        private Sdk() { }

        public static final class Version {
            public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

            private Version() { }
        }

        public static final class VersionCodes {
            public static final int P = android.os.Build.VERSION_CODES.P;
            /** The first level of the Android key store's own key-pair specs. */
            public static final int M = android.os.Build.VERSION_CODES.M;

            private VersionCodes() { }
        }
    }

    /** The profile's application directories. */
    public static final class Dirs {
        private final ProfileContext ctx;

        public Dirs(@Nonnull final ProfileContext ctx) {
            this.ctx = ctx;
        }

        public String dataDir() {
            return ctx.context.getApplicationInfo().dataDir;
        }
    }

    /** The build values the collectors compare. */
    public static final class BuildInfo {
        public static final String productName = android.os.Build.PRODUCT;
        public static final String modelName = android.os.Build.MODEL;
        /** The ABIs the device supports. */
        public static final String[] aliases = android.os.Build.SUPPORTED_ABIS;

        private BuildInfo() { }

        public static final class SdkVersion {
            public static final int sdkInt = android.os.Build.VERSION.SDK_INT;

            private SdkVersion() { }
        }

        /** The first SDK level that lists the supported ABIs. */
        public static final class MinSdk {
            public static final int minSdkInt = android.os.Build.VERSION_CODES.LOLLIPOP;

            private MinSdk() { }
        }
    }
}
