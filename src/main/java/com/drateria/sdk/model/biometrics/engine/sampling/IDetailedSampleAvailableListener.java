package com.drateria.sdk.model.biometrics.engine.sampling;

/** Receives one detailed sample. */
public interface IDetailedSampleAvailableListener<SampleType> {
    void onSampleAvailable(SampleType sample);
}
