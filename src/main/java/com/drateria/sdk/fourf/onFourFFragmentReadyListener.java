package com.drateria.sdk.fourf;

/**
 * Told by the capture fragment whether its views are ready for the camera and the engine.
 */
public interface onFourFFragmentReadyListener {
    void onFourFFragmentReady();

    void onFourFFragmentFail();
}
