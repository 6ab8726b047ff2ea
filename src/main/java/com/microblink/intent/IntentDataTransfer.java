package com.microblink.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.MicroblinkSDK;

import ns.StringTable;

/**
 * Helper class used for Intent Data Transfer. It provides API for writing and reading Parcelable objects, as well as API for discarding data from intent.
 */
public class IntentDataTransfer {

    /**
     * Puts the given parcelable object in the given intent. This method honors the mode in which Intent Data Transfer is operating.<br>
     * NOTE: this method must be called after MicroblinkSDK is initialized!
     *
     * @param intent    Intent in which given Parcelable should be put.
     * @param key       String key used for retrieving the object.
     * @param parcelable Parcelable object that is to be put in the Intent.
     */
    public static void writeToIntent(@NonNull Intent intent, @NonNull String key, @NonNull IntentTransferable parcelable) {
        // The mode is read on every call. Writer and reader must run under the same mode, or the
        // reader looks in the wrong place.
        IntentDataTransferMode intentDataTransferMode = MicroblinkSDK.getIntentDataTransferMode();
        if (intentDataTransferMode == IntentDataTransferMode.STANDARD) {
            Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);
            byte[] transferData = parcel.marshall();
            parcel.recycle();
            // The limit is 65536 bytes of marshalled data. Larger objects need a non-standard
            // mode, where only the key is tied to the Intent.
            if (65536 < transferData.length) {
                // max put limit is exceeded
                throw new IllegalStateException(StringTable.get(36582));
            }
            // Stored as a byte array; readFromIntent rebuilds the object with the caller's
            // creator.
            intent.putExtra(key, transferData);
        } else {
            // for the non-standard modes, entry is put in cache
            Context context = MicroblinkSDK.getApplicationContext();
            // The cache modes need the application context, which exists only after the SDK is
            // initialized.
            if (null == context) {
                throw new IllegalStateException(StringTable.get(36583));
            }
            // The Intent carries nothing in this mode. The receiver finds the object by key alone,
            // so keys must be unique among pending transfers.
            IntentDataStore.getInstance().store(context, key, parcelable, isPersisted(intentDataTransferMode));
        }
    }

    /**
     * Retrieves the parcelable from the intent that has previously been put into an intent using the {@link #writeToIntent(Intent, String, IntentTransferable)} method. It searches for it by a given key.<br>
     * If the Intent Data Transfer API is configured to save the transferred data in background, this method will delete the associated files as soon as possible.<br>
     * NOTE: This method will, in most cases, create a new instance of a Parcelable. However, the Parcelable object will in any case carry over the serialized properties.<br>
     * NOTE: calling this method for same key will clear the entry!<br>
     * NOTE: this method must be called after MicroblinkSDK is initialized!
     *
     * @param intent  Intent from which the object should be retrieved
     * @param key     String key by which the object will be searched
     * @param creator Parcelable Creator that will be used for instantiating the given Parcelable object.
     * @param <T>     Type of the Parcelable
     * @return New instance of the given Parcelable carrying over the serialized properties.
     */
    @Nullable
    public static <T extends IntentTransferable> T readFromIntent(@NonNull Intent intent, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        T result = null;
        IntentDataTransferMode intentDataTransferMode = MicroblinkSDK.getIntentDataTransferMode();
        if (intentDataTransferMode == IntentDataTransferMode.STANDARD) {
            byte[] transferData = intent.getByteArrayExtra(key);
            if (null != transferData) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(transferData, 0, transferData.length);
                // unmarshall leaves the position at the end; rewind before createFromParcel.
                parcel.setDataPosition(0);
                result = creator.createFromParcel(parcel);
                parcel.recycle();
            }
        } else {
            // check cache first
            result = IntentDataStore.getInstance().retrieve(MicroblinkSDK.getApplicationContext(), key, creator, isPersisted(intentDataTransferMode));
        }
        // In the cache modes the intent argument is not used. Lookup is by key only, and the entry
        // is consumed.
        return result;
    }

    /**
     * Stores the given parcelable object into the cache, using the given key. This method honors the mode in which Intent Data Transfer is operating.<br>
     * NOTE: Does nothing if Intent Data Transfer mode is STANDARD.<br>
     * NOTE: this method must be called after MicroblinkSDK is initialized!
     *
     * @param key       String key used for retrieving the object back from cache.
     * @param parcelable Parcelable object that is to be put in the cache.
     */
    public static void storeInCache(@NonNull String key, @NonNull IntentTransferable parcelable) {
        IntentDataTransferMode intentDataTransferMode = MicroblinkSDK.getIntentDataTransferMode();
        if (intentDataTransferMode == IntentDataTransferMode.STANDARD) {
            // STANDARD mode has no cache, so the object is not kept.
            return;
        }
        IntentDataStore.getInstance().store(MicroblinkSDK.getApplicationContext(), key, parcelable, isPersisted(intentDataTransferMode));
    }

    private static boolean isPersisted(IntentDataTransferMode intentDataTransferMode) {
        // Only PERSISTED_OPTIMISED writes files; any other non-standard mode keeps objects in
        // memory only.
        return intentDataTransferMode == IntentDataTransferMode.PERSISTED_OPTIMISED;
    }

    /**
     * Discards the transferred data from intent. If the Intent Data Transfer API is configured to save the transferred data in background, this method will delete the associated files as soon as possible.<br>
     * This method won't remove the data from the intent. It will only discard the associated data. You should first acquire the data with the {@link #readFromIntent(Intent, String, Parcelable.Creator)} method,
     * and after that call this method.<br>
     * If the Intent Data Transfer mode is set to STANDARD, then this method does nothing.<br>
     * NOTE: this method must be called after MicroblinkSDK is initialized!
     *
     * @param key String key by which the object was put in the Intent
     */
    public static void discardFromIntent(@NonNull String key) {
        IntentDataTransferMode intentDataTransferMode = MicroblinkSDK.getIntentDataTransferMode();
        if (intentDataTransferMode == IntentDataTransferMode.STANDARD) {
            // do nothing
            return;
        }
        // The cache entry goes at once; in persist mode the file is deleted later on the worker.
        IntentDataStore.getInstance().remove(MicroblinkSDK.getApplicationContext(), key, isPersisted(intentDataTransferMode));
    }

}
