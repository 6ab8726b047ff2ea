/*
 * Marks devices whose manufacturer and model both equal StringTable entries, ignoring case;
 * QuirkLoader adds an instance when matchesManufacturerAndModel holds.
 */
package app.camera.quirks;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import ns.StringTable;

public class ManufacturerModelQuirk implements Quirk {
    public static boolean matchesManufacturerAndModel() {
        return StringTable.getString(11179).equalsIgnoreCase(Build.MANUFACTURER) && StringTable.getString(11180).equalsIgnoreCase(Build.MODEL);
    }
}
