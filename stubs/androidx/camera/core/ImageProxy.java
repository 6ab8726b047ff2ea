// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
