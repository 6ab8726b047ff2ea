// Stand-in for the face SDK's DaonFace engine. Its native blink and passive liveness engine (fed by the
// model stream) has no face detector here and adds nothing; each frame runs through the SDK's analyzers
// that the options name, and their results, merged, reach the callback as one Result on the main thread.
package com.qualevik.sdk.face;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.qualevik.sdk.face.module.Analyzer;
import com.qualevik.sdk.face.module.analyzer.DaonFaceV3Analyzer;
import com.qualevik.sdk.face.module.analyzer.LivenessAnalyzer;
import com.qualevik.sdk.face.module.analyzer.OrientationAnalyzer;
import com.qualevik.sdk.face.module.analyzer.QualityAnalyzer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
    private final List<Analyzer> analyzers = new ArrayList<>();
    private final Bundle merged = new Bundle();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean consolidateResults;
    private int width;
    private int height;
    private volatile boolean stopped;

    public DaonFace(Context context, int options, InputStream modelStream) throws Exception {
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
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // The front camera is mounted at 270 degrees, as CameraView has it.
        int correction = (270 + CameraTools.getDeviceOrientation(rotation)) % 360;
        if ((options & OPTION_QUALITY) != 0) analyzers.add(new QualityAnalyzer(context, correction));
        if ((options & OPTION_DEVICE_POSITION) != 0) analyzers.add(new OrientationAnalyzer(context, rotation));
        if ((options & OPTION_LIVENESS_3D) != 0) analyzers.add(new LivenessAnalyzer(context, correction));
        if ((options & OPTION_RECOGNITION_CONTINUOUS) != 0) analyzers.add(new DaonFaceV3Analyzer(context, null, correction, options));
    }

    public void setConsolidateResults(boolean consolidate) {
        this.consolidateResults = consolidate;
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
        for (Analyzer analyzer : analyzers) {
            analyzer.onImageSizeChanged(width, height);
        }
    }

    /** Each analyzer gets the frame and the results merged so far; a consolidated report holds all of them. */
    public void analyze(byte[] data, AnalysisCallback callback) {
        if (stopped || callback == null) {
            return;
        }
        if (width <= 0 || height <= 0 || data == null || data.length < width * height) {
            callback.onAnalysisError("frame does not match image size " + width + "x" + height);
            return;
        }
        YUV yuv = new YUV(data, width, height);
        Bundle params;
        synchronized (merged) {
            params = new Bundle(merged);
        }
        for (Analyzer analyzer : analyzers) {
            analyzer.analyze(yuv, params, (name, result, frame) -> {
                Bundle report;
                synchronized (merged) {
                    merged.putAll(result);
                    report = new Bundle(consolidateResults ? merged : result);
                }
                main.post(() -> {
                    if (!stopped) callback.onAnalysisResult(frame, new Result(report, options));
                });
            });
        }
    }

    public void stop() {
        stopped = true;
        for (Analyzer analyzer : analyzers) {
            analyzer.stop();
        }
    }
}
