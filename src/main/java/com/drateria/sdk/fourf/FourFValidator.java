/*
 * Biometric validator that always reports itself available and able to enroll, with no device or
 * licence check.
 */
package com.drateria.sdk.fourf;

import com.drateria.sdk.model.biometrics.validation.IBiometricsValidator;

import ns.StringTable;

public class FourFValidator implements IBiometricsValidator {

    private String failReason = StringTable.get(16860);

    @Override public boolean isAvailable() {
        return true;
    }

    @Override public boolean isEnrollmentSupported() {
        return true;
    }
}
