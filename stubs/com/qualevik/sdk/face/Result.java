// Stand-in for the face SDK's Result: wraps the analysis Bundle and the options it was made with; reads it under this stand-in's own keys.
package com.qualevik.sdk.face;

import android.graphics.Rect;
import android.os.Bundle;

public class Result {

    public static final String KEY_OPTIONS = "options";
    public static final String KEY_DEVICE_UPRIGHT = "device.upright";
    public static final String KEY_EYES_CLOSED = "eyes.closed";
    public static final String KEY_LIVENESS_3D = "liveness.3d";
    public static final String KEY_BLINK = "liveness.blink";
    public static final String KEY_PASSIVE = "liveness.passive";
    public static final String KEY_SPOOF = "liveness.spoof";
    public static final String KEY_FACE = "quality.face";
    public static final String KEY_QUALITY = "quality.acceptable";
    public static final String KEY_EYES = "quality.eyes";
    public static final String KEY_LIGHTING = "quality.lighting";
    public static final String KEY_FACE_ANGLE = "quality.angle";
    public static final String KEY_EYE_DISTANCE = "quality.eyeDistance";
    public static final String KEY_SCORE = "quality.score";
    public static final String KEY_FACE_POSITION = "recognition.position";

    private final Bundle bundle;

    public Result(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Result(Bundle bundle, int options) {
        this(bundle);
        this.bundle.putInt(KEY_OPTIONS, options);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getOptions() {
        return bundle.getInt(KEY_OPTIONS);
    }

    public boolean has3DLivenessData() {
        return bundle.containsKey(KEY_LIVENESS_3D);
    }

    public boolean isDeviceUpright() {
        return bundle.getBoolean(KEY_DEVICE_UPRIGHT);
    }

    public boolean eyesClosed() {
        return bundle.getBoolean(KEY_EYES_CLOSED);
    }

    public LivenessResult getLivenessResult() {
        return new LivenessResult();
    }

    public QualityResult getQualityResult() {
        return new QualityResult();
    }

    public RecognitionResult getRecognitionResult() {
        return new RecognitionResult();
    }

    public class LivenessResult {
        public boolean isBlink() {
            return bundle.getBoolean(KEY_BLINK);
        }

        public boolean isPassive() {
            return bundle.getBoolean(KEY_PASSIVE);
        }

        public boolean spoofDetected() {
            return bundle.getBoolean(KEY_SPOOF);
        }
    }

    public class QualityResult {
        public boolean hasFace() {
            return bundle.getBoolean(KEY_FACE);
        }

        public boolean hasAcceptableQuality() {
            return bundle.getBoolean(KEY_QUALITY);
        }

        public boolean hasEyes() {
            return bundle.getBoolean(KEY_EYES);
        }

        public boolean hasUniformLighting() {
            return bundle.getBoolean(KEY_LIGHTING);
        }

        public boolean hasAcceptableFaceAngle() {
            return bundle.getBoolean(KEY_FACE_ANGLE);
        }

        public int getEyeDistance() {
            return bundle.getInt(KEY_EYE_DISTANCE);
        }

        public float getBestImageScore() {
            return bundle.getFloat(KEY_SCORE);
        }
    }

    public class RecognitionResult {
        public Rect getFacePosition() {
            Rect rect = bundle.getParcelable(KEY_FACE_POSITION);
            return rect != null ? rect : new Rect();
        }
    }
}
