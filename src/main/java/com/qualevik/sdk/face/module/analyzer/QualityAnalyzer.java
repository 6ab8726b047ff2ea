/*
 * Assesses face image quality for camera frames or a single bitmap with a native quality engine
 * and flattens its pass flags, confidences and measurements into a Bundle. Frames are throttled by
 * a minimum interval, which onConfigurationChanged derives from a frame rate, and each frame is
 * rotated or has its dimensions swapped according to the constructor's rotation code. The engine
 * is created lazily by initQuality, which may load an XML configuration from app storage, and
 * onAnalysisStopped closes it and marks it unconfigured so the next assessment rebuilds it. Engine
 * access is serialized on a private lock.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.qualevik.face.quality.DaonFaceQuality;
import com.qualevik.face.quality.DaonFaceQualityException;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import ns.StringTable;

public class QualityAnalyzer extends Analyzer {

    private DaonFaceQuality quality;
    private Context context;
    private long lastAnalyzeMillis = 0;
    /**
     * Minimum gap between assessed frames: 200 by default, changed by onConfigurationChanged.
     */
    private int minIntervalMillis = 200;
    private boolean configured = false;
    private final Object lock = new Object();
    /**
     * Engine rotation code from the constructor: 90 maps to 2, 180 to 3, 270 to 1, and anything
     * else stays 0.
     */
    private int rotationCode = 0;

    @Override
    public String getName() {
        return StringTable.get(13226);
    }

    @Override
    public boolean hasModule() {

        try {
            // Makes the catch below legal for the compiler.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading the static field loads the quality class, so a missing library surfaces as
            // NoClassDefFoundError and the method returns false.
            int qualityModuleProbe = DaonFaceQuality.a;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            new StringBuilder().append(StringTable.get(13227)).append(e.getLocalizedMessage());
        }

        return false;
    }

    @Override
    public void analyze(YUV yuv, Bundle results, AnalyzerCallback callback) {
        startAnalyzer(yuv, results, callback);
    }

    @Override
    public Bundle analyze(YUV yuv, Bundle b) {
        if (yuv.isEmpty()) {
            return null;
        }

        // The incoming Bundle is replaced; the result comes only from assessQuality.
        b = assessQuality(yuv, true);

        if (!b.getBoolean(StringTable.get(13225))) {
            // The inherited queue is read into a local so the null check and the clear act on the
            // same reference.
            LinkedBlockingQueue<YUV> pending = queue;
            if (pending != null) {
                pending.clear();
            }
        }

        return b;
    }

    @Override
    public Bundle analyze(Bitmap bitmap) {
        // Zeroing the last-run time means the interval check compares the bitmap frame's timestamp
        // with zero, and the bitmap is assessed as a single image rather than as part of a
        // sequence.
        lastAnalyzeMillis = 0;
        return assessQuality(new YUV(bitmap), false);
    }

    private Bundle assessQuality(YUV yuv, boolean isFrameSequence) {
        Bundle b = new Bundle();

        // Example with a 200 ms interval: a last value of 1000 and a frame timestamp of 1150 give
        // 150, so the frame is skipped and an empty Bundle is returned.
        boolean sufficientTimeElapsedSinceLastAnalyze = yuv.getTimestamp() - lastAnalyzeMillis >= minIntervalMillis;

        if (sufficientTimeElapsedSinceLastAnalyze) {

            lastAnalyzeMillis = System.currentTimeMillis();

            try {

                synchronized (lock) {

                    initQuality();

                    // Code 0 passes the frame unchanged; codes 1 and 2 reach the last branch.
                    if (rotationCode == 0) {
                        quality.ProcessFrame(yuv.getData(), yuv.getWidth(), yuv.getHeight(), rotationCode, 0, isFrameSequence);
                    } else if (rotationCode == 3) {
                        // For 180 degrees the frame itself is rotated before assessment.
                        YUV rotatedYUV = yuv.rotate180();
                        quality.ProcessFrame(rotatedYUV.getData(), rotatedYUV.getWidth(), rotatedYUV.getHeight(), 0, 0, isFrameSequence);
                    } else {
                        // For 90 and 270 degrees width and height are swapped.
                        quality.ProcessFrame(yuv.getData(), yuv.getHeight(), yuv.getWidth(), rotationCode, 0, isFrameSequence);
                    }

                    // Several flags are ANDed with the face-found result so they read false when
                    // no face was found, and the eyes-open flag also requires eyes to have been
                    // found.
                    boolean facePass = quality.isFaceFoundPass();

                    b.putBoolean(StringTable.get(13192), facePass);
                    b.putBoolean(StringTable.get(13193), quality.isOnlyOneFacePass());
                    b.putBoolean(StringTable.get(13194), quality.isFaceContinuityPass());
                    b.putBoolean(StringTable.get(13195), facePass && quality.isFrontalPosePass());
                    b.putBoolean(StringTable.get(13196), facePass && quality.isEyesFoundPass());
                    b.putBoolean(StringTable.get(13197), quality.isEyesFoundPass() && quality.isEyesOpenPass());
                    b.putBoolean(StringTable.get(13198), facePass && quality.isInterEyesDistancePass());
                    b.putBoolean(StringTable.get(13199), facePass && quality.isPoseAngleRollPass());
                    b.putBoolean(StringTable.get(13200), quality.isUniformLightingPass());
                    b.putBoolean(StringTable.get(13201), quality.isSharpnessPass());
                    b.putBoolean(StringTable.get(13202), quality.isExposurePass());
                    b.putBoolean(StringTable.get(13203), quality.isGrayscaleDensityPass());
                    b.putBoolean(StringTable.get(13204), quality.isGlobalFaceQualityPass());

                    b.putFloat(StringTable.get(13205), quality.getFaceFoundConfidence());
                    b.putFloat(StringTable.get(13206), quality.getOnlyOneFaceConfidence());
                    b.putFloat(StringTable.get(13207), quality.getFaceContinuityConfidence());
                    b.putFloat(StringTable.get(13208), quality.getFrontalPoseConfidence());
                    b.putFloat(StringTable.get(13209), quality.getEyesFoundConfidence());
                    b.putFloat(StringTable.get(13210), quality.getEyesOpenConfidence());
                    // The inter-eye distance is reported as 0 when no face was found.
                    b.putInt(StringTable.get(13211), facePass ? quality.getInterEyesDistance() : 0);
                    b.putInt(StringTable.get(13212), quality.getPoseAngleRoll());
                    b.putFloat(StringTable.get(13213), quality.getUniformLightingConfidence());
                    b.putInt(StringTable.get(13214), quality.getSharpness());
                    b.putInt(StringTable.get(13215), quality.getExposure());
                    b.putInt(StringTable.get(13216), quality.getGrayscaleDensity());
                    b.putFloat(StringTable.get(13217), quality.getGlobalFaceQualityScore());

                    // Face continuity is repeated as an int, 1 for pass and 0 for fail.
                    b.putInt(StringTable.get(13218), quality.isFaceContinuityPass() ? 1 : 0);

                }

            } catch (DaonFaceQualityException e) {
                b.putInt(StringTable.get(13220), e.getErrorCode());
                b.putString(StringTable.get(13221), e.getMessage());

            } catch (Error e) {
                b.putString(StringTable.get(13219), e.getMessage());
            }
        }

        return b;
    }

    /**
     * Does nothing once configured. Otherwise it closes any previous engine, builds a new one from
     * the app assets and loads an XML configuration if a file exists at a path under the app's
     * files directory. assessQuality calls it while holding lock; the constructor calls it
     * directly.
     */
    private void initQuality() throws DaonFaceQualityException {
        if (configured) {
            return;
        }

        if (quality != null) {
            quality.close();
            quality = null;
        }

        quality = new DaonFaceQuality(context.getAssets());

        String quality_config_path = context.getFilesDir().getAbsolutePath() + StringTable.get(13222);
        quality_config_path = quality_config_path + StringTable.get(13223);

        File configFile = new File(quality_config_path);

        if (configFile.exists()) {
            // An optional configuration file in the app's files directory is loaded when present.
            new StringBuilder().append(StringTable.get(13224)).append(quality_config_path);
            quality.loadConfigXML(quality_config_path);
        }

        configured = true;
    }

    /**
     * If the module classes are missing, the constructor returns before creating the engine, and
     * the first assessed frame creates it instead; engine errors during construction propagate to
     * the caller.
     */
    public QualityAnalyzer(Context context, int rotation) throws Exception {
        this.context = context;
        if (rotation == 90) {
            rotationCode = 2;
        } else if (rotation == 180) {
            rotationCode = 3;
        }
        if (rotation == 270) {
            rotationCode = 1;
        }

        if (!hasModule()) {
            showModuleNotFoundMessage(context);
            return;
        }

        initQuality();

    }

    @Override
    public void onAnalysisStopped() {

        synchronized (lock) {

            // Clearing configured makes the next assessment create and configure a fresh engine.
            if (configured) {

                if (quality != null) {
                    quality.close();
                    quality = null;
                }

                configured = false;
            }

        }

    }

    @Override
    public void onConfigurationChanged(Bundle changes) {

        if (changes != null) {
            // getInt returns 0 for a missing key, which leaves the interval unchanged. Positive
            // rates use integer division, so 15 gives 66 ms and 2000 gives 0 ms, while negative
            // values give 1 ms.
            int frameRate = changes.getInt(StringTable.get(13228));
            if (frameRate != 0) {
                if (frameRate > 0) {
                    minIntervalMillis = (1000 / frameRate);
                } else {
                    minIntervalMillis = 1;
                }
            }
        }

    }

    @Override
    public void onImageSizeChanged(int width, int height) {

    }
}
