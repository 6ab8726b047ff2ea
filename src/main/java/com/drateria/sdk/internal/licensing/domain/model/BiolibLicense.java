/*
 * Extends the base license with a version string, a set of feature flags and a set of enforced
 * preference flags, all final and set once by the constructor. The two nested value classes
 * compare and hash by their boolean fields and print them with StringTable label fragments.
 * Equality of the outer object itself comes from License, so version, features and
 * enforcedPreferences play no part in its equals or hashCode.
 */
package com.drateria.sdk.internal.licensing.domain.model;

import strings.StringTable;

public class BiolibLicense extends License {
    public final String version;
    public final Features features;
    public final EnforcedPreferences enforcedPreferences;

    public BiolibLicense(String type, String name, long lastModified, String companyName, String contactInfo,
                         String contactEmail, String subLicensingPublicKey, long startDate, long expirationDate,
                         long graceEndDate, String version, Features features, EnforcedPreferences enforcedPreferences) {
        // Base fields pass through unchanged, and no range or null checks are made, so timestamps
        // and strings keep whatever values the caller supplies.
        super(type, name, lastModified, companyName, contactInfo, contactEmail, subLicensingPublicKey, startDate,
                expirationDate, graceEndDate);
        this.version = version;
        this.features = features;
        this.enforcedPreferences = enforcedPreferences;
    }

    public static class Features {

        public final boolean base;

        public final boolean stereoLiveness;

        public final boolean export;

        public Features(boolean base, boolean stereoLiveness, boolean export) {
            this.base = base;
            this.stereoLiveness = stereoLiveness;
            this.export = export;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means an instance of any subclass
            // never equals a plain Features.
            if (o == null || getClass() != o.getClass()) return false;

            Features features = (Features) o;

            if (base != features.base) return false;
            if (stereoLiveness != features.stereoLiveness) return false;
            return export == features.export;
        }

        @Override
        public int hashCode() {
            // The hash is a base-31 polynomial over 0/1 flags: for base=true,
            // stereoLiveness=false, export=true it goes 1, then 31, then 962.
            int result = (base ? 1 : 0);
            result = (31 * result) + (stereoLiveness ? 1 : 0);
            result = (31 * result) + (export ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            // Alternates table-held label fragments with the three flag values and closes with a
            // brace.
            return StringTable.get(39832) + base + StringTable.get(39833) + stereoLiveness + StringTable.get(39834) + export + '}';
        }
    }

    public static class EnforcedPreferences {

        public final boolean mandatoryLiveness;

        public EnforcedPreferences(boolean mandatoryLiveness) {
            this.mandatoryLiveness = mandatoryLiveness;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            EnforcedPreferences that = (EnforcedPreferences) o;

            return mandatoryLiveness == that.mandatoryLiveness;
        }

        @Override
        public int hashCode() {
            // Only two hash values are possible: 1 when liveness is mandatory and 0 otherwise.
            return (mandatoryLiveness ? 1 : 0);
        }

        @Override
        public String toString() {
            return StringTable.get(17942) +
                    mandatoryLiveness +
                    '}';
        }
    }
}
