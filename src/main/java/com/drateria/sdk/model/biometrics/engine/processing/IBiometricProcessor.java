/*
 * A processing stage with an init, pause, resume and uninit life cycle. detectSubject locates the
 * subject in a sample, processSample works on a sample and answers with a boolean, and getResults
 * hands back what the stage gathered.
 */
package com.drateria.sdk.model.biometrics.engine.processing;

import com.drateria.sdk.model.biometrics.engine.sampling.ISamplingMessageListener;
import com.drateria.sdk.model.biometrics.exception.BiometricsException;
import com.drateria.sdk.model.domain.BiometricsResult;

/** One processing stage of a biometrics engine. */
public interface IBiometricProcessor<InputType, SubjectType> {
    void init() throws BiometricsException;

    void uninit();

    void pause();

    void resume() throws BiometricsException;

    void addSampleListener(ISamplingMessageListener listener);

    SubjectType detectSubject(InputType sample) throws BiometricsException;

    boolean processSample(InputType sample) throws BiometricsException;

    BiometricsResult<InputType> getResults();

    long getTimeout();

    String getUID();
}
