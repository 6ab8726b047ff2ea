/*
 * Holds license details as an immutable value: a type, a name, three date values and a status.
 * They are set once in a constructor and read through getters. equals and hashCode cover all six
 * fields, so two instances built from the same inputs compare equal and hash alike.
 */
package com.drateria.sdk.model.domain;

import java.util.Objects;

import ns.StringTable;

public class LicenseInfo {
    private final String mType;
    private final String mName;
    private final long mStartDate;
    private final long mExpirationDate;
    private final long mGraceEndDate;
    private final LicenseStatus mLicenseStatus;

    public LicenseInfo(String type, String name, long startDate, long expirationDate, long graceEndDate,
                       LicenseStatus licenseStatus) {
        mType = type;
        mName = name;
        mStartDate = startDate;
        mExpirationDate = expirationDate;
        mGraceEndDate = graceEndDate;
        mLicenseStatus = licenseStatus;
    }

    /**
     * Status-only form: type and name stay null and all three dates are -1, so a date of -1 marks
     * an instance built this way.
     */
    public LicenseInfo(LicenseStatus licenseStatus) {
        mName = null;
        mType = null;
        mStartDate = -1;
        mLicenseStatus = licenseStatus;
        mExpirationDate = -1;
        mGraceEndDate = -1;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public long getExpirationDate() {
        return mExpirationDate;
    }

    public long getGraceEndDate() {
        return mGraceEndDate;
    }

    public LicenseStatus getLicenseStatus() {
        return mLicenseStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LicenseInfo that = (LicenseInfo) o;
        // The status is compared by reference with ==. The strings use Objects.equals, so two null
        // names or two null types count as equal.
        return mStartDate == that.mStartDate &&
                mExpirationDate == that.mExpirationDate &&
                mGraceEndDate == that.mGraceEndDate &&
                Objects.equals(mType, that.mType) &&
                Objects.equals(mName, that.mName) &&
                mLicenseStatus == that.mLicenseStatus;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal instances always get equal hash
        // codes.
        return Objects.hash(mType, mName, mStartDate, mExpirationDate, mGraceEndDate, mLicenseStatus);
    }

    @Override
    public String toString() {
        // The label text comes from StringTable. Type and name are each followed by a quote
        // character, and the result ends with a closing brace.
        return StringTable.get(20255) + mType + '\'' +
                StringTable.get(20256) + mName + '\'' +
                StringTable.get(20257) + mStartDate +
                StringTable.get(20258) + mExpirationDate +
                StringTable.get(20259) + mGraceEndDate +
                StringTable.get(20260) + mLicenseStatus +
                '}';
    }
}
