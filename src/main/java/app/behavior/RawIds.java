/*
 * Holds the beep sound's raw id in a public static field that is not final.
 */
package app.behavior;

import com.drabelio.builder.R;

/**
 * Raw资源Id
 */

abstract public class RawIds {
    public static int beepSound = R.raw.behavior_beep;
}
