/*
 * Immutable width and height of a camera frame, comparable with a raw pair and printed as text.
 */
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

    /**
     * Overloads rather than overrides Object.equals, so collections still compare instances by
     * identity.
     */
    public boolean equals(int width, int height) {
        return this.width == width && this.height == height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
