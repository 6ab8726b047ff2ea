// Stand-in for the face SDK's native HMD engine: keeps its start state and configuration; it has no
// detector, so processImage reports nothing (null).
package com.qualevik.sdk.face.hmd;

import android.content.Context;
import android.os.Bundle;

public class HMD {

    private boolean initialised;
    private boolean started;
    private final Bundle config = new Bundle();

    public void initialise(Context context) {
        initialised = context != null;
    }

    public boolean isStarted() {
        return started;
    }

    public void start(int width, int height, int rotation, int mode) {
        started = initialised && width > 0 && height > 0;
    }

    public Bundle processImage(byte[] data) {
        return null;
    }

    public void setConfig(Bundle parameters) {
        config.putAll(parameters);
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        started = false;
        initialised = false;
        config.clear();
    }
}
