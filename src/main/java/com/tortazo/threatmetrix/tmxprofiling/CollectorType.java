package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Kinds of profile collectors.
 */
public enum CollectorType {
    COLLECTOR_TYPE_EMULATOR
}
