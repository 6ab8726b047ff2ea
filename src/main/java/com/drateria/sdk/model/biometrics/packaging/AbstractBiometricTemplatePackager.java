package com.drateria.sdk.model.biometrics.packaging;

import com.drateria.sdk.model.domain.PackagingFormat;

/** Packs the samples of one biometric into a template of one format. */
public abstract class AbstractBiometricTemplatePackager {

    public abstract String getPackagingVersion();

    public abstract String getSupportedBiometricUID();

    public abstract PackagingFormat getSupportedFormat();

    public abstract byte[] pack(String biometricUID, byte[][] samples);
}
