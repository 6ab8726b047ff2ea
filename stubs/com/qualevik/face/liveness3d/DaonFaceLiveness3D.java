// Stand-in for the face SDK's native 3D liveness engine (DaonFaceLiveness3D): keeps its settings and the
// appended frames' pitch; the score is the share of the start-to-end tilt range the frames covered. It has
// no face detector, so the preview checks fail and distance feedback is 0.
package com.qualevik.face.liveness3d;

import android.content.res.AssetManager;

public class DaonFaceLiveness3D {

    private boolean closed;
    private int nativeRotation;
    private long uprightWidth;
    private long uprightHeight;
    private int colorSpace;
    private int platform;
    private double startTiltMiddle;
    private double startTiltInterval;
    private double endTiltMiddle;
    private double endTiltInterval;
    private int frames;
    private double minPitch = Double.MAX_VALUE;
    private double maxPitch = -Double.MAX_VALUE;
    private double score;

    public DaonFaceLiveness3D(AssetManager assets) throws DaonFaceLiveness3DException {
        if (assets == null) {
            throw new DaonFaceLiveness3DException("no assets", 1);
        }
    }

    /**
     * These setters only store their values, and so do the tilt interval setters; none of these
     * values changes what this stub computes, while the SDK uses them to read frames and constrain
     * the pose.
     */
    public void setNativeRotation(int rotation) throws DaonFaceLiveness3DException {
        this.nativeRotation = rotation;
    }

    public void setUprightFrameWidth(long width) throws DaonFaceLiveness3DException {
        this.uprightWidth = width;
    }

    public void setUprightFrameHeight(long height) throws DaonFaceLiveness3DException {
        this.uprightHeight = height;
    }

    public void setNativeColorSpace(int colorSpace) throws DaonFaceLiveness3DException {
        this.colorSpace = colorSpace;
    }

    public void setDevicePlatform(int platform) throws DaonFaceLiveness3DException {
        this.platform = platform;
    }

    public void setPositioningConstraintStartTiltAngleMiddle(double value) throws DaonFaceLiveness3DException {
        this.startTiltMiddle = value;
    }

    public void setPositioningConstraintStartTiltAngleInterval(double value) throws DaonFaceLiveness3DException {
        this.startTiltInterval = value;
    }

    public void setPositioningConstraintEndTiltAngleMiddle(double value) throws DaonFaceLiveness3DException {
        this.endTiltMiddle = value;
    }

    public void setPositioningConstraintEndTiltAngleInterval(double value) throws DaonFaceLiveness3DException {
        this.endTiltInterval = value;
    }

    public void queryPreviewFrameData(byte[] rgb, long timestamp, int mode) throws DaonFaceLiveness3DException {
        check(rgb);
    }

    public boolean getPreviewFaceDetectionPass() {
        return false;
    }

    public boolean getPreviewFaceCenteredPass() {
        return false;
    }

    public int getPreviewFaceDistanceFeedback() {
        return 0;
    }

    /**
     * Only pitch counts here; the yaw, roll, timestamp and last arguments are ignored.
     */
    public void appendNewFrameData(byte[] rgb, double yaw, double pitch, double roll, double timestamp, boolean last)
            throws DaonFaceLiveness3DException {
        check(rgb);
        frames++;
        minPitch = Math.min(minPitch, pitch);
        maxPitch = Math.max(maxPitch, pitch);
    }

    public void doLivenessAssessment() throws DaonFaceLiveness3DException {
        if (frames < 2) {
            throw new DaonFaceLiveness3DException("too few frames: " + frames, 6);
        }
        double range = Math.abs(startTiltMiddle - endTiltMiddle);
        // For example, a start middle of 20 and an end middle of -10 give a range of 30, and
        // pitches from -5 to 10 cover 15, so the score is 0.5.
        score = range == 0 ? 0 : Math.min(1.0, (maxPitch - minPitch) / range);
    }

    public double getScoreLiveness() {
        return score;
    }

    public void clearFrameData() {
        frames = 0;
        minPitch = Double.MAX_VALUE;
        maxPitch = -Double.MAX_VALUE;
    }

    public void close() {
        closed = true;
        clearFrameData();
    }

    private void check(byte[] rgb) throws DaonFaceLiveness3DException {
        if (closed) {
            throw new DaonFaceLiveness3DException("engine closed", 2);
        }
        if (rgb == null || rgb.length == 0) {
            throw new DaonFaceLiveness3DException("empty frame", 3);
        }
    }
}
