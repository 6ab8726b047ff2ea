package com.microblink.secured;

/**
 * Options for how preview frames are processed, passed with the capabilities to the frame pool.
 */
public class FrameProcessingOptions {
}
