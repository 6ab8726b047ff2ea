// Stand-in for OpenCV's native image matrix (org.opencv.core.Mat, a native engine that can't be had):
// a plain byte matrix of rows x cols x channels, with the members the fleck scanner calls.
package org.opencv.core;

public class Mat {
    private int rows;
    private int cols;
    private int channels;
    private byte[] data;

    public Mat() {
        this(0, 0, 1);
    }

    public Mat(int rows, int cols, int channels) {
        this.rows = rows;
        this.cols = cols;
        this.channels = channels;
        this.data = new byte[rows * cols * channels];
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int channels() {
        return channels;
    }

    public boolean empty() {
        return data.length == 0;
    }

    /** Copies from the given row and column onwards into buf; returns the count copied. */
    public int get(int row, int col, byte[] buf) {
        int from = (row * cols + col) * channels;
        int n = Math.max(0, Math.min(buf.length, data.length - from));
        System.arraycopy(data, from, buf, 0, n);
        return n;
    }

    /** Copies buf in from the given row and column onwards; returns the count copied. */
    public int put(int row, int col, byte[] buf) {
        int from = (row * cols + col) * channels;
        int n = Math.max(0, Math.min(buf.length, data.length - from));
        System.arraycopy(buf, 0, data, from, n);
        return n;
    }

    public void release() {
        rows = 0;
        cols = 0;
        data = new byte[0];
    }
}
