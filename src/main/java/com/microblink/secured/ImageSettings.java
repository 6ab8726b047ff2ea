package com.microblink.secured;

/**
 * Settings of the images taken by the camera stack. EMPTY stands for none set.
 */
public interface ImageSettings {

    ImageSettings EMPTY = new ImageSettings() {
    };
}
