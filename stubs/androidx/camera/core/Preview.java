// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
// The torch is a flag of the preview while it is bound; an unbound preview has no camera to light.
package androidx.camera.core;

public class Preview extends UseCase {
    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;
    private boolean torchOn;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public PreviewConfig getConfig() {
        return config;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    public void enableTorch(boolean torch) {
        this.torchOn = torch && bound;
    }

    public boolean isTorchOn() {
        return torchOn && bound;
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static final class PreviewOutput {
    }
}
