package ns;

import android.view.Window;

/**
 * The window flag calls made through this package.
 */
public final class WindowHelper {

    private WindowHelper() {}

    /** Clears the given flags (as the translucent status bar is cleared before drawing bars). */
    public static void updateFlags(Window window, int flags) {
        window.clearFlags(flags);
    }

    public static void setFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }

    public static void setWindowFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
