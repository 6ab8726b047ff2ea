/*
 * Dewarp policy holding one DPI, checked once at construction and carried through a Parcel as a
 * single int.
 */
package com.microblink.entities.recognizers.templating.dewarpPolicies;

import android.os.Parcel;

import androidx.annotation.IntRange;

import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;

/**
 * Dewarps the location to the given DPI of the physical document.
 */
public final class DPIBasedDewarpPolicy implements DewarpPolicy {

    private final int mDesiredDpi;

    public DPIBasedDewarpPolicy(@IntRange(from = 100, to = 400) int desiredDpi) {
        // The check runs before the field is set, so a policy only holds a value that got past
        // DpiOptionsUtils.checkDpiRange.
        DpiOptionsUtils.checkDpiRange(desiredDpi);
        mDesiredDpi = desiredDpi;
    }

    public int getDesiredDPI() {
        return mDesiredDpi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field; createFromParcel reads it back with one readInt.
        dest.writeInt(mDesiredDpi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DPIBasedDewarpPolicy> CREATOR = new Creator<DPIBasedDewarpPolicy>() {
        @Override
        public DPIBasedDewarpPolicy createFromParcel(Parcel in) {
            // Goes through the public constructor, so a value read from a Parcel is checked again
            // like one passed by code.
            return new DPIBasedDewarpPolicy(in.readInt());
        }

        @Override
        public DPIBasedDewarpPolicy[] newArray(int size) {
            return new DPIBasedDewarpPolicy[size];
        }
    };
}
