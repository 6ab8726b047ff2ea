// Stand-in for the face SDK's Result: wraps the merged analysis Bundle and the options it was made with. It reads
// the quality, orientation and 3D liveness analyzers' values under the keys they write; blink, passive, spoof and
// face position are the native engine's, which adds none here (no face detector), under this stand-in's own keys.
package com.qualevik.sdk.face;

import android.graphics.Rect;
import android.os.Bundle;

import ns.StringTable;

public class Result {

    public static final String KEY_OPTIONS = "options";
    public static final String KEY_BLINK = "liveness.blink";
    public static final String KEY_PASSIVE = "liveness.passive";
    public static final String KEY_SPOOF = "liveness.spoof";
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
        return bundle.containsKey(StringTable.get(15744));
    }

    public boolean isDeviceUpright() {
        // Upright: gravity lies mostly along the device's long axis (the accelerometer's raw x, y, z).
        float x = bundle.getFloat(StringTable.get(13339)), y = bundle.getFloat(StringTable.get(13340)), z = bundle.getFloat(StringTable.get(13341));
        return Math.abs(y) > Math.abs(x) && Math.abs(y) > Math.abs(z);
    }

    public boolean eyesClosed() {
        return bundle.getBoolean(StringTable.get(13196)) && !bundle.getBoolean(StringTable.get(13197));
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
            return bundle.getBoolean(StringTable.get(13192));
        }

        public boolean hasAcceptableQuality() {
            return bundle.getBoolean(StringTable.get(13204));
        }

        public boolean hasEyes() {
            return bundle.getBoolean(StringTable.get(13196));
        }

        public boolean hasUniformLighting() {
            return bundle.getBoolean(StringTable.get(13200));
        }

        public boolean hasAcceptableFaceAngle() {
            return bundle.getBoolean(StringTable.get(13195));
        }

        public int getEyeDistance() {
            return bundle.getInt(StringTable.get(13211));
        }

        public float getBestImageScore() {
            return bundle.getFloat(StringTable.get(13217));
        }
    }

    public class RecognitionResult {
        public Rect getFacePosition() {
            Rect rect = bundle.getParcelable(KEY_FACE_POSITION);
            return rect != null ? rect : new Rect();
        }
    }
}
