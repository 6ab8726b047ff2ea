package com.qualevik.dmds.models;

/**
 * Orientation of the device as the document scan reports it.
 */
public enum DMDSOrientation {
    PORTRAIT,
    LANDSCAPE
}
