/*
 * Declares the licence operations: extracting features, validating a licence into a
 * LicenseValidationOutput, and verifying a message, the only one that declares
 * LicenseValidationException.
 */
package com.drateria.sdk.licensing;

import com.drateria.sdk.licensing.exception.LicenseValidationException;
import com.drateria.sdk.licensing.model.LicenseValidationOutput;

/**
 * The licensing operations offered to the SDK.
 */
public interface LicensingService {
    String extractLicenceFeatures(String feature);

    LicenseValidationOutput validateLicence(String licence);

    String verifyMessage(String message) throws LicenseValidationException;
}
