/*
 * Builds the list of quirks that apply to the running device by calling each quirk's static check
 * once, and CameraQuirks wraps that list in its Quirks registry.
 */
package app.camera.quirks;

import java.util.ArrayList;
import java.util.List;

public abstract class QuirkLoader {
    public static List getQuirks() {
        // An empty list comes back when neither check matches.
        List quirkList = new ArrayList();

        if (ManufacturerDeviceQuirk.isAffected()) {
            quirkList.add(new ManufacturerDeviceQuirk());
        }

        if (ManufacturerModelQuirk.matchesManufacturerAndModel()) {
            quirkList.add(new ManufacturerModelQuirk());
        }

        return quirkList;
    }
}
