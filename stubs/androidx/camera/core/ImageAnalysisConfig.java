// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
package androidx.camera.core;

public final class ImageAnalysisConfig {
    public final ImageAnalysis.ImageReaderMode imageReaderMode;

    ImageAnalysisConfig(ImageAnalysis.ImageReaderMode imageReaderMode) {
        this.imageReaderMode = imageReaderMode;
    }

    public static final class Builder {
        private ImageAnalysis.ImageReaderMode mode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE;

        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode mode) {
            this.mode = mode;
            return this;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(mode);
        }
    }
}
