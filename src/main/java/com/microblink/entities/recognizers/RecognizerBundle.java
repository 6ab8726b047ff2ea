/*
 * Holds the recognizers of one scan and two settings: whether one image may give several results,
 * and a timeout in milliseconds that starts at 10000. A bundle can pass through an Intent extra
 * under a fixed key, or through a single static slot in the process. Both loadFromIntent and
 * loadState go through copyFrom. copyFrom merges results into this bundle's recognizers when the
 * counts match, and otherwise takes over the stored array. A parcel holds the recognizer array,
 * then a flag byte, then the timeout int.
 */
package com.microblink.entities.recognizers;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * The recognizers that take part in one scan, with the settings of the scan. It travels between
 * activities inside an Intent.
 */
public final class RecognizerBundle implements Parcelable {

    private static final String INTENT_EXTRA = "com.microblink.entities.recognizers.RecognizerBundle";

    @NonNull
    private Recognizer[] mRecognizers;
    private boolean mAllowMultipleResults = false;
    private int mNumMsBeforeTimeout = 10000;
    @Nullable
    private static RecognizerBundle sSavedState;

    public RecognizerBundle(@NonNull Recognizer... recognizers) {
        mRecognizers = recognizers;
    }

    private RecognizerBundle(@NonNull Parcel in) {
        // Reads in the order writeToParcel writes: array, flag byte, timeout. A null array gives a
        // bundle with no recognizers.
        Parcelable[] read = in.readParcelableArray(getClass().getClassLoader());
        mRecognizers = new Recognizer[read == null ? 0 : read.length];
        for (int i = 0; i < mRecognizers.length; i++) {
            mRecognizers[i] = (Recognizer) read[i];
        }
        // Only the byte 1 reads as true.
        mAllowMultipleResults = in.readByte() == 1;
        mNumMsBeforeTimeout = in.readInt();
    }

    @NonNull
    public Recognizer[] getRecognizers() {
        return mRecognizers;
    }

    public void setRecognizers(@NonNull Recognizer... recognizers) {
        // The array is kept as given, without a copy.
        mRecognizers = recognizers;
    }

    public boolean shouldAllowMultipleScanResultsOnSingleImage() {
        return mAllowMultipleResults;
    }

    public void setAllowMultipleScanResultsOnSingleImage(boolean allow) {
        mAllowMultipleResults = allow;
    }

    public int getNumMsBeforeTimeout() {
        return mNumMsBeforeTimeout;
    }

    public void setNumMsBeforeTimeout(int numMsBeforeTimeout) {
        mNumMsBeforeTimeout = numMsBeforeTimeout;
    }

    public void saveToIntent(@NonNull Intent intent) {
        intent.putExtra(INTENT_EXTRA, this);
    }

    public boolean existsInIntent(@NonNull Intent intent) {
        return intent.hasExtra(INTENT_EXTRA);
    }

    /** Takes over the recognizers (and their results) of the bundle stored in the intent. */
    public boolean loadFromIntent(@NonNull Intent intent) {
        // Sets the class loader so the recognizer classes can be found when the extra is
        // unparceled.
        intent.setExtrasClassLoader(getClass().getClassLoader());
        RecognizerBundle stored = intent.getParcelableExtra(INTENT_EXTRA);
        if (stored == null) {
            return false;
        }
        copyFrom(stored);
        return true;
    }

    /** Keeps this bundle's state so a recreated screen can take it back with {@link #loadState()}. */
    public void saveState() {
        sSavedState = this;
    }

    public boolean loadState() {
        RecognizerBundle saved = sSavedState;
        // If the saved bundle is this one, there is nothing to copy and it returns true. If
        // nothing is saved, it returns false.
        if (saved == null || saved == this) {
            return saved != null;
        }
        copyFrom(saved);
        return true;
    }

    public void clearSavedState() {
        sSavedState = null;
    }

    private void copyFrom(@NonNull RecognizerBundle other) {
        // Say this bundle holds [barcode, pdf417] and the stored one also holds two. Each of ours
        // then consumes the result at the same index, and a type mismatch there throws in the
        // recognizers shown. If the stored one holds three, this bundle drops its own recognizers
        // and shares the stored array.
        if (other.mRecognizers.length == mRecognizers.length) {
            for (int i = 0; i < mRecognizers.length; i++) {
                mRecognizers[i].consumeResultFrom(other.mRecognizers[i]);
            }
        } else {
            mRecognizers = other.mRecognizers;
        }
        // Both settings are taken over in either branch.
        mAllowMultipleResults = other.mAllowMultipleResults;
        mNumMsBeforeTimeout = other.mNumMsBeforeTimeout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelableArray(mRecognizers, flags);
        dest.writeByte((byte) (mAllowMultipleResults ? 1 : 0));
        dest.writeInt(mNumMsBeforeTimeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecognizerBundle)) {
            return false;
        }
        RecognizerBundle other = (RecognizerBundle) o;
        // Recognizers are compared element by element with their own equals.
        return Arrays.equals(mRecognizers, other.mRecognizers)
                && mAllowMultipleResults == other.mAllowMultipleResults
                && mNumMsBeforeTimeout == other.mNumMsBeforeTimeout;
    }

    @Override
    public int hashCode() {
        // The flag is left out of the hash, and bundles that are equal still hash alike.
        return Arrays.hashCode(mRecognizers) * 31 + mNumMsBeforeTimeout;
    }

    public static final Creator<RecognizerBundle> CREATOR = new Creator<RecognizerBundle>() {
        @Override
        public RecognizerBundle createFromParcel(Parcel in) {
            return new RecognizerBundle(in);
        }

        @Override
        public RecognizerBundle[] newArray(int size) {
            return new RecognizerBundle[size];
        }
    };
}
