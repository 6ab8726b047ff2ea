// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

/**
 * Only aspect ratio and resolution are kept; CameraX's PreviewConfig also holds lens facing and
 * rotation.
 */
public final class PreviewConfig {
    public final Rational targetAspectRatio;
    public final Size targetResolution;

    PreviewConfig(Rational targetAspectRatio, Size targetResolution) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetResolution = targetResolution;
    }

    public static final class Builder {
        private Rational aspectRatio;
        private Size resolution;

        public Builder setTargetAspectRatio(Rational aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(aspectRatio, resolution);
        }
    }
}
