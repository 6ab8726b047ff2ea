/*
 * Carries the native engine's version and build strings across a Parcel, and either may be null.
 * writeToParcel writes the version and then the build, and the parcel constructor reads them back
 * in that same order.
 */
package com.microblink.recognizers;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/** Version and build of the native engine, as a result that can travel in a parcel. */
public final class LibraryInfoResult implements Parcelable {

    @Nullable
    private final String mVersion;
    @Nullable
    private final String mBuild;

    public LibraryInfoResult(@Nullable String version, @Nullable String build) {
        mVersion = version;
        mBuild = build;
    }

    LibraryInfoResult(Parcel parcel) {
        // Java evaluates arguments left to right, so the first read fills the version and the
        // second the build, matching writeToParcel.
        this(parcel.readString(), parcel.readString());
    }

    @Nullable
    public String getVersion() {
        return mVersion;
    }

    @Nullable
    public String getBuild() {
        return mBuild;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVersion);
        dest.writeString(mBuild);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LibraryInfoResult> CREATOR = new LibraryInfoResultCreator();
}
