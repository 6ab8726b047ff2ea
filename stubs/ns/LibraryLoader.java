// Stand-in for the native library loader of the secure storage (System.loadLibrary of a native
// engine that can't be had): there is no native library in this build, so load() has nothing to load.
package ns;

public final class LibraryLoader {
    private LibraryLoader() {}

    public static void load() {
    }
}
