// Stand-in for androidx.camera.core.impl (CameraX), which the registry does not serve.
package androidx.camera.core.impl;

/** A device-specific camera issue. */
public interface Quirk {
}
