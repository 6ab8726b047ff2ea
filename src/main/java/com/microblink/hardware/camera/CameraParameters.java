package com.microblink.hardware.camera;

/**
 * A camera frame resolution: width and height in pixels.
 */
public class CameraParameters {

    private final int width;
    private final int height;

    public CameraParameters(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
