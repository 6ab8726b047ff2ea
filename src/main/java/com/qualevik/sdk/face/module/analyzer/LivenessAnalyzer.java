/*
 * Runs a frame-by-frame state machine that drives a 3D face liveness engine from camera frames and
 * reports progress in a Bundle for each frame. Each call to the Bundle-returning analyze reads
 * head angles and face results from the capture data, moves the state through none, init, start,
 * tracking and analyzing, and feeds RGB copies of frames to the engine. When the tracking window
 * ends, assessAsync scores the collected frames on a worker thread, resets the shared fields under
 * lock, marks the state done and reports through the stored callback. The engine is created lazily
 * in initLiveness and released by the worker or by onAnalysisStopped.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.qualevik.face.liveness3d.DaonFaceLiveness3D;
import com.qualevik.face.liveness3d.DaonFaceLiveness3DException;
import com.qualevik.face.quality.DaonFaceQuality;
import com.qualevik.sdk.face.Result;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

import ns.StringTable;

public class LivenessAnalyzer extends Analyzer {

    private DaonFaceLiveness3D liveness;
    private Context context;
    private boolean initialized = false;
    /**
     * Guards initialized, liveness and state between the frame thread and the assessment thread;
     * initLiveness, transitionTo, onAnalysisStopped and the worker's run all take this monitor.
     */
    private final Object lock = new Object();

    private RenderScript renderScript;
    private ScriptIntrinsicYuvToRGB yuvToRgbScript;
    private Allocation yuvInput;
    private Allocation rgbOutput;

    /**
     * Set by the three-argument analyze; assessAsync is handed this field from the
     * Bundle-returning analyze, which has no callback parameter of its own.
     */
    private AnalyzerCallback callback;

    public enum LivenessState {
        none,
        init,
        start,
        tracking,
        analyzing,
        done
    }

    /**
     * Only assessAsync's worker sets done, and no path in this class moves the state out of done,
     * so every later frame returns null.
     */
    private LivenessState state = LivenessState.none;

    /**
     * Latched true once any frame's liveness result reports passive, cleared when a spoof is
     * flagged, and reset to passiveDefault after each assessment or configuration change.
     */
    private boolean passiveLiveness = false;

    /**
     * Engine rotation code set from the constructor's degrees: 90 maps to 1, 180 to 3, 270 to 2,
     * and any other value stays 0.
     */
    private int nativeRotation = 0;

    /**
     * Zero means no reference yet; the next frame's timestamp then becomes time zero for the
     * relative timestamps passed to the engine.
     */
    private long firstTimestamp;
    private long trackingStartTimestamp;

    /**
     * These are tracking windows in frame-timestamp units; with both at 2300 the passive flag only
     * shortens tracking once configuration lowers passiveTrackingMillis.
     */
    private int passiveTrackingMillis = 2300;
    private int trackingMillis = 2300;

    private boolean passiveDefault = false;

    private boolean lateStart = false;

    /**
     * Wall-clock time of the first frame seen in the start state; 0 means it has not been recorded
     * yet.
     */
    long stableSinceMillis = 0;

    @Override
    public String getName() {
        return StringTable.get(15746);
    }

    @Override
    public boolean hasModule() {
        try {
            // Reading a static field forces the quality class to load, so a missing library
            // surfaces here as NoClassDefFoundError and makes the method return false.
            int qualityModuleProbe = DaonFaceQuality.a;
            Class.forName(StringTable.get(15747));
            Class.forName(StringTable.get(15748));
            Class.forName(StringTable.get(15749));
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            new StringBuilder().append(StringTable.get(15750)).append(e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    @Override
    public void analyze(YUV yuv, Bundle results, AnalyzerCallback callback) {
        this.callback = callback;
        startAnalyzer(yuv, results, callback);
    }

    @Override
    public Bundle analyze(YUV yuv, Bundle captureData) {

        String ERROR = StringTable.get(15738);
        String MESSAGE = StringTable.get(15739);
        String STATUS = StringTable.get(15744);
        String WAIT_FOR_ASSESSMENT = StringTable.get(15740);

        Bundle b = new Bundle();

        // The wait flag is false only in start or tracking, and it is taken from the state before
        // this frame advances it.
        if (state == LivenessState.start || state == LivenessState.tracking) {
            b.putBoolean(WAIT_FOR_ASSESSMENT, false);
        } else {
            b.putBoolean(WAIT_FOR_ASSESSMENT, true);
        }

        if (state == LivenessState.done) {
            return null;
        }

        if (yuv.isEmpty()) {
            return null;
        }

        Result result = new Result(captureData);

        if (!passiveLiveness) {
            passiveLiveness = result.getLivenessResult().isPassive();
        }

        if (result.getLivenessResult().spoofDetected()) {
            passiveLiveness = false;
        }

        try {

            // Does real work only once per engine; the frame height is passed as the upright width
            // and the frame width as the upright height.
            initLiveness(yuv.getHeight(), yuv.getWidth());

            double yaw = result.getBundle().getFloat(StringTable.get(15741));
            double pitch = result.getBundle().getFloat(StringTable.get(15742));
            double roll = result.getBundle().getFloat(StringTable.get(15743));

            if (firstTimestamp == 0) {
                firstTimestamp = yuv.getTimestamp();
            }

            long timestamp = yuv.getTimestamp() - firstTimestamp;

            // The first frame only fixes firstTimestamp, giving relative time 0, so the move to
            // init happens on a later frame with a different timestamp, whose offset decides
            // lateStart. For example, a first frame at 10000 and a next at 10033 give 33, which is
            // not above 50, so lateStart is false. firstTimestamp is then cleared so the next
            // frame restarts the relative clock.
            if (state == LivenessState.none && timestamp != 0) {

                // More than 50 ms since the first frame counts as a late start
                if (timestamp > 50) {
                    lateStart = true;
                }
                else {
                    lateStart = false;
                }

                firstTimestamp = 0;
                transitionTo(LivenessState.init, b);
            }

            else if (state == LivenessState.init) {
                // STATUS repeats the state code (1 for init up to 4 for analyzing, with 5 coming
                // from the worker), and MESSAGE starts at 0 until one of the checks below
                // overwrites it.
                b.putInt(STATUS, 1);
                b.putInt(MESSAGE, 0);

                // Don't start to track if user not yet detected
                if (result.getRecognitionResult().getFacePosition().isEmpty()) {
                    b.putInt(MESSAGE, 1);
                    return b;
                }
                // On a late start, skip the preview checks.
                else if (lateStart) {
                    stableSinceMillis = 0;
                    trackingStartTimestamp = timestamp;
                    transitionTo(LivenessState.start, b);
                }

                else {

                    byte[] rgb = convertToRgb(yuv.getData(), yuv.getWidth(), yuv.getHeight());

                    int MODE = 1;
                    liveness.queryPreviewFrameData(rgb, timestamp, MODE);

                    if (liveness.getPreviewFaceDetectionPass()) {

                        if (liveness.getPreviewFaceCenteredPass()) {

                            // A value of -1 gives message 8, 1 gives message 7, and 0 moves on to
                            // start; any other value leaves message 0 and keeps the state in init
                            // for the next frame.
                            int fit = liveness.getPreviewFaceDistanceFeedback();

                            if (fit == -1) {
                                b.putInt(MESSAGE, 8);
                            } else if (fit == 1) {
                                b.putInt(MESSAGE, 7);
                            } else {

                                if (fit == 0) {
                                    b.putInt(MESSAGE, 0);
                                    // Clearing stableSinceMillis makes the start state begin its
                                    // one-second hold on the next frame.
                                    stableSinceMillis = 0;
                                    trackingStartTimestamp = timestamp;
                                    transitionTo(LivenessState.start, b);
                                }

                            }

                        } else {
                            b.putInt(MESSAGE, 2);
                        }

                    } else {
                        b.putInt(MESSAGE, 1);
                    }
                }

            }


            else if (state == LivenessState.start) {
                b.putInt(STATUS, 2);
                // The hold uses the wall clock rather than frame timestamps: if start is first
                // seen at 5000 ms, the first frame at or after 6000 ms moves to tracking and
                // resets trackingStartTimestamp, so the tracking window counts from there.
                if (stableSinceMillis == 0) {
                    stableSinceMillis =  System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - stableSinceMillis >= 1000) {
                    trackingStartTimestamp = timestamp;
                    transitionTo(LivenessState.tracking, b);
                }
            }


            else if (state == LivenessState.tracking) {

                b.putInt(STATUS, 3);

                // Example with passiveTrackingMillis 1500 and trackingMillis 2300: a passive
                // session ends at 1500 ms elapsed and others at 2300 ms. The frame that ends
                // tracking goes to the assessment but is not appended.
                long timeIndexMillis = timestamp - trackingStartTimestamp;

                if ((passiveLiveness && timeIndexMillis >= passiveTrackingMillis) || timeIndexMillis >= trackingMillis) {

                    assessAsync(yuv, callback);
                    transitionTo(LivenessState.analyzing, b);
                }

                else {
                    appendFrame(yuv, yaw, pitch, roll, timestamp);
                }

            }

            else if (state == LivenessState.analyzing) {
                // While the worker runs, every frame only reports status 4 and adds nothing to the
                // engine.
                b.putInt(STATUS, 4);
                return b;
            }

        } catch (DaonFaceLiveness3DException e) {
            // Engine errors, Errors and other exceptions become entries in the returned Bundle
            // instead of propagating; the state is left as it was, so the next frame runs the same
            // branch again.
            b.putInt(StringTable.get(15745), e.getErrorCode());
            b.putString(ERROR, e.getMessage());
        } catch (Error e) {
            b.putString(ERROR, e.getMessage());
        } catch (Exception e) {
            b.putString(ERROR, e.getMessage());
        }

        return b;
    }

    /**
     * Creates and configures the engine only while initialized is false, so calling it on every
     * frame is cheap. The flag is cleared after each assessment and on stop, so the next call
     * builds a fresh engine from the app assets.
     */
    private void initLiveness(long width, long height) throws DaonFaceLiveness3DException {

        synchronized (lock) {

            if (initialized) {
                return;
            }

            liveness = new DaonFaceLiveness3D(context.getAssets());

            liveness.setNativeRotation(nativeRotation);
            liveness.setUprightFrameWidth(width);
            liveness.setUprightFrameHeight(height);
            liveness.setNativeColorSpace(2);
            liveness.setDevicePlatform(2);
            liveness.setPositioningConstraintStartTiltAngleMiddle(50.0);
            liveness.setPositioningConstraintStartTiltAngleInterval(60.0);
            liveness.setPositioningConstraintEndTiltAngleMiddle(20.0);
            liveness.setPositioningConstraintEndTiltAngleInterval(60.0);

            initialized = true;

        }

    }

    /**
     * Runs the assessment on a new thread so analyze returns at once; the worker holds lock while
     * it scores, so initLiveness and transitionTo wait until it finishes.
     */
    private synchronized void assessAsync(YUV yuv, AnalyzerCallback callback) {

        final String STATUS = StringTable.get(15744);
        final String MESSAGE = StringTable.get(15739);
        final String ERROR_MESSAGE = StringTable.get(16704);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                b.putInt(STATUS, 5);
                b.putInt(MESSAGE, 0);
                try {

                    synchronized (lock) {

                        // If onAnalysisStopped has already closed the engine, scoring is skipped,
                        // but the state is still reset and the Bundle without a score is still
                        // reported below.
                        if (initialized) {

                            try {
                                liveness.doLivenessAssessment();

                                double score = liveness.getScoreLiveness();

                                // Non-passive sessions get message 9 and have their score scaled
                                // to 60 percent: a raw 0.9 is reported as 0.54.
                                if (!passiveLiveness) {
                                    b.putInt(ERROR_MESSAGE, 9);
                                    score = score * 0.6;
                                }

                                new StringBuilder().append(StringTable.get(16705)).append(score).append(StringTable.get(16706)).append(passiveLiveness);

                                b.putFloat(StringTable.get(16707), (float) score);

                                liveness.clearFrameData();
                            } finally {
                                // The engine is closed after every assessment, whether or not it
                                // succeeded; clearing initialized below makes the next session
                                // build a new one.
                                liveness.close();
                            }
                        }

                    }
                } catch (Exception e) {
                    b.putString(StringTable.get(16709), e.getMessage());
                } catch (Error e) {
                    b.putString(StringTable.get(16708), e.getMessage());
                }
                // Per-session fields are reset and the state set to done before the callback, so a
                // frame that arrives during the callback already sees done and returns null.
                synchronized (lock) {
                    initialized = false;
                    passiveLiveness = passiveDefault;
                    firstTimestamp = 0;
                    state = LivenessState.done;
                }

                callback.onAnalysisComplete(getName(), b, yuv);

        }}).start();

    }

    /**
     * Sets the state and records a state-specific key whose value repeats the state's numeric
     * code, 1 to 5; none gets no entry.
     */
    private void transitionTo(LivenessState next, Bundle b) {

        synchronized (lock) {

            state = next;

            switch (state) {
                case init:
                    b.putInt(StringTable.get(15737), 1);
                    break;
                case start:
                    b.putInt(StringTable.get(15736), 2);
                    break;
                case tracking:
                    b.putInt(StringTable.get(15735), 3);
                    break;
                case analyzing:
                    b.putInt(StringTable.get(15734), 4);
                    break;
                case done:
                    b.putInt(StringTable.get(15733), 5);
                    break;
            }

        }
    }

    /**
     * The relative timestamp is widened to double for the engine, and the head angles come from
     * this frame's capture data.
     */
    private void appendFrame(YUV yuv, double yaw, double pitch, double roll, double timestamp) throws DaonFaceLiveness3DException {
        byte[] rgb = convertToRgb(yuv.getData(), yuv.getWidth(), yuv.getHeight());
        liveness.appendNewFrameData(rgb, yaw, pitch, roll, timestamp, false);
    }

    /**
     * The RenderScript objects and allocations are created on the first call, sized by that
     * frame's width and height, and reused afterward, so every later frame is expected to have the
     * same dimensions. The input is NV21 and the output RGBA at 4 bytes per pixel, so a 640 by 480
     * frame yields 1,228,800 bytes.
     */
    private byte[] convertToRgb(byte[] yuv, int width, int height) {

        if (renderScript == null) {
            renderScript = RenderScript.create(context);
            yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));

            Type.Builder yuvType = new Type.Builder(renderScript, Element.U8(renderScript))
                    .setX(width)
                    .setY(height)
                    .setYuvFormat(android.graphics.ImageFormat.NV21);
            yuvInput = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT);

            Type.Builder rgbType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(width)
                    .setY(height);
            rgbOutput = Allocation.createTyped(renderScript, rgbType.create(), Allocation.USAGE_SCRIPT);
        }

        yuvInput.copyFrom(yuv);
        yuvToRgbScript.setInput(yuvInput);
        yuvToRgbScript.forEach(rgbOutput);

        byte[] rgb = new byte[width * 4 * height];
        rgbOutput.copyTo(rgb);

        return rgb;
    }

    /**
     * Missing module classes only trigger the message; the analyzer is still built, and the engine
     * is created later, on the first frame.
     */
    public LivenessAnalyzer(Context context, int rotation) {
        this.context = context;
        if (rotation == 90) {
            nativeRotation = 1;
        } else if (rotation == 180) {
            nativeRotation = 3;
        }

        if (rotation == 270) {
            nativeRotation = 2;
        }

        if (!hasModule()) {
            showModuleNotFoundMessage(context);
        }
    }

    @Override
    public void onAnalysisStopped() {

        // Closes the engine and clears initialized so the next frame rebuilds it; errors from
        // close are ignored, and the state, timestamps and passive flag stay as they are.
        synchronized (lock) {

            if (initialized) {
                try {
                    if (liveness != null) {
                        liveness.close();
                    }
                } catch (Exception e) { }
                initialized = false;
            }

        }

    }

    @Override
    public void onConfigurationChanged(Bundle changes) {

        if (changes != null) {

            // Each value keeps its current setting when its key is absent, and passiveLiveness is
            // reset to the new default at once.
            passiveTrackingMillis = changes.getInt(StringTable.get(15751), passiveTrackingMillis);
            trackingMillis = changes.getInt(StringTable.get(15752), trackingMillis);
            passiveDefault = changes.getBoolean(StringTable.get(15753), passiveDefault);
            passiveLiveness = passiveDefault;
        }
    }

    @Override
    public void onImageSizeChanged(int width, int height) {

    }
}
