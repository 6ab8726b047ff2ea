package com.microblink.view.surface;

/**
 * Told of the user's gestures on a camera view.
 */
public interface CameraViewEventListener {

    /**
     * @param scaleFactor the pinch's scale factor since the previous event
     */
    void onCameraPinchEvent(float scaleFactor);

    /**
     * @param x tap position across the camera frame, 0 to 1
     * @param y tap position down the camera frame, 0 to 1
     */
    void onCameraTapEvent(float x, float y);
}
