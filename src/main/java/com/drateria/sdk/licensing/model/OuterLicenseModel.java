/*
 * Immutable holder for one outer license as parsed by Gson in LicensingManager.validateLicence: a
 * device fingerprint, the server certificate hashes and the license text.
 */
package com.drateria.sdk.licensing.model;

import java.util.Arrays;

import ns.StringTable;

public class OuterLicenseModel {
    final private String deviceFingerprint;
    final private String[] serverCertHashes;
    final private String license;

    public OuterLicenseModel(String deviceFingerprint, String[] serverCertHashes, String license) {
        this.deviceFingerprint = deviceFingerprint;
        this.serverCertHashes = serverCertHashes;
        this.license = license;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public String getLicense() {
        return license;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show in this object.
     */
    public String[] getServerCertHashes() {
        return serverCertHashes;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the hash values rather than the array reference; a null array
        // prints as "null".
        return StringTable.get(34596) + deviceFingerprint + "'" + StringTable.get(34597) + Arrays.toString(serverCertHashes) + StringTable.get(34598) + license + "'}";
    }
}
