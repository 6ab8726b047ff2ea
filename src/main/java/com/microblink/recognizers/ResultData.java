package com.microblink.recognizers;

import android.os.Parcel;

import java.util.Set;

/** Key/value data of an older-style recognition result. */
public interface ResultData {

    boolean isValid();

    boolean isEmpty();

    Object getObject(String key);

    String getString(String key);

    Set<String> keySet();

    void writeToParcel(Parcel parcel);
}
