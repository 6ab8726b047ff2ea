/*
 * Full-format template packager. Its pack step checks the biometric UID against a string-table
 * value and returns the first sample array itself, with no merging or copying. The packaging
 * version comes from FourFInterface, and the format is always PackagingFormat.FULL.
 */
package com.drateria.sdk.fourf;

import com.drateria.sdk.model.biometrics.packaging.AbstractBiometricTemplatePackager;
import com.drateria.sdk.model.domain.PackagingFormat;

import ns.StringTable;

/**
 * Full-format packager: checks the biometric UID and returns the first sample unchanged.
 */
public class FourFFullBiometricTemplatePackager
        extends AbstractBiometricTemplatePackager {

    @Override
    public String getPackagingVersion() {
        return FourFInterface.PUBLIC_VERSION;
    }

    @Override
    public String getSupportedBiometricUID() {
        return StringTable.get(12175);
    }

    @Override
    public PackagingFormat getSupportedFormat() {
        return PackagingFormat.FULL;
    }

    @Override
    public byte[] pack(String biometricUID, byte[][] samples) {
        if (!StringTable.get(12176).equals(biometricUID)) {
            throw new IllegalArgumentException(StringTable.get(12177) + biometricUID + StringTable.get(12178));
        }

        // Only the first sample is returned and any later samples are ignored. An empty samples
        // array throws ArrayIndexOutOfBoundsException here.
        return samples[0];
    }
}
