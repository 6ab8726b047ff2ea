// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
package androidx.camera.core;

/** A use case bound to a lifecycle by CameraX. */
public abstract class UseCase {
    boolean bound;

    public boolean isBound() {
        return bound;
    }
}
