// Stand-in for the face SDK's YUV frame (com.qualevik.sdk.face.YUV): an NV21 frame with its size and timestamp.
package com.qualevik.sdk.face;

import android.graphics.Bitmap;

public class YUV {

    private final byte[] data;
    private final int width;
    private final int height;
    private final long timestamp;

    public YUV(byte[] data, int width, int height) {
        this(data, width, height, System.currentTimeMillis());
    }

    public YUV(byte[] data, int width, int height, long timestamp) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    /** Converts the bitmap's pixels to NV21. */
    public YUV(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.timestamp = System.currentTimeMillis();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] out = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        this.data = out;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEmpty() {
        return data == null || data.length == 0 || width <= 0 || height <= 0;
    }

    /** The same frame turned by 180 degrees (luma and interleaved chroma reversed). */
    public YUV rotate180() {
        byte[] out = new byte[data.length];
        int frame = width * height;
        for (int i = 0; i < frame; i++) {
            out[i] = data[frame - 1 - i];
        }
        int chroma = data.length - frame;
        for (int i = 0; i + 1 < chroma; i += 2) {
            out[frame + i] = data[data.length - 2 - i];
            out[frame + i + 1] = data[data.length - 1 - i];
        }
        return new YUV(out, width, height, timestamp);
    }

    public Bitmap toBitmap() {
        int[] argb = new int[width * height];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yy = (data[y * width + x] & 0xff) - 16;
                int ci = frame + (y >> 1) * width + (x & ~1);
                int v = (data[ci] & 0xff) - 128;
                int u = (data[ci + 1] & 0xff) - 128;
                int c = 298 * Math.max(yy, 0);
                int r = clamp((c + 409 * v + 128) >> 8);
                int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((c + 516 * u + 128) >> 8);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
