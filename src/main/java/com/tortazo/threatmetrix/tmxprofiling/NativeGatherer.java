/*
 * Exposes native-library services through one process-wide instance held in InstanceHolder. These
 * cover hashing, encoding, network and connection data, SELinux, debug and tamper checks, font and
 * file listing, and cancellation. Every helper call is gated on the initialized flag, which
 * initialize sets and release clears. Almost every call sits inside a catch of Throwable, so a
 * failure is logged and becomes a fallback (null, 0, -1 or a fixed string) instead of propagating.
 * Before initialize succeeds, each method returns its fallback. Long-running calls check the
 * interrupt status afterwards and turn it into InterruptedException.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import com.tortazo.threatmetrix.NativeGathererHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

public class NativeGatherer {

    private static final String UNSET_TEXT = null;
    private static final String UNSET_MESSAGE = null;
    private static final String TAG;

    /**
     * Serialises initialize so that racing callers do not both run helper.initialize.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Only hasFilesMatching sets this, and nothing here sets it back to false, so once true it
     * stays true for the singleton's life.
     */
    private boolean filesFound = false;
    private final NativeGathererHelper helper = new NativeGathererHelper();

    public boolean initialized = false;

    static {
        // Runs during class initialisation, which completes before the first instance is built, so
        // the load precedes lookups made by instance methods.
        StringTable.load(NativeGatherer.class, 854);
        TAG = TmxLog.tagOf(NativeGatherer.class);
    }

    private NativeGatherer() {
    }

    public static NativeGatherer getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean isLoaded() {
        return initialized;
    }

    @Nonnull
    public NativeGathererHelper getHelper() {
        return helper;
    }

    public boolean initialize(final String dir, final boolean useInternal, final boolean debug) {
        final String failMessage = StringTable.get(7493);
        // This fast path skips the lock. The repeat check inside the lock covers a thread that
        // finished initialising while this one waited.
        if (initialized) return true;

        try {
            lock.lock();

            if (initialized) return initialized;

            try {
                initialized = helper.initialize(dir, useInternal, debug);

                TmxLog.info(TAG, initialized ?
                        StringTable.get(7494) : failMessage);
            } catch (UnsatisfiedLinkError linkError) {
                // A library that cannot be linked is logged as a warning, while other failures are
                // logged as errors. Either way the flag stays false, so a later call can try
                // again.
                TmxLog.warning(TAG, failMessage + linkError.getMessage());
                initialized = false;
            } catch (Throwable throwable) {
                TmxLog.error(TAG, StringTable.get(7495), throwable);
                initialized = false;
            }

            return initialized;
        } finally {
            lock.unlock();
        }
    }

    @Nullable
    public String getBinaryArch() {
        String binaryArch = null;
        try {
            if (initialized) {
                binaryArch = helper.getBinaryArch();
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7472), t);
        }
        return binaryArch;
    }

    @Nullable
    public static AddressLookup.Address[] getAddresses2() {
        try {
            // Being static, this goes through the shared instance. The helper's untyped result is
            // cast to Address[], and a type mismatch is caught below and yields null.
            if (getInstance().isLoaded()) {
                return (AddressLookup.Address[]) getInstance().getHelper()
                        .getAddresses(AddressLookup.Address.class);
            }
        } catch (Throwable error) {
            TmxLog.error(TAG, StringTable.get(7460), error);
        }
        return null;
    }

    @Nullable
    public String sha1Hex(@Nullable byte[] input) {
        String hexEncodedSha = null;

        try {
            // Unlike sha1Base32Encode, this passes an empty array to the helper.
            if (initialized && input != null) {
                hexEncodedSha = helper.sha1HexEncode(input);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7466), t);
        }

        return hexEncodedSha;
    }

    @Nullable
    public String sha1Base32Encode(@Nonnull byte[] input) {
        String base32EncodedSha = null;
        try {
            // Null is checked despite the annotation. Empty input returns null without reaching
            // native code.
            if (initialized && input != null && input.length > 0) {
                base32EncodedSha = helper.sha1Base32Encode(input);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7482), t);
        }

        return base32EncodedSha;
    }

    @Nullable
    public String sha256HexEncode(@Nullable byte[] input) {
        String hexEncodedSha256 = null;
        try {
            if (initialized && input != null) {
                hexEncodedSha256 = helper.sha256HexEncode(input);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7492), t);
        }

        return hexEncodedSha256;
    }

    @Nullable
    public String[] getNetworkInfo() throws InterruptedException {
        String[] netinfo = null;
        try {
            // From API level P upward the native call is skipped and null is returned.
            // getConnections follows the same rule.
            if (initialized && AndroidCompat.Sdk.Version.SDK_INT <
                    AndroidCompat.Sdk.VersionCodes.P) {
                netinfo = helper.getNetworkInfo();
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7478), t);
        }

        // The check runs even when the native call was skipped or failed. Because interrupted()
        // clears the flag, the exception carries the interrupt onward.
        if (Thread.interrupted()) {
            TmxLog.info(TAG, StringTable.get(7479));
            throw new InterruptedException();
        }

        return netinfo;
    }

    @Nullable
    public String xor(@Nullable final String in, @Nullable final String key) {
        String out = null;
        try {
            if (initialized && Strings.isNotEmpty(key) && Strings.isNotEmpty(in)) {
                out = helper.xor(in, key);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7488), t);
        }
        return out;
    }

    @Nullable
    public String md5(@Nullable String input) {
        String md5 = null;
        try {
            if (initialized && input != null) {
                md5 = helper.md5(input);
            }
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7490), throwable);
        }
        return md5;
    }

    @Nullable
    public String urlEncode(@Nullable String url) {
        String returnValue = null;
        try {
            if (initialized && url != null) {
                returnValue = helper.urlEncode(url);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7477), t);
        }
        return returnValue;
    }

    @Nullable
    public String[] checkUrls(@Nullable String[] urls) throws InterruptedException {
        String[] returnValue = null;

        try {
            TmxLog.info(TAG, initialized ? StringTable.get(7461) : StringTable.get(7462));
            if (initialized && urls != null) {
                returnValue = helper.checkURLs(urls);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7463), t);
        }
        if (Thread.interrupted()) {
            TmxLog.info(TAG, StringTable.get(7464));
            throw new InterruptedException();
        }

        return returnValue;
    }

    @Nullable
    public SelinuxStatus getSelinuxStatus() throws InterruptedException {
        SelinuxStatus status = null;
        try {
            if (initialized) {
                int mode = helper.getSelinuxMode();
                // Codes 0 to 4 index SelinuxStatus by declaration order, so reordering that enum
                // changes the mapping. Any other code gives null.
                if (mode >= 0 && mode <= 4) {
                    status = SelinuxStatus.values()[mode];
                }
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7468), t);
        }
        if (Thread.interrupted()) {
            TmxLog.info(TAG, StringTable.get(7469));
            throw new InterruptedException();
        }

        return status;
    }

    @Nonnull
    public String getJniDebugStatus(String s) {
        String status = null;
        int val = -1;

        try {
            if (initialized) {
                val = helper.jniDetectedDebugStatus(s);
            }
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7470), throwable);
        }

        // -1 covers both "not initialised" and "call failed" and maps to a fixed string. Otherwise
        // the text is "true" for positive values and "false" for the rest, e.g. 3 gives "true",
        // while 0 and -2 give "false".
        if (-1 == val) status = StringTable.get(7471);
        else status = String.valueOf(val > 0);

        return status;
    }

    public String getTextSectionHash(String str) {
        try {
            if (initialized) return helper.getTextSectionHash(str);
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7473), throwable);
        }
        // This fixed string is the fallback when the library is not initialised or the helper
        // throws.
        return StringTable.get(7474);
    }

    public long getTamperCode(int i) {
        try {
            if (initialized) return helper.getTamperCode(i);
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7489), throwable);
        }

        // Zero is the fallback here and in getAppTime and getCpuCores, so a caller cannot tell it
        // from a genuine zero result.
        return 0;
    }

    @Nullable
    public String getRandomString(int length) {
        String randomString = null;
        try {
            // A length of zero or less skips the native call and returns null.
            if (initialized && length > 0) {
                randomString = helper.getRandomString(length);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7486), t);
        }
        return randomString;
    }

    public String validatePackage(String pkg) {
        try {
            if (initialized) return helper.validatePackage(pkg);
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7485), throwable);
        }
        // Null means not initialised or failed, which differs from the fixed-string fallback of
        // getTextSectionHash.
        return null;
    }

    public long getAppTime(String appFolderPath) {
        try {
            if (initialized) return helper.getAppTime(appFolderPath);
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7487), throwable);
        }

        return 0;
    }

    public void setInfoLogging(int level) {
        try {
            // Before initialisation the level is silently dropped and is not replayed once the
            // library loads.
            if (initialized) helper.setInfoLogging(level);
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7475), throwable);
        }
    }

    public int getCpuCores() {
        try {
            if (initialized) return helper.getCpuCores();
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7476), throwable);
        }
        return 0;
    }

    @Nullable
    public List<String> getFontList(@Nullable String preInstalledFontPath) throws InterruptedException {
        List<String> returnList = null;

        try {
            if (initialized && preInstalledFontPath != null) {
                String[] fontList = helper.getFontList(preInstalledFontPath);
                if (fontList != null)
                    returnList = Arrays.asList(fontList);
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7483), t);
        }
        if (Thread.interrupted()) {
            TmxLog.info(TAG, StringTable.get(7484));
            throw new InterruptedException();
        }

        return returnList;
    }

    @Nullable
    public String hashFile(@Nullable String path, HashAlgorithm algo) throws InterruptedException {
        String digest = null;
        try {
            if (initialized) {
                if (Strings.isNotEmpty(path)) {
                    // A null algo throws here inside the try, which ends as a logged error and a
                    // null digest.
                    digest = helper.hashFile(path, algo.value);
                }
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7480), t);
        }
        if (Thread.interrupted()) {
            TmxLog.info(TAG, StringTable.get(7481));
            throw new InterruptedException();
        }

        return digest;
    }

    @Nullable
    public String getConnections(@Nonnull final ProfileContext ctx) {
        try {
            if (initialized && AndroidCompat.Sdk.Version.SDK_INT < AndroidCompat.Sdk.VersionCodes.P) {
                return helper.getConnections(ctx.context);
            }
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7491), throwable);
        }
        return null;
    }

    public boolean isFileFound() {
        return filesFound;
    }

    public boolean hasFilesMatching(@Nonnull final ProfileContext ctx,
                                   @Nonnull final String pattern, final boolean caseSensitive,
                                   final boolean trimPattern) {
        final String dataDir = new AndroidCompat.Dirs(ctx).dataDir();
        final class NameFilter implements FilenameFilter {
            @Override
            public boolean accept(final File directory, @Nonnull final String filename) {
                // Matching is a plain substring test on each name in the app's data directory.
                return filename.contains(pattern);
            }
        }

        final NameFilter filter = new NameFilter();
        // File.list returns null when the path is not a readable directory, and filesFound is then
        // left unchanged.
        final String[] files = new File(dataDir).list(filter);

        if (files != null) {
            if (files.length != 0) filesFound = true;
        }
        // This reports the native state, not whether a file matched; the match outcome is read
        // through isFileFound.
        return initialized;
    }

    public void release() {
        // finit is not wrapped in a catch, so if it throws, the flag is not cleared. After a clean
        // release, initialize can load the library again.
        if (initialized) helper.finit();
        initialized = false;
    }

    public int cancel() {
        try {
            if (initialized) {
                return helper.cancel();
            }
        } catch (Throwable throwable) {
            TmxLog.error(TAG, StringTable.get(7465), throwable);
        }
        // -1 signals either that the library was not initialised or that the native call threw;
        // waitUntilCancelled uses the same value.
        return -1;
    }

    public int waitUntilCancelled() {
        try {
            if (initialized) {
                return helper.waitUntilCancelled();
            }
        } catch (Throwable t) {
            TmxLog.error(TAG, StringTable.get(7467), t);
        }
        return -1;
    }

    /**
     * The holder defers building the instance until getInstance first runs. JVM class
     * initialisation ensures it is constructed only once.
     */
    public static class InstanceHolder {
        private static final NativeGatherer INSTANCE = new NativeGatherer();

        private InstanceHolder() {
        }

        public static NativeGatherer getInstance() {
            return INSTANCE;
        }
    }
}
