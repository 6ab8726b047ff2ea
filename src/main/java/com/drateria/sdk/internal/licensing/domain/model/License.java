/*
 * Holds the common license data: identity strings, contact details, a sub-licensing public key and
 * four long timestamps, all final and assigned once by the constructor. Equality and hashing cover
 * all ten fields, with a null matching only another null, and the exact runtime class must match
 * as well. toString joins StringTable fragments with the field values. The nested
 * RuntimeEnvironment is a separate two-flag value type that follows the same equality pattern.
 */
package com.drateria.sdk.internal.licensing.domain.model;

import strings.StringTable;

public class License {
    public final String type;
    public final String name;
    public final long lastModified;
    public final String companyName;
    public final String contactInfo;
    public final String contactEmail;
    public final String subLicensingPublicKey;
    public final long startDate;
    public final long expirationDate;
    public final long graceEndDate;

    public License(String type, String name, long lastModified, String companyName, String contactInfo,
                   String contactEmail, String subLicensingPublicKey, long startDate, long expirationDate,
                   long graceEndDate) {
        this.type = type;
        this.name = name;
        this.lastModified = lastModified;
        this.companyName = companyName;
        this.contactInfo = contactInfo;
        this.contactEmail = contactEmail;
        this.subLicensingPublicKey = subLicensingPublicKey;
        this.startDate = startDate;
        this.expirationDate = expirationDate;
        this.graceEndDate = graceEndDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring identical runtime classes keeps equals symmetric between License and its
        // subclasses: a base License and a subclass instance with the same field values are
        // unequal in both directions.
        if (o == null || getClass() != o.getClass()) return false;

        License license = (License) o;

        // The cheap primitive comparisons run first; the string fields after them use null-safe
        // equals, where two nulls match and null against non-null does not.
        if (lastModified != license.lastModified) return false;
        if (startDate != license.startDate) return false;
        if (expirationDate != license.expirationDate) return false;
        if (graceEndDate != license.graceEndDate) return false;
        if (type != null ? !type.equals(license.type) : license.type != null) return false;
        if (name != null ? !name.equals(license.name) : license.name != null) return false;
        if (companyName != null ? !companyName.equals(license.companyName) : license.companyName != null)
            return false;
        if (contactInfo != null ? !contactInfo.equals(license.contactInfo) : license.contactInfo != null)
            return false;
        if (contactEmail != null ? !contactEmail.equals(license.contactEmail) : license.contactEmail != null)
            return false;
        return subLicensingPublicKey != null ? subLicensingPublicKey.equals(license.subLicensingPublicKey) : license.subLicensingPublicKey == null;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*31 plus its own hash, with 0 for a null string, so
        // objects that are equal by equals always get equal hashes.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // A long is reduced to an int by XORing its high and low 32-bit halves; for 2^32 + 5 the
        // halves are 1 and 5, giving 4.
        result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (contactInfo != null ? contactInfo.hashCode() : 0);
        result = 31 * result + (contactEmail != null ? contactEmail.hashCode() : 0);
        result = 31 * result + (subLicensingPublicKey != null ? subLicensingPublicKey.hashCode() : 0);
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (expirationDate ^ (expirationDate >>> 32));
        result = 31 * result + (int) (graceEndDate ^ (graceEndDate >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Each string value is followed by a single-quote character and the numeric values are
        // not; timestamps print as raw long numbers and the text ends with a brace.
        return StringTable.get(38920) + type + '\'' +
                StringTable.get(38921) + name + '\'' +
                StringTable.get(38922) + lastModified +
                StringTable.get(38923) + companyName + '\'' +
                StringTable.get(38924) + contactInfo + '\'' +
                StringTable.get(38925) + contactEmail + '\'' +
                StringTable.get(38926) + subLicensingPublicKey + '\'' +
                StringTable.get(38927) + startDate +
                StringTable.get(38928) + expirationDate +
                StringTable.get(38929) + graceEndDate +
                '}';
    }

    public static class RuntimeEnvironment {

        public final boolean server;

        public final boolean deviceTied;

        public RuntimeEnvironment(boolean server, boolean deviceTied) {
            this.server = server;
            this.deviceTied = deviceTied;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses the same exact-class rule as the outer type.
            if (o == null || getClass() != o.getClass()) return false;

            RuntimeEnvironment that = (RuntimeEnvironment) o;

            if (server != that.server) return false;
            return deviceTied == that.deviceTied;
        }

        @Override
        public int hashCode() {
            // The four flag combinations hash to 0, 1, 31 and 32 (server=true, deviceTied=true
            // gives 31*1+1), so each combination gets a distinct hash.
            int result = (server ? 1 : 0);
            result = 31 * result + (deviceTied ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return StringTable.get(5557) + server + StringTable.get(5558) + deviceTied + '}';
        }
    }
}
