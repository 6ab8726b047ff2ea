package ValdaTor.Driver;

/**
 * Fdu06ISensor's capture: each grab takes one frame through the sensor the fake detector was
 * prepared with, and stopCapture ends the run.
 */
public final class CaptureSession {

    /** The exposures of every tenth brightness level, 0 to 100, from the calibration. */
    public static final class CaptureParams {
        public int count;
        public final int[] levels = new int[11];
    }

    private FakeDetectFdu06 detector;
    private CaptureParams params;
    private int sampleIndex;

    public CaptureSession(FakeDetectFdu06 detector, CaptureParams params) {
        this.detector = detector;
        this.params = params;
    }

    public void setSampleIndex(int sampleIndex) {
        this.sampleIndex = sampleIndex;
    }

    /** The frame goes to image at the output size when modify is set; mirror flips each row. */
    public long grab(byte[] image, int sampleIndex, int brightness, long exposure, boolean single, boolean modify, boolean mirror) {
        return Frames.take(detector.getSensor(), image, modify, mirror);
    }

    public void stopCapture() {
        detector.getSensor().endCapture();
    }

    public void release() {
        detector = null;
        params = null;
    }
}
