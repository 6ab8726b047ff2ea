// Stand-in for the face SDK's native recognition engine (DaonFaceV3): builds a template from the luma
// plane of a frame (no face detection; an all-flat frame gives an empty template).
package com.qualevik.face.authentication;

import android.content.res.AssetManager;

import com.qualevik.face.detector.DaonFaceDetectorException;

public class DaonFaceV3 {

    private boolean closed;

    public DaonFaceV3(AssetManager assets) throws DaonFaceV3Exception, DaonFaceDetectorException {
        if (assets == null) {
            throw new DaonFaceV3Exception("no assets", 1);
        }
    }

    /**
     * The rotation and colorSpace arguments are ignored here, and data is always read as width x
     * height luma bytes; the SDK uses them to interpret the frame.
     */
    public DaonFaceV3Template createTemplate(byte[] data, int width, int height, int rotation, int colorSpace)
            throws DaonFaceV3Exception, DaonFaceDetectorException {
        if (closed) {
            throw new DaonFaceV3Exception("engine closed", 2);
        }
        if (data == null || width < 8 || height < 8 || data.length < width * height) {
            throw new DaonFaceDetectorException("frame smaller than " + width + "x" + height);
        }
        float[] grid = new float[DaonFaceV3Template.SIZE];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                grid[(y * 8 / height) * 8 + (x * 8 / width)] += data[y * width + x] & 0xff;
            }
        }
        float mean = 0f;
        for (float v : grid) mean += v;
        mean /= grid.length;
        float norm = 0f;
        for (int i = 0; i < grid.length; i++) {
            grid[i] -= mean;
            norm += grid[i] * grid[i];
        }
        if (norm == 0f) {
            return new DaonFaceV3Template();
        }
        norm = (float) Math.sqrt(norm);
        for (int i = 0; i < grid.length; i++) {
            grid[i] /= norm;
        }
        return new DaonFaceV3Template(grid);
    }

    public void close() {
        closed = true;
    }
}
