/*
 * Wraps the Android platform calls of the profiling code in small nested holders. Presence checks
 * go through hasClass, which loads a class by name and turns any Throwable into false. Prefs,
 * Telephony and Power cache those answers in static finals when the holder is first used. Most
 * readers of system services, the package manager, settings and resources catch exceptions, log
 * them through TmxLog under this class's tag, and answer null, 0, -1 or a fixed default. Build
 * values are copied into constants once per process.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.PowerManager;
import android.os.SystemClock;

import java.security.MessageDigest;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The platform calls of the profiling classes, each guarded so that a missing or refusing
 * platform part gives a plain answer instead of a throw.
 */
public final class AndroidCompat {
    /**
     * Built once from this class and shared by the warning logs of every nested helper.
     */
    private static final String TAG = TmxLog.tagOf(AndroidCompat.class);

    private AndroidCompat() { }

    /** Whether the platform's preferences classes are present. */
    static boolean hasClass(final String name) {
        // Single-argument Class.forName also initialises the class. An error in its static
        // initialiser is therefore caught here as a Throwable and reads as absent.
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static final class Clock {
        private Clock() { }

        /** Milliseconds since boot, deep sleep included. */
        public static long sinceBoot() {
            // elapsedRealtime keeps counting through deep sleep and does not move when the wall
            // clock is set, unlike now().
            return SystemClock.elapsedRealtime();
        }

        public static long now() {
            // Wall-clock time; it jumps when the user or the network changes the device time.
            return System.currentTimeMillis();
        }
    }

    /** Whether the platform's key and signature classes are present. */
    public static final class Support {
        private Support() { }

        /**
         * Unlike the Prefs, Telephony and Power checks, these are not cached, so each call loads
         * the class again.
         */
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
        /**
         * Both flags are fixed the first time Prefs is touched. The '$' form is the binary name of
         * the nested Editor interface, which Class.forName needs.
         */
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
            // A null prefs gives a null editor, so callers must check the result before writing.
            return PrefsCompat.edit(prefs);
        }

        public static void putValue(final String key, @Nullable final String value, @Nonnull final SharedPreferences.Editor editor) {
            // This only stages the value in the editor; nothing is stored until the caller applies
            // or commits it.
            editor.putString(key, value);
        }

        public static void putLong(final String key, final long value, @Nonnull final SharedPreferences.Editor editor) {
            editor.putLong(key, value);
        }

        @Nullable
        public static String getValue(@Nonnull final SharedPreferences prefs, final String key, @Nullable final String defValue) {
            // Unlike editorOf, the prefs go through with no null check, so a null prefs throws.
            return PrefsCompat.getString(prefs, key, defValue);
        }
    }

    public static final class PrefsCompat {
        private PrefsCompat() { }

        public static boolean isStorageAvailable() {
            // Storage counts as available only when both cached class checks passed.
            return Prefs.isReady() && Prefs.isSupported();
        }

        public static boolean contains(@Nullable final SharedPreferences prefs, final String key) {
            // A null prefs counts as not holding the key, instead of throwing.
            return prefs != null && prefs.contains(key);
        }

        @Nullable
        public static SharedPreferences.Editor edit(@Nullable final SharedPreferences prefs) {
            return prefs == null ? null : prefs.edit();
        }

        @Nullable
        public static String getString(@Nonnull final SharedPreferences prefs, final String key, @Nullable final String defValue) {
            // The platform throws ClassCastException when the key holds a non-string value, and
            // nothing here catches it.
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
            // MODE_PRIVATE limits the file to this app's uid, and the file is created on first
            // write if it does not exist.
            final SharedPreferences.Editor editor = edit(ctx.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
            if (editor != null) {
                editor.putString(key, value);
                // apply updates the in-memory map at once, so an immediate read sees the value,
                // but the disk write finishes in the background after this method returns.
                editor.apply();
            }
        }
    }

    public static final class Settings {
        private Settings() { }

        @Nullable
        public static String getString(final ContentResolver resolver, final String name) {
            // Any exception, such as a SecurityException for a setting the app may not read, is
            // logged and becomes null, the same answer a missing setting gives.
            try {
                return android.provider.Settings.Secure.getString(resolver, name);
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
                return null;
            }
        }

        @Nullable
        public static String getGlobalString(final ContentResolver resolver, final String name) {
            // Same guard as getString, for the Global settings table.
            try {
                return android.provider.Settings.Global.getString(resolver, name);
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
            // Here "enabled" means the permission is granted to that package; a missing package
            // manager, or a package the manager does not know, gives false.
            return pm != null && pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        }

        /** Whether the package manager knows the package, asked with the given flags. */
        public boolean isInstalled(final String packageName, final int flags) {
            final PackageManager pm = context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException for an unknown package; the catch
                // turns that, and any other exception, into false without logging.
                return pm != null && pm.getPackageInfo(packageName, flags) != null;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static final class Sdk {
        private Sdk() { }

        public static final class Version {
            /**
             * SDK_INT is the device's level, read at run time, while P is a constant fixed when
             * the app is built. Comparing the two shows whether the device runs Android 9 or
             * later.
             */
            public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

            private Version() { }
        }

        public static final class VersionCodes {
            public static final int P = android.os.Build.VERSION_CODES.P;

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
            // Each getter reads ApplicationInfo from the context again, so nothing here is cached.
            // dataDir is the path of the app's private data directory.
            return ctx.context.getApplicationInfo().dataDir;
        }

        public String packageName() {
            return ctx.context.getPackageName();
        }

        public String sourceDir() {
            // The path of the installed base APK.
            return ctx.context.getApplicationInfo().sourceDir;
        }

        public int flags() {
            // The ApplicationInfo flag bits, such as FLAG_DEBUGGABLE, as one int.
            return ctx.context.getApplicationInfo().flags;
        }

        public int uid() {
            // The Linux user id the platform assigned to the app.
            return ctx.context.getApplicationInfo().uid;
        }
    }

    /** The build values the collectors compare. */
    public static final class BuildInfo {
        /**
         * Each Build value is copied once, when BuildInfo is first used; these values do not
         * change while the process runs.
         */
        public static final String productName = android.os.Build.PRODUCT;
        public static final String modelName = android.os.Build.MODEL;
        public static final String tags = android.os.Build.TAGS;
        /**
         * Build time in milliseconds since the Unix epoch.
         */
        public static final long time = android.os.Build.TIME;
        public static final String brand = android.os.Build.BRAND;
        public static final String manufacturer = android.os.Build.MANUFACTURER;
        public static final String device = android.os.Build.DEVICE;
        public static final String hardware = android.os.Build.HARDWARE;
        public static final String fingerprint = android.os.Build.FINGERPRINT;
        public static final String buildId = android.os.Build.ID;
        /** The ABIs the device supports. */
        public static final String[] aliases = android.os.Build.SUPPORTED_ABIS;

        private BuildInfo() { }

        public static final class SdkVersion {
            public static final int sdkInt = android.os.Build.VERSION.SDK_INT;
            /**
             * release is the user-visible version string, and incremental is the build's internal
             * version value.
             */
            public static final String release = android.os.Build.VERSION.RELEASE;
            public static final String incremental = android.os.Build.VERSION.INCREMENTAL;

            private SdkVersion() { }
        }

        /** SDK levels the collectors compare against. */
        public static final class MinSdk {
            /** The first SDK level that lists the supported ABIs. */
            public static final int minSdkInt = android.os.Build.VERSION_CODES.LOLLIPOP;
            /** The first level with PowerManager.isInteractive. */
            public static final int kitkatWatchSdkInt = android.os.Build.VERSION_CODES.KITKAT_WATCH;
            /** The first level with ConnectivityManager.getDefaultProxy; neighbouring cells are read below it. */
            public static final int marshmallowSdkInt = android.os.Build.VERSION_CODES.M;
            /** The property files are read below this level. */
            public static final int oreoSdkInt = android.os.Build.VERSION_CODES.O;

            private MinSdk() { }
        }
    }

    /** Whether the telephony classes the cell collectors use are present. */
    public static final class Telephony {
        /**
         * Each check runs once, when Telephony is first touched. The four answers are independent,
         * so one class can be present while another is absent.
         */
        private static final boolean TELEPHONY = hasClass("android.telephony.TelephonyManager");
        private static final boolean GSM = hasClass("android.telephony.gsm.GsmCellLocation");
        private static final boolean CDMA = hasClass("android.telephony.cdma.CdmaCellLocation");
        private static final boolean NEIGHBORING = hasClass("android.telephony.NeighboringCellInfo");

        private Telephony() { }

        public static boolean isAvailable() {
            return TELEPHONY;
        }

        public static boolean hasGsmCells() {
            return GSM;
        }

        public static boolean hasCdmaCells() {
            return CDMA;
        }

        public static boolean hasNeighboringCells() {
            return NEIGHBORING;
        }
    }

    public static final class Power {
        /**
         * Cached once, like the Telephony checks.
         */
        private static final boolean POWER = hasClass("android.os.PowerManager");

        private Power() { }

        public static boolean isAvailable() {
            return POWER;
        }

        /** Whether the device is interactive; true when that cannot be read. */
        public static boolean isInteractive(@Nonnull final Context context) {
            try {
                // getSystemService may return null; the instanceof test rejects null as well as
                // any unexpected type.
                final Object pm = context.getSystemService(Context.POWER_SERVICE);
                if (pm instanceof PowerManager) {
                    return ((PowerManager) pm).isInteractive();
                }
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
            }
            // Also reached when the service is missing or is not a PowerManager.
            return true;
        }
    }

    public static final class Display {
        private Display() { }

        /** The screen density in dots per inch, or 0 when it cannot be read. */
        public static int densityDpi(@Nonnull final Context context) {
            try {
                // densityDpi is a bucket value such as 160 for mdpi or 480 for xxhdpi, not a
                // measured density.
                return context.getResources().getDisplayMetrics().densityDpi;
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
                return 0;
            }
        }
    }

    /** The heap sizes, in MB, that the platform grants the app. */
    public static final class Memory {
        @Nullable
        private final ActivityManager manager;

        public Memory(@Nonnull final ProfileContext ctx) {
            // The service is looked up once per Memory object, and both getters reuse it.
            final Object service = ctx.context.getSystemService(Context.ACTIVITY_SERVICE);
            manager = service instanceof ActivityManager ? (ActivityManager) service : null;
        }

        public int memoryClass() {
            // getMemoryClass is the heap limit in MB for an ordinary app, and getLargeMemoryClass
            // the limit for an app that asks for a large heap; 0 means no ActivityManager was
            // found.
            return manager == null ? 0 : manager.getMemoryClass();
        }

        public int largeMemoryClass() {
            return manager == null ? 0 : manager.getLargeMemoryClass();
        }
    }

    public static final class Proxy {
        private Proxy() { }

        /** The default network proxy as host:port, or null when none is set. */
        @Nullable
        public static String defaultProxy(@Nonnull final ProfileContext ctx) {
            try {
                final Object service = ctx.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing connectivity service leaves proxy null, which gives the null result
                // below.
                final ProxyInfo proxy = service instanceof ConnectivityManager
                        ? ((ConnectivityManager) service).getDefaultProxy() : null;
                // A proxy with a null or empty host counts as no proxy.
                if (proxy == null || Strings.isEmpty(proxy.getHost())) {
                    return null;
                }
                // For example, host h and port 8080 give "h:8080".
                return proxy.getHost() + ":" + proxy.getPort();
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
                return null;
            }
        }
    }

    /** The package that installed the app. */
    public static final class Installer {
        private Installer() { }

        @Nullable
        public static String installerPackage(@Nonnull final Context context) {
            try {
                final PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    return null;
                }
                // From Android 11 (R), getInstallSourceInfo takes over from the deprecated
                // getInstallerPackageName; older devices use the old call. An unknown package
                // throws, and the catch below turns that into null.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    return pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
                }
                return pm.getInstallerPackageName(context.getPackageName());
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
                return null;
            }
        }

        public static boolean hasInstaller(@Nonnull final Context context) {
            // A null answer covers both a failed lookup and no recorded installer, so false cannot
            // tell the two apart.
            return installerPackage(context) != null;
        }
    }

    /** Package manager flags the collectors ask with. */
    public static final class PackageFlags {
        public static final int PLAIN = 0;
        /**
         * PLAIN asks for the basic PackageInfo only. SIGNATURES also fills PackageInfo.signatures,
         * which signatureFingerprint reads.
         */
        @SuppressWarnings("deprecation")
        public static final int SIGNATURES = PackageManager.GET_SIGNATURES;

        private PackageFlags() { }
    }

    /** One package's info, read once with the given flags. */
    public static final class PackageDetails {
        @Nullable
        private final PackageInfo info;

        public PackageDetails(@Nonnull final Context context, final String packageName, final int flags) {
            // found stays null when the manager is missing or the lookup throws. info is final, so
            // the lookup never repeats for this object.
            PackageInfo found = null;
            try {
                final PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    found = pm.getPackageInfo(packageName, flags);
                }
            } catch (Exception e) {
                TmxLog.warning(TAG, e.toString());
            }
            info = found;
        }

        /** The version code, or -1 when the package could not be read. */
        @SuppressWarnings("deprecation")
        public int versionCode() {
            // Reads the deprecated int versionCode field.
            return info == null ? -1 : info.versionCode;
        }

        /** The SHA-256 hex of the first signing certificate, or null without one. */
        @Nullable
        @SuppressWarnings("deprecation")
        public String signatureFingerprint() {
            // signatures is filled only when the details were read with PackageFlags.SIGNATURES;
            // with PLAIN it is null, and so is the result.
            final Signature[] signatures = info == null ? null : info.signatures;
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                return null;
            }
            try {
                // Only signatures[0] is hashed, so a package with several signers gives just its
                // first one. toByteArray gives the certificate's encoded bytes, which become a
                // 32-byte SHA-256 digest before the hex conversion.
                return Strings.hex(MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
            } catch (Exception e) {
                return null;
            }
        }
    }
}
