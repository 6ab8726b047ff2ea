package com.drateria.sdk.model.biometrics.engine.sampling;

import ns.StringTable;

/**
 * Produces biometric samples.
 *
 * SampleType: type of the samples produced
 * SubjectType: type of the subject delivered along with detailed sampling
 */
public interface IBiometricSampler<SampleType, SubjectType> {

    int ERROR_UNKNOWN = 0;
    int ERROR_SENSOR_UNAVAILABLE = 0;
    int ERROR_SENSOR_NOT_FOUND = 0;
    int ERROR_SENSOR_CAPTURE_FAILED_UNRECOVERABLE = 0;
    int ERROR_SENSOR_DIED = 0;
    int ERROR_SENSOR_MALFUNCTION = 0;
    int ERROR_SENSOR_LOST = 0;
    int ERROR_INTERRUPTED = 0;

    // Runs the class initialisation of the string table for this interface
    boolean CONSTANTS_LOADED = loadConstants();

    /**
     * Returns true only so that an interface field can trigger this, since interfaces cannot
     * declare a static block.
     */
    static boolean loadConstants() {
        StringTable.init(IBiometricSampler.class, 457);
        return true;
    }


    void init(ISamplerErrorListener samplerErrorListener);

    void startSampling(ISamplingReadyListener<SampleType> samplingListener);
    void startDetailedSampling(IDetailedSamplingReadyListener<SampleType, SubjectType> samplingListener);
    /**
     * Counterpart to init.
     */
    void uninit();
}
