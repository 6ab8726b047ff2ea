/*
 * Immutable value holding the five strings sent by createLicense to enroll a device, serialized to
 * JSON by Gson. equals, hashCode and toString each cover all five fields and treat null fields as
 * ordinary values, so two requests with the same strings, or the same nulls, compare equal and
 * hash alike.
 */
package com.drateria.sdk.internal.licensing.ws.model;

import ns.StringTable;

public class DeviceEnrollmentRequest {

    public final String challenge;
    public final String csr;
    public final String deviceId;
    public final String parentLicenseId;
    public final String usedBundleId;

    /**
     * Argument order differs from field order: usedBundleId comes before parentLicenseId here, so
     * callers must not swap the last two.
     */
    public DeviceEnrollmentRequest( String challenge,  String csr,  String deviceId,  String usedBundleId, String parentLicenseId) {
        this.challenge = challenge;
        this.csr = csr;
        this.deviceId = deviceId;
        this.usedBundleId = usedBundleId;
        this.parentLicenseId = parentLicenseId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals an instance of this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceEnrollmentRequest deviceEnrollmentRequest = (DeviceEnrollmentRequest) obj;
        String challenge = this.challenge;
        String otherChallenge = deviceEnrollmentRequest.challenge;
        // Only the last field writes result; the earlier fields return false directly on mismatch.
        boolean result = true;
        if (challenge != null) {
            if (!challenge.equals(otherChallenge)) {
                return false;
            }
        } else if (otherChallenge != null) {
            return false;
        }
        String csr = this.csr;
        String otherCsr = deviceEnrollmentRequest.csr;
        if (csr != null) {
            if (!csr.equals(otherCsr)) {
                return false;
            }
        } else if (otherCsr != null) {
            return false;
        }
        String deviceId = this.deviceId;
        String otherDeviceId = deviceEnrollmentRequest.deviceId;
        if (deviceId != null) {
            if (!deviceId.equals(otherDeviceId)) {
                return false;
            }
        } else if (otherDeviceId != null) {
            return false;
        }
        String usedBundleId = this.usedBundleId;
        String otherUsedBundleId = deviceEnrollmentRequest.usedBundleId;
        if (usedBundleId != null) {
            if (!usedBundleId.equals(otherUsedBundleId)) {
                return false;
            }
        } else if (otherUsedBundleId != null) {
            return false;
        }
        String parentLicenseId = this.parentLicenseId;
        String otherParentLicenseId = deviceEnrollmentRequest.parentLicenseId;
        // The last field alone decides the result once the other four have matched.
        if (parentLicenseId != null) {
            result = parentLicenseId.equals(otherParentLicenseId);
        } else if (otherParentLicenseId != null) {
            result = false;
        }
        return result;
    }

    /**
     * Folds the fields in the order challenge, csr, deviceId, usedBundleId, parentLicenseId,
     * multiplying by 31 between them, with null counting as 0. With only parentLicenseId set to
     * "a", every step stays 0 and the result is 97.
     */
    public int hashCode() {
        String challenge = this.challenge;
        int i = 0;
        int hashCode = (challenge != null ? challenge.hashCode() : 0) * 31;
        String csr = this.csr;
        int withCsr = (hashCode + (csr != null ? csr.hashCode() : 0)) * 31;
        String deviceId = this.deviceId;
        int withDeviceId = (withCsr + (deviceId != null ? deviceId.hashCode() : 0)) * 31;
        String usedBundleId = this.usedBundleId;
        int withUsedBundleId = (withDeviceId + (usedBundleId != null ? usedBundleId.hashCode() : 0)) * 31;
        String parentLicenseId = this.parentLicenseId;
        if (parentLicenseId != null) {
            i = parentLicenseId.hashCode();
        }
        return withUsedBundleId + i;
    }

    public String toString() {
        // Each string value is followed by an apostrophe and a StringTable label comes before it;
        // a null field prints as the text null.
        return StringTable.get(3319) + this.challenge + '\'' + StringTable.get(3320) + this.csr + '\'' + StringTable.get(3321) + this.deviceId + '\'' + StringTable.get(3322) + this.usedBundleId + '\'' + StringTable.get(3323) + this.parentLicenseId + '\'' + '}';
    }
}
