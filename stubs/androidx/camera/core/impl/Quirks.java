// Stand-in for androidx.camera.core.impl (CameraX), which the registry does not serve.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/** The quirks of a device; get returns the first of a class, or null. */
public class Quirks {
    private final List<Quirk> quirks;

    public Quirks(List<Quirk> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public <T extends Quirk> T get(Class<T> quirkClass) {
        for (Quirk quirk : quirks) {
            if (quirk.getClass() == quirkClass) {
                return quirkClass.cast(quirk);
            }
        }
        return null;
    }
}
