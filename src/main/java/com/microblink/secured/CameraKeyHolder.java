package com.microblink.secured;

/**
 * Base of the classes that hold vendor camera keys as constants.
 */
public abstract class CameraKeyHolder {
}
