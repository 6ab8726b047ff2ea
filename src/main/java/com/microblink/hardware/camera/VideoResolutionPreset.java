package com.microblink.hardware.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * The camera video resolution to ask for: the default choice or the largest available.
 */
public enum VideoResolutionPreset implements Parcelable {
    VIDEO_RESOLUTION_DEFAULT,
    VIDEO_RESOLUTION_MAX_AVAILABLE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Creator<VideoResolutionPreset> CREATOR = new Creator<VideoResolutionPreset>() {
        @Override
        public VideoResolutionPreset createFromParcel(Parcel source) {
            return VideoResolutionPreset.values()[source.readInt()];
        }

        @Override
        public VideoResolutionPreset[] newArray(int size) {
            return new VideoResolutionPreset[size];
        }
    };
}
