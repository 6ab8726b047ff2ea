package com.drateria.sdk.licensing.model;

import com.drateria.sdk.model.domain.LicenseStatus;

/**
 * Result of validating a licence: its status and, when the library reported them, the parsed
 * outer and inner licences.
 */
public class LicenseValidationOutput {
    private final LicenseStatus mLicenseStatus;
    private final OuterLicenseModel mOuterLicense;
    private final InnerLicenseModel mInnerLicense;

    public LicenseValidationOutput(LicenseStatus licenseStatus, OuterLicenseModel outerLicense,
                                   InnerLicenseModel innerLicense) {
        mLicenseStatus = licenseStatus;
        mOuterLicense = outerLicense;
        mInnerLicense = innerLicense;
    }

    public LicenseStatus getLicenseStatus() {
        return mLicenseStatus;
    }

    public OuterLicenseModel getOuterLicense() {
        return mOuterLicense;
    }

    public InnerLicenseModel getInnerLicense() {
        return mInnerLicense;
    }
}
