package com.drateria.sdk.model.biometrics.engine.sampling;

/** A sampler that processors may address while they work on its samples. */
public interface ISamplingMessageListener {
}
