/*
 * Immutable result of the enrollment call: the client certificate text and the list of signed
 * licenses, decoded from the reply created in createLicense. equals and hashCode compare both
 * fields and treat null as a normal value.
 */
package com.drateria.sdk.internal.licensing.ws.model;

import java.util.List;

import ns.StringTable;

public class DeviceEnrollmentResponse {

    public final String clientCertificate;
    public final List<String> signedLicenses;

    public DeviceEnrollmentResponse( String clientCertificate,  List<String> signedLicenses) {
        this.clientCertificate = clientCertificate;
        this.signedLicenses = signedLicenses;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceEnrollmentResponse deviceEnrollmentResponse = (DeviceEnrollmentResponse) obj;
        String clientCertificate = this.clientCertificate;
        String otherClientCertificate = deviceEnrollmentResponse.clientCertificate;
        boolean result = true;
        // A null certificate only matches another null certificate.
        if (clientCertificate != null) {
            if (!clientCertificate.equals(otherClientCertificate)) {
                return false;
            }
        } else if (otherClientCertificate != null) {
            return false;
        }
        List<String> signedLicenses = this.signedLicenses;
        List<String> otherSignedLicenses = deviceEnrollmentResponse.signedLicenses;
        if (signedLicenses != null) {
            // List.equals compares element by element in order, so the same licenses in a
            // different order are not equal.
            result = signedLicenses.equals(otherSignedLicenses);
        } else if (otherSignedLicenses != null) {
            result = false;
        }
        return result;
    }

    /**
     * The certificate hash is multiplied by 31 and the list hash is added. With a null certificate
     * and an empty list the result is 0 * 31 + 1 = 1, since an empty list hashes to 1.
     */
    public int hashCode() {
        String clientCertificate = this.clientCertificate;
        int i = 0;
        int hashCode = (clientCertificate != null ? clientCertificate.hashCode() : 0) * 31;
        List<String> signedLicenses = this.signedLicenses;
        if (signedLicenses != null) {
            i = signedLicenses.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        // The list is printed with List.toString and, unlike the certificate, is not followed by
        // an apostrophe.
        return StringTable.get(35671) + this.clientCertificate + '\'' + StringTable.get(35672) + this.signedLicenses + '}';
    }
}
