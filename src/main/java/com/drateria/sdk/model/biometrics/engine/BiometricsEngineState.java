package com.drateria.sdk.model.biometrics.engine;

/** The life cycle of a biometrics engine. */
public enum BiometricsEngineState {
    INITIATED,
    READY,
    STARTED,
    PAUSED,
    STOPPED,
    CANCELLED,
    ERROR
}
