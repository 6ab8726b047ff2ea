/*
 * A callback passed to ISampleRequest.requestSample to receive the requested sample.
 */
package com.drateria.sdk.model.biometrics.engine.sampling;

/** Receives one sample. */
public interface ISampleAvailableListener<SampleType> {
    void onSampleAvailable(SampleType sample);
}
