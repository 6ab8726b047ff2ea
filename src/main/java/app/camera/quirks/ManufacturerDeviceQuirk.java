/*
 * Marks devices whose build manufacturer and device name match entries fetched from StringTable,
 * compared ignoring case. isAffected accepts either of the two manufacturer/device checks, and
 * QuirkLoader registers an instance when it returns true.
 */
package app.camera.quirks;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import ns.StringTable;

public class ManufacturerDeviceQuirk implements Quirk {
    public static boolean matchesManufacturerAndDevice() {
        return StringTable.getString(11206).equalsIgnoreCase(Build.MANUFACTURER) && StringTable.getString(11207).equalsIgnoreCase(Build.DEVICE);
    }

    public static boolean matchesManufacturerAndDeviceName() {
        // One manufacturer is paired with either of two device names here, while
        // matchesManufacturerAndDevice pairs another entry with a single device name.
        if (StringTable.getString(11208).equalsIgnoreCase(Build.MANUFACTURER)) {
            String device = Build.DEVICE;
            if (StringTable.getString(11209).equalsIgnoreCase(device) || StringTable.getString(11210).equalsIgnoreCase(device)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAffected() {
        return matchesManufacturerAndDeviceName() || matchesManufacturerAndDevice();
    }
}
