package com.microblink.intent;

import android.os.Parcelable;

/**
 * An object that {@link IntentDataTransfer} can carry between activities.
 */
public interface IntentTransferable extends Parcelable {
}
