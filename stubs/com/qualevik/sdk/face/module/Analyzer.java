// Stand-in for the face SDK's analyzer base class: a frame queue worked by one thread that reports each result.
package com.qualevik.sdk.face.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.face.YUV;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class Analyzer {

    public interface AnalyzerCallback {
        void onAnalysisComplete(String name, Bundle result, YUV yuv);
    }

    protected LinkedBlockingQueue<YUV> queue;
    private Thread worker;
    private volatile boolean running;
    private volatile Bundle params;
    private volatile AnalyzerCallback callback;

    public abstract String getName();

    public abstract void analyze(YUV yuv, Bundle params, AnalyzerCallback callback);

    public abstract Bundle analyze(YUV yuv, Bundle params);

    public Bundle analyze(Bitmap bitmap) {
        return analyze(new YUV(bitmap), new Bundle());
    }

    public boolean hasModule() {
        return true;
    }

    public boolean isInitialised() {
        return true;
    }

    public void onAnalysisStopped() {
    }

    public abstract void onConfigurationChanged(Bundle parameters);

    public abstract void onImageSizeChanged(int width, int height);

    protected void showModuleNotFoundMessage(Context context) {
        Log.w(getClass().getSimpleName(), getName());
    }

    protected void startAnalyzer(YUV yuv, Bundle params, AnalyzerCallback callback) {
        startAnalyzer(yuv, params, 1, 0, callback);
    }

    /** Queues the frame (dropping the oldest beyond capacity) and starts the worker on first use; the worker uses the latest params and callback. */
    protected synchronized void startAnalyzer(YUV yuv, Bundle params, int capacity, int priority, AnalyzerCallback callback) {
        this.params = params;
        this.callback = callback;
        if (queue == null) {
            queue = new LinkedBlockingQueue<>(Math.max(capacity, 1));
        }
        while (!queue.offer(yuv)) {
            queue.poll();
        }
        if (worker == null) {
            running = true;
            final LinkedBlockingQueue<YUV> frames = queue;
            worker = new Thread(() -> {
                try {
                    while (running) {
                        YUV next = frames.take();
                        Bundle result = analyze(next, this.params);
                        AnalyzerCallback target = this.callback;
                        if (result != null && target != null) {
                            target.onAnalysisComplete(getName(), result, next);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
                onAnalysisStopped();
            }, getName());
            worker.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + priority)));
            worker.start();
        }
    }

    public synchronized void stop() {
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        } else {
            onAnalysisStopped();
        }
        if (queue != null) {
            queue.clear();
        }
    }
}
