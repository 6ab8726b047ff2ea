package ValdaTor.Driver;

/**
 * Fdu07ISensor's capture: start and finish bracket the run, and each capture takes one frame
 * through the sensor the fake detector was prepared with.
 */
public final class ImageCapturer {

    /** The exposures of every tenth brightness level, 0 to 100, from the calibration. */
    public static final class CalibrationTable {
        public int count;
        public final int[] values = new int[11];
    }

    private final FakeDetectFdu07 detector;
    private final CalibrationTable table;

    public ImageCapturer(FakeDetectFdu07 detector, CalibrationTable table) {
        this.detector = detector;
        this.table = table;
    }

    public long start() {
        return detector.getSensor().beginCapture();
    }

    /** The frame goes to image at the output size when crop is set; flip mirrors each row. */
    public long capture(byte[] image, int sensitivity, int exposureIndex, boolean crop, boolean flip) {
        return Frames.take(detector.getSensor(), image, crop, flip);
    }

    public long finish() {
        return detector.getSensor().endCapture();
    }
}
