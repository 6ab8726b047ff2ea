package com.drateria.sdk.model.biometrics.config;

import com.drateria.sdk.model.domain.MetaBiometricComponent;

/**
 * Names the biometric components the SDK can run.
 */
public interface IConfiguration {
    MetaBiometricComponent[] detectComponents();
}
