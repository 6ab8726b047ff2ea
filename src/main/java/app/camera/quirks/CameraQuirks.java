package app.camera.quirks;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

/**
 * Provides access to the device quirks loaded by QuirkLoader.
 */
public abstract class CameraQuirks {
    public static final Quirks registry = new Quirks(QuirkLoader.getQuirks());

    public static Quirk findQuirk(Class<? extends Quirk> quirkClass) {
        return registry.get(quirkClass);
    }
}
