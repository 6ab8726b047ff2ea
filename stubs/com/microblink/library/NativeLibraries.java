// Stand-in for the SDK's list of native engine libraries: the engine (.so files) is a host that is
// not part of this build, so there is no library to load; the native methods get their engine from
// the test sandbox instead.
package com.microblink.library;

public final class NativeLibraries {

    public static final String[] NAMES = new String[0];

    private NativeLibraries() {
    }
}
