/*
 * Adapts DaonFace analysis callbacks to a simpler LivenessCallback: errors pass straight through,
 * raw data and the YUV frame are ignored, and each result is parsed for a 3D liveness state and an
 * alert code.
 */
package com.qualevik.sdk.face;

import android.os.BaseBundle;
import android.os.Bundle;

import ns.StringTable;

public class LivenessAnalysisHandler implements DaonFace.AnalysisCallback {

    private LivenessCallback callback;
    private int lastState;

    public static interface LivenessCallback {
        public void onError( String message );
        public void onAlert( int alertCode );
        public void onStateChanged( Result result, int state );
    }

    public LivenessAnalysisHandler(LivenessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnalysisData(Bundle bundle) {
    }

    @Override
    public void onAnalysisError(String s) {
        callback.onError(s);
    }

    @Override
    public void onAnalysisResult(YUV yuv, Result result) {
        parse(result);
    }

    public void parse(Result result) {
        int options = result.getOptions();
        BaseBundle bundle = result.getBundle();

        // The state is reported only when it differs from the previous one; lastState starts at 0,
        // so an initial state of 0 is never reported.
        if (((options & DaonFace.OPTION_LIVENESS_3D) == DaonFace.OPTION_LIVENESS_3D) && result.has3DLivenessData()) {
            int state = bundle.getInt(StringTable.get(15744));
            if (lastState != state) {
                callback.onStateChanged(result, state);
            }
            lastState = state;
        }

        int alertCode = bundle.getInt(StringTable.get(15739));
        // A nonzero alert is reported on every result that carries it, not only when it changes.
        if (alertCode != 0) {
            callback.onAlert(alertCode);
        }
    }

}
