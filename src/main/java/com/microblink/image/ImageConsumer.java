/*
 * Callback, sent inside a Parcel, that receives an Image on a worker thread.
 */
package com.microblink.image;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@WorkerThread
public interface ImageConsumer extends Parcelable {
    void accept(@NonNull Image image);
}
