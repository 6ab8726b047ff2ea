package com.microblink.entities.recognizers.blinkid.imageoptions.dpi;

/**
 * Range check shared by the image DPI options.
 */
public final class DpiOptionsUtils {

    public static final int MIN_DPI = 100;
    public static final int MAX_DPI = 400;

    private DpiOptionsUtils() {
    }

    /** Throws IllegalArgumentException unless the DPI lies in [100, 400]. */
    public static void checkDpiRange(int dpi) {
        if (dpi < MIN_DPI || dpi > MAX_DPI) {
            throw new IllegalArgumentException("DPI " + dpi + " is outside [" + MIN_DPI + ", " + MAX_DPI + "]");
        }
    }
}
