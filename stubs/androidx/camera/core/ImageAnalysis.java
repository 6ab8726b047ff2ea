// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
package androidx.camera.core;

public class ImageAnalysis extends UseCase {
    private final ImageAnalysisConfig config;
    private Analyzer analyzer;

    public ImageAnalysis(ImageAnalysisConfig config) {
        this.config = config;
    }

    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }

    public enum ImageReaderMode {
        ACQUIRE_LATEST_IMAGE,
        ACQUIRE_NEXT_IMAGE
    }

    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }
}
