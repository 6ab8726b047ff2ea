// Stand-in for the document SDK's card detection algorithm (toyger doc, a native engine): it finds
// no card edges. It measures each frame's luminance (mean and spread): a flat frame holds no card, a
// dark one is in shadow, a glaring one reflects, a well lit, textured one shows the card. After
// enough such frames in a row it keeps the last one and reports the capture done.
package com.alipay.zoloz.toyger.doc;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

public class ToygerDocService {
    public interface Callback {
        void onStateUpdate(int state);

        void onFinished(TGFrame frame);
    }

    public static final int STATE_NO_CARD = 1;
    public static final int STATE_SHADOW = 2;
    public static final int STATE_REFLECTION = 3;
    public static final int STATE_GOOD = 0;
    public static final float MIN_BRIGHTNESS = 40f;
    public static final float MAX_BRIGHTNESS = 220f;
    public static final float MIN_CONTRAST = 12f;

    private final Callback callback;
    private final int requiredFrames;
    private int goodFrames;
    private boolean finished;

    public ToygerDocService(Callback callback, int requiredFrames) {
        this.callback = callback;
        this.requiredFrames = Math.max(1, requiredFrames);
    }

    public synchronized void reset() {
        goodFrames = 0;
        finished = false;
    }

    /** Returns false once the capture has finished (the frame is not used). */
    public boolean processImage(TGFrame frame) {
        int state = measure(frame);
        boolean done = false;
        synchronized (this) {
            if (finished) {
                return false;
            }
            goodFrames = state == STATE_GOOD ? goodFrames + 1 : 0;
            if (goodFrames >= requiredFrames) {
                finished = true;
                done = true;
            }
        }
        callback.onStateUpdate(state);
        if (done) {
            callback.onFinished(new TGFrame(frame.data.clone(), frame.width, frame.height));
        }
        return true;
    }

    private static int measure(TGFrame frame) {
        int n = frame.width * frame.height;
        if (frame.data == null || n <= 0 || frame.data.length < n) {
            n = frame.data == null ? 0 : frame.data.length;
        }
        if (n == 0) {
            return STATE_NO_CARD;
        }
        double sum = 0;
        double sq = 0;
        for (int i = 0; i < n; i++) {
            int y = frame.data[i] & 0xff;
            sum += y;
            sq += (double) y * y;
        }
        double mean = sum / n;
        double contrast = Math.sqrt(Math.max(0, sq / n - mean * mean));
        if (contrast < MIN_CONTRAST) {
            return STATE_NO_CARD;
        }
        if (mean < MIN_BRIGHTNESS) {
            return STATE_SHADOW;
        }
        if (mean > MAX_BRIGHTNESS) {
            return STATE_REFLECTION;
        }
        return STATE_GOOD;
    }
}
