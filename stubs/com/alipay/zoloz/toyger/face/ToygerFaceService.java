// Stand-in for the face SDK's liveness algorithm (toyger, a native engine): it finds no face and
// detects no action. It measures each frame's luminance (mean and spread): a well lit, textured
// frame counts as "face in view", a flat or dark one as none. After enough such frames in a row it
// keeps the best one and reports the run finished; losing the view reports event -16.
package com.alipay.zoloz.toyger.face;

import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BlobManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToygerFaceService {
    public interface Callback {
        void onStateUpdate(TGFaceState state, ToygerFaceAttr attr);

        void onEvent(int event, Map<String, Object> params);

        void onFinished(List<ToygerFaceInfo> faceInfos, Map<String, Object> extInfo);
    }

    /** Event: the face (the textured view) was lost. */
    public static final int EVENT_NO_FACE = -16;
    /** Type of the kept frame. */
    public static final String TYPE_PANO = "pano";
    public static final float MIN_BRIGHTNESS = 40f;
    public static final float MAX_BRIGHTNESS = 220f;
    public static final float MIN_CONTRAST = 12f;

    private final Callback callback;
    private final int requiredFrames;
    private final BlobManager blobManager = new BlobManager();
    private int goodFrames;
    private int processedFrames;
    private boolean finished;
    private ToygerFaceInfo best;
    private Map<String, Object> extInfo;

    public ToygerFaceService(Callback callback, int requiredFrames) {
        this.callback = callback;
        this.requiredFrames = Math.max(1, requiredFrames);
    }

    public synchronized void reset() {
        goodFrames = 0;
        processedFrames = 0;
        finished = false;
        best = null;
        extInfo = null;
    }

    /** Returns false once the run has finished (the frame is not used). */
    public boolean processImage(TGFrame frame) {
        ToygerFaceAttr attr = measure(frame);
        TGFaceState state = new TGFaceState();
        boolean lost;
        boolean done = false;
        synchronized (this) {
            if (finished) {
                return false;
            }
            processedFrames++;
            state.hasFace = attr.contrast >= MIN_CONTRAST;
            state.brightnessGood = attr.brightness >= MIN_BRIGHTNESS && attr.brightness <= MAX_BRIGHTNESS;
            lost = goodFrames > 0 && !state.isGoodState();
            if (state.isGoodState()) {
                goodFrames++;
                if (best == null || attr.contrast > best.attr.contrast) {
                    attr.type = TYPE_PANO;
                    best = new ToygerFaceInfo(new TGFrame(frame.data.clone(), frame.width, frame.height), attr);
                }
            } else {
                goodFrames = 0;
                best = null;
            }
            state.progress = Math.min(1f, goodFrames / (float) requiredFrames);
            if (goodFrames >= requiredFrames) {
                finished = true;
                done = true;
                extInfo = new HashMap<>();
                extInfo.put("frameCount", processedFrames);
                extInfo.put("brightness", best.attr.brightness);
                extInfo.put("contrast", best.attr.contrast);
            }
        }
        callback.onStateUpdate(state, attr);
        if (lost) {
            callback.onEvent(EVENT_NO_FACE, new HashMap<String, Object>());
        }
        if (done) {
            List<ToygerFaceInfo> infos = new ArrayList<>();
            infos.add(best);
            callback.onFinished(infos, new HashMap<>(extInfo));
        }
        return true;
    }

    /** The ext info of the finished run, or null before it finished. */
    public synchronized Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public BlobManager getBlobManager() {
        return blobManager;
    }

    private static ToygerFaceAttr measure(TGFrame frame) {
        ToygerFaceAttr attr = new ToygerFaceAttr();
        int n = frame.width * frame.height;
        if (frame.data == null || n <= 0 || frame.data.length < n) {
            n = frame.data == null ? 0 : frame.data.length;
        }
        if (n == 0) {
            return attr;
        }
        double sum = 0;
        double sq = 0;
        for (int i = 0; i < n; i++) {
            int y = frame.data[i] & 0xff;
            sum += y;
            sq += (double) y * y;
        }
        double mean = sum / n;
        attr.brightness = (float) mean;
        attr.contrast = (float) Math.sqrt(Math.max(0, sq / n - mean * mean));
        return attr;
    }
}
