/*
 * Parcelable creator that rebuilds LibraryInfoResult objects through their Parcel constructor and
 * allocates result arrays of the requested size.
 */
package com.microblink.recognizers;

import android.os.Parcel;
import android.os.Parcelable;

final class LibraryInfoResultCreator implements Parcelable.Creator<LibraryInfoResult> {
    @Override
    public LibraryInfoResult createFromParcel(Parcel parcel) {
        return new LibraryInfoResult(parcel);
    }

    @Override
    public LibraryInfoResult[] newArray(int i) {
        return new LibraryInfoResult[i];
    }
}
