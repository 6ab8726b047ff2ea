/*
 * Holds an ordered array of fields and moves them between screens in two ways. One is as a
 * Parcelable Intent extra. The other is through a static slot that keeps a live bundle within the
 * process. Loading from either source reuses this bundle's elements when the counts match, passing
 * each parser's result across by index. Otherwise it adopts the other bundle's element array.
 */
package com.microblink.entities.parsers.config.fieldbyfield;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The fields of a field-by-field scan, in the order they are scanned. It travels between
 * activities inside an Intent.
 */
public final class FieldByFieldBundle implements Parcelable {

    /**
     * A single fixed extra key, so an Intent carries at most one bundle.
     */
    private static final String INTENT_EXTRA = "com.microblink.entities.parsers.config.fieldbyfield.FieldByFieldBundle";

    @NonNull
    private FieldByFieldElement[] elements;
    @Nullable
    private static FieldByFieldBundle sSavedState;

    public FieldByFieldBundle(@NonNull FieldByFieldElement... elements) {
        this.elements = elements;
    }

    @NonNull
    public FieldByFieldElement[] getElements() {
        return elements;
    }

    public void saveToIntent(@NonNull Intent intent) {
        intent.putExtra(INTENT_EXTRA, this);
    }

    /** Takes over the elements (and their parsers' results) of the bundle stored in the intent. */
    public boolean loadFromIntent(@NonNull Intent intent) {
        // Sets the class loader so the parcelled elements and their parsers can be recreated while
        // the extras are read.
        intent.setExtrasClassLoader(getClass().getClassLoader());
        FieldByFieldBundle stored = intent.getParcelableExtra(INTENT_EXTRA);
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
        FieldByFieldBundle saved = sSavedState;
        // A missing saved state returns false. If the saved bundle is this very object, it returns
        // true without copying.
        if (saved == null || saved == this) {
            return saved != null;
        }
        copyFrom(saved);
        return true;
    }

    public void clearSavedState() {
        sSavedState = null;
    }

    @SuppressWarnings("unchecked")
    private void copyFrom(@NonNull FieldByFieldBundle other) {
        // With equal lengths this bundle keeps its element objects and only takes over results,
        // for example element 2's parser consumes from the other's element 2. A parser of a
        // different class throws IllegalArgumentException. With unequal lengths the arrays are
        // shared, not copied.
        if (other.elements.length == elements.length) {
            for (int i = 0; i < elements.length; i++) {
                elements[i].getParser().consumeResultFrom(other.elements[i].getParser());
            }
        } else {
            elements = other.elements;
        }
    }

    private FieldByFieldBundle(@NonNull Parcel in) {
        Parcelable[] read = in.readParcelableArray(getClass().getClassLoader());
        // A null parcelled array becomes an empty bundle rather than an error.
        elements = new FieldByFieldElement[read == null ? 0 : read.length];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (FieldByFieldElement) read[i];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelableArray(elements, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FieldByFieldBundle> CREATOR = new Creator<FieldByFieldBundle>() {
        @Override
        public FieldByFieldBundle createFromParcel(Parcel in) {
            return new FieldByFieldBundle(in);
        }

        @Override
        public FieldByFieldBundle[] newArray(int size) {
            return new FieldByFieldBundle[size];
        }
    };
}
