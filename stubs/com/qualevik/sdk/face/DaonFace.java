// Stand-in for the face SDK's DaonFace engine (native analysis behind it): keeps options and frame size, reads the model stream, and reports each frame as a YUV with a Result holding only the options (no face analysis is done here).
package com.qualevik.sdk.face;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DaonFace {

    public static final int OPTION_QUALITY = 1;
    public static final int OPTION_DEVICE_POSITION = 1 << 1;
    public static final int OPTION_LIVENESS_BLINK = 1 << 2;
    public static final int OPTION_LIVENESS_PASSIVE = 1 << 3;
    public static final int OPTION_LIVENESS_3D = 1 << 4;
    public static final int OPTION_RECOGNITION_CONTINUOUS = 1 << 5;

    public interface AnalysisCallback {
        void onAnalysisData(Bundle bundle);

        void onAnalysisError(String message);

        void onAnalysisResult(YUV yuv, Result result);
    }

    private final int options;
    private final byte[] model;
    private boolean consolidateResults;
    private int width;
    private int height;
    private boolean stopped;

    public DaonFace(Context context, int options, InputStream modelStream) throws IOException {
        this.options = options;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (modelStream != null) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = modelStream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        this.model = out.toByteArray();
    }

    public void setConsolidateResults(boolean consolidate) {
        this.consolidateResults = consolidate;
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void analyze(byte[] data, AnalysisCallback callback) {
        if (stopped || callback == null) {
            return;
        }
        if (width <= 0 || height <= 0 || data == null || data.length < width * height) {
            callback.onAnalysisError("frame does not match image size " + width + "x" + height);
            return;
        }
        callback.onAnalysisResult(new YUV(data, width, height), new Result(new Bundle(), options));
    }

    public void stop() {
        stopped = true;
    }
}
