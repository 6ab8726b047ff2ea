// Stand-in for the document SDK's scan view (camera device and native document detector): it keeps the options, listener and scanning region; while the recognizers' licence is not set (MicroblinkSDK.isLicenseSet(), which only the native check sets) start, resume and restartScanning detect nothing, schedule no timeout and report the refusal through onFatalError. Otherwise it reports a timeout after the options' time limit, and takes camera frames through onCameraFrame, where the document is taken to fill the scanning region; after the options' number of stable detections it reports the frame as the scanned document.
package com.qualevik.dmds.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.models.DMDSRect;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.utils.DMDSError;
import com.microblink.MicroblinkSDK;

import o6.DaonScanListener;
import p6.DMDSFrame;

public class DaonDocumentScanView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DMDSOptions options;
    private DaonScanListener listener;
    private DMDSRect region;
    private boolean scanning;
    private int detections;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (scanning && listener != null) {
                scanning = false;
                listener.onError(new DMDSError("scan timed out", null));
            }
        }
    };

    public DaonDocumentScanView(Context context) {
        super(context);
    }

    public DaonDocumentScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void create(DMDSOptions options, DaonScanListener listener) {
        if (options == null || options.getDocumentTypes().isEmpty()) {
            throw new IllegalArgumentException("no document type");
        }
        this.options = options;
        this.listener = listener;
    }

    public void start() {
        if (!licensed()) return;
        scanning = true;
        detections = 0;
        if (listener != null) {
            listener.onReady();
        }
        scheduleTimeout();
    }

    public void resume() {
        if (!licensed()) return;
        scanning = true;
        scheduleTimeout();
    }

    public void restartScanning() {
        if (!licensed()) return;
        scanning = true;
        detections = 0;
        scheduleTimeout();
    }

    public void pauseScanning() {
        scanning = false;
        handler.removeCallbacks(timeout);
    }

    public void pause() {
        pauseScanning();
    }

    public void stop() {
        pauseScanning();
    }

    public void destroy() {
        pauseScanning();
        listener = null;
    }

    public void setScanningRegion(DMDSRect region, boolean show) {
        this.region = region;
    }

    /** A camera frame. */
    public void onCameraFrame(Bitmap frame) {
        if (!scanning || listener == null || options == null) {
            return;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        float x = region != null ? region.getX() : 0f;
        float y = region != null ? region.getY() : 0f;
        float rw = region != null ? region.getWidth() : 1f;
        float rh = region != null ? region.getHeight() : 1f;
        int left = Math.round(x * w);
        int top = Math.round(y * h);
        int right = Math.round((x + rw) * w);
        int bottom = Math.round((y + rh) * h);
        DMDSQuadrangle quadrangle = new DMDSQuadrangle(new Point(left, top), new Point(right, top),
                new Point(right, bottom), new Point(left, bottom));
        listener.onDocumentDetected(new DMDSFrame(quadrangle));
        detections++;
        if (scanning && detections >= Math.max(1, options.getNumStableDetections())) {
            scanning = false;
            handler.removeCallbacks(timeout);
            DMDSDocument document = new DMDSDocument();
            document.setSourceBitmap(frame);
            document.setQuadrangle(quadrangle);
            DMDSResult result = new DMDSResult();
            result.setDocument(document);
            listener.onScanResult(result);
        }
    }

    private boolean licensed() {
        if (MicroblinkSDK.isLicenseSet()) return true;
        pauseScanning();
        if (listener != null) listener.onFatalError(new DMDSError("licence not set", null));
        return false;
    }

    private void scheduleTimeout() {
        handler.removeCallbacks(timeout);
        if (options != null && options.getScanTimeoutSeconds() > 0) {
            handler.postDelayed(timeout, options.getScanTimeoutSeconds() * 1000L);
        }
    }
}
