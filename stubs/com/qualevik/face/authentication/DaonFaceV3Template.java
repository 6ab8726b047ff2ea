// Stand-in for the face SDK's native face template: an 8x8 grid of mean luma, centred and normalised;
// match gives the cosine distance (0 same, up to 2 opposite).
package com.qualevik.face.authentication;

import java.nio.ByteBuffer;

public class DaonFaceV3Template {

    static final int SIZE = 64;
    private float[] features;

    public DaonFaceV3Template() {
    }

    DaonFaceV3Template(float[] features) {
        this.features = features;
    }

    public boolean isEmpty() {
        return features == null;
    }

    public byte[] serialize() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE * 4);
        for (float f : features) {
            buffer.putFloat(f);
        }
        return buffer.array();
    }

    public void deserialize(byte[] bytes) throws DaonFaceV3Exception {
        if (bytes == null || bytes.length != SIZE * 4) {
            throw new DaonFaceV3Exception("bad template", 4);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        features = new float[SIZE];
        for (int i = 0; i < SIZE; i++) {
            features[i] = buffer.getFloat();
        }
    }

    public static float match(DaonFaceV3Template a, DaonFaceV3Template b) throws DaonFaceV3Exception {
        if (a.isEmpty() || b.isEmpty()) {
            throw new DaonFaceV3Exception("empty template", 5);
        }
        float dot = 0f;
        for (int i = 0; i < SIZE; i++) {
            dot += a.features[i] * b.features[i];
        }
        // This distance compares brightness grids only, so unlike the SDK's matcher it does not
        // measure how alike two faces are.
        return 1f - dot;
    }

    public void close() {
        features = null;
    }
}
