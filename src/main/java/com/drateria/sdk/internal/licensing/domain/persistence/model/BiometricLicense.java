/*
 * Immutable value: every field is final and set once in the constructor, so a changed counter or
 * report time means building a new instance.
 */
package com.drateria.sdk.internal.licensing.domain.persistence.model;

/**
 * A stored biometric license with its usage counters since the last report.
 */
public class BiometricLicense {
    public final String name;
    public final String signedLicense;
    public final long reportingThreshold;
    public final long enrollCount;
    public final long matchCount;
    public final long exportCount;
    public final long lastReportTimestamp;

    /**
     * Takes every value in field order with no checks, so nulls and negative counts are kept as
     * given.
     */
    public BiometricLicense(String name, String signedLicense, long reportingThreshold, long enrollCount, long matchCount,
                            long exportCount, long lastReportTimestamp) {
        this.name = name;
        this.signedLicense = signedLicense;
        this.reportingThreshold = reportingThreshold;
        this.enrollCount = enrollCount;
        this.matchCount = matchCount;
        this.exportCount = exportCount;
        this.lastReportTimestamp = lastReportTimestamp;
    }
}
