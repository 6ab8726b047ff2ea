package com.microblink.hardware.accelerometer;

/**
 * The device's motion sensor as the camera controllers see it: whether it can be read and
 * whether the device is held still.
 */
public interface Accelerometer {

    boolean isAvailable();

    boolean isStable();
}
