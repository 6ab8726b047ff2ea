/*
 * Extends the base license with a list of server certificate hashes and an Enforce value that
 * holds a list of package names, both final and set in the constructor. It overrides equals and
 * hashCode to add these two fields on top of the inherited comparison, so two instances match only
 * when the base fields, the hash list and the package-name list all match. Lists compare with
 * List.equals, which goes element by element and depends on order. toString prints the added
 * fields first and then the inherited ones.
 */
package com.drateria.sdk.internal.licensing.domain.model;

import java.util.List;

import strings.StringTable;

public class SdkLicense extends License {

    public static final String KEY_NAME = null;
    public final List<String> serverCertHashes;
    public final Enforce enforce;

    // Fills the static string fields above at class load
    static {
        StringTable.initStrings(SdkLicense.class, 563);
    }

    public SdkLicense(String type, String name, long lastModified, String companyName, String contactInfo,
                      String contactEmail, String subLicensingPublicKey, long startDate, long expirationDate,
                      long graceEndDate, List<String> serverCertHashes, Enforce enforce) {
        super(type, name, lastModified, companyName, contactInfo, contactEmail, subLicensingPublicKey, startDate,
                expirationDate, graceEndDate);
        // The lists are stored as given, with no copy made here, so later changes the caller makes
        // to the same list objects show up in equals, hashCode and toString.
        this.serverCertHashes = serverCertHashes;
        this.enforce = enforce;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check runs before super.equals, which repeats it; once both pass, the
        // cast below cannot fail.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SdkLicense that = (SdkLicense) o;

        // A null list equals only another null list, and an empty list is not equal to null.
        if (serverCertHashes != null ? !serverCertHashes.equals(that.serverCertHashes) : that.serverCertHashes != null)
            return false;
        return enforce != null ? enforce.equals(that.enforce) : that.enforce == null;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and adds the two new fields with the same multiplier of 31,
        // using 0 for null so that the hash agrees with the null handling in equals.
        int result = super.hashCode();
        result = 31 * result + (serverCertHashes != null ? serverCertHashes.hashCode() : 0);
        result = 31 * result + (enforce != null ? enforce.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Through string concatenation, a null list or a null Enforce prints as the text null
        // instead of throwing.
        return StringTable.get(23983) + serverCertHashes +
                StringTable.get(23984) + enforce +
                StringTable.get(23985) + type + '\'' +
                StringTable.get(23986) + name + '\'' +
                StringTable.get(23987) + lastModified +
                StringTable.get(23988) + companyName + '\'' +
                StringTable.get(23989) + contactInfo + '\'' +
                StringTable.get(23990) + contactEmail + '\'' +
                StringTable.get(23991) + subLicensingPublicKey + '\'' +
                StringTable.get(23992) + startDate +
                StringTable.get(23993) + expirationDate +
                StringTable.get(23994) + graceEndDate +
                '}';
    }

    public static class Enforce {

        public final List<String> packageNames;

        public Enforce(List<String> packageNames) {
            this.packageNames = packageNames;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Enforce enforce = (Enforce) o;

            // Equality rests only on the package-name list, where order and duplicates count, so
            // [a, b] and [b, a] are different.
            return packageNames != null ? packageNames.equals(enforce.packageNames) : enforce.packageNames == null;
        }

        @Override
        public int hashCode() {
            // A null list hashes to 0, while an empty list hashes to 1 under the List.hashCode
            // contract; this agrees with equals, which also tells the two apart.
            return packageNames != null ? packageNames.hashCode() : 0;
        }

        @Override
        public String toString() {
            return StringTable.get(7423) +
                    packageNames +
                    '}';
        }
    }
}
