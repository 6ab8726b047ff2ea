// Stand-in for the face SDK's native quality engine (DaonFaceQuality): measures the luma plane of a frame
// (exposure, sharpness, grey levels, left/right lighting balance); it has no face detector, so every
// face-based check fails and face measures are 0.
package com.qualevik.face.quality;

import android.content.res.AssetManager;

public class DaonFaceQuality {

    /** Probed by callers to see that the engine's class is present. */
    public static int a = 1;

    private boolean closed;
    private String configPath;
    private int exposure;
    private int sharpness;
    private int grayscaleDensity;
    private float uniformLighting;

    public DaonFaceQuality(AssetManager assets) throws DaonFaceQualityException {
        if (assets == null) {
            throw new DaonFaceQualityException("no assets", 1);
        }
    }

    public void loadConfigXML(String path) {
        this.configPath = path;
    }

    public void ProcessFrame(byte[] data, int width, int height, int rotation, int colorSpace, boolean frameSequence)
            throws DaonFaceQualityException {
        if (closed) {
            throw new DaonFaceQualityException("engine closed", 2);
        }
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            throw new DaonFaceQualityException("frame smaller than " + width + "x" + height, 3);
        }
        long sum = 0;
        long gradient = 0;
        long left = 0;
        long right = 0;
        boolean[] levels = new boolean[256];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int v = data[y * width + x] & 0xff;
                sum += v;
                levels[v] = true;
                if (x > 0) {
                    gradient += Math.abs(v - (data[y * width + x - 1] & 0xff));
                }
                if (x < width / 2) {
                    left += v;
                } else {
                    right += v;
                }
            }
        }
        int pixels = width * height;
        exposure = (int) (sum / pixels);
        sharpness = (int) (gradient / Math.max(1, (long) (width - 1) * height));
        int count = 0;
        for (boolean level : levels) {
            if (level) count++;
        }
        grayscaleDensity = count;
        int half = (width / 2) * height;
        float leftMean = half > 0 ? (float) left / half : 0f;
        float rightMean = pixels - half > 0 ? (float) right / (pixels - half) : 0f;
        uniformLighting = 1f - Math.abs(leftMean - rightMean) / 255f;
    }

    public boolean isFaceFoundPass() { return false; }
    public boolean isOnlyOneFacePass() { return false; }
    public boolean isFaceContinuityPass() { return false; }
    public boolean isFrontalPosePass() { return false; }
    public boolean isEyesFoundPass() { return false; }
    public boolean isEyesOpenPass() { return false; }
    public boolean isInterEyesDistancePass() { return false; }
    public boolean isPoseAngleRollPass() { return false; }
    public boolean isGlobalFaceQualityPass() { return false; }

    public boolean isUniformLightingPass() { return uniformLighting >= 0.8f; }
    public boolean isSharpnessPass() { return sharpness >= 4; }
    public boolean isExposurePass() { return exposure >= 64 && exposure <= 192; }
    public boolean isGrayscaleDensityPass() { return grayscaleDensity >= 64; }

    public float getFaceFoundConfidence() { return 0f; }
    public float getOnlyOneFaceConfidence() { return 0f; }
    public float getFaceContinuityConfidence() { return 0f; }
    public float getFrontalPoseConfidence() { return 0f; }
    public float getEyesFoundConfidence() { return 0f; }
    public float getEyesOpenConfidence() { return 0f; }
    public int getInterEyesDistance() { return 0; }
    public int getPoseAngleRoll() { return 0; }
    public float getUniformLightingConfidence() { return uniformLighting; }
    public int getSharpness() { return sharpness; }
    public int getExposure() { return exposure; }
    public int getGrayscaleDensity() { return grayscaleDensity; }
    public float getGlobalFaceQualityScore() { return 0f; }

    public void close() {
        closed = true;
    }
}
