/*
 * Loads the libraries named in NativeLibraries.NAMES once per process and remembers whether that
 * worked. loadNativeLibraries returns the outcome as a boolean and caches any Error it catches.
 * ensureLoaded turns a failed load into a throw, rethrowing the cached Error when there is one.
 */
package com.microblink.recognition;

import androidx.annotation.NonNull;

import com.microblink.hardware.MicroblinkDeviceManager;
import com.microblink.library.NativeLibraries;
import com.microblink.util.Log;

import ns.StringTable;

public class NativeLibraryLoader {

    static {
        StringTable.load(NativeLibraryLoader.class, 708);
    }

    @NonNull
    public static final String[] libraryNames = NativeLibraries.NAMES;

    private static boolean loaded = false;

    private static Error loadError;

    public static void ensureLoaded() {
        if (!loadNativeLibraries()) {
            if (loadError != null) {
                throw loadError;
            } else {
                throw new RuntimeException(StringTable.get(35373));
            }
        }
    }

    public static boolean loadNativeLibraries() {
        // Once loaded is true, later calls do nothing. After a failure, each call repeats the
        // device check and every library load.
        if (!loaded) {
            try {
                // An unsupported device is reported as an UnsatisfiedLinkError, so the catch below
                // caches it like a real link failure.
                if (!MicroblinkDeviceManager.isDeviceSupported()) {
                    throw new UnsatisfiedLinkError(StringTable.get(35375));
                }
                for (String libraryName : libraryNames) {
                    Log.d(NativeLibraryLoader.class, StringTable.get(35374), libraryName);
                    System.loadLibrary(libraryName);
                }
                loaded = true;
            } catch (Error e) {
                loaded = false;
                Log.e(NativeLibraryLoader.class, e, StringTable.get(35376));
                loadError = e;
            }
        }
        return loaded;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
