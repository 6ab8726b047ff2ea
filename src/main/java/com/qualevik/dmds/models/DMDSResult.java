package com.qualevik.dmds.models;

import android.os.Parcel;
import android.os.Parcelable;

import strings.StringTable;

/**
 * This class holds the DMDS result information
 */
public class DMDSResult implements Parcelable {
    public static final Creator<DMDSResult> CREATOR = new Creator<DMDSResult>() {
        @Override
        public DMDSResult createFromParcel(Parcel in) {
            return new DMDSResult(in);
        }

        @Override
        public DMDSResult[] newArray(int size) {
            return new DMDSResult[size];
        }
    };
    /**
     * Either field may be null. The no-argument constructor leaves both unset, and toString prints
     * them as "null".
     */
    public DMDSDocument document;
    public DMDSFace face;


    /**
     * Constructor
     */
    public DMDSResult() {

    }

    /**
     * Parcel implementation of the constructor
     *
     * @param parcel Parcel Data
     */
    public DMDSResult(Parcel parcel) {
        // Document must be read before face to mirror writeToParcel. Each type's own class loader
        // is used to create the nested Parcelable.
        document = parcel.readParcelable(DMDSDocument.class.getClassLoader());
        face = parcel.readParcelable(DMDSFace.class.getClassLoader());
    }

    /**
     * returns a document object
     *
     * @return the DMDSDocument object
     */
    public DMDSDocument getDocument() {
        return document;
    }

    /**
     * returns a DMDSFace object
     *
     * @return the DMDSFace object
     */
    public DMDSFace getFace() {
        return face;
    }


    /**
     * Sets the document
     *
     * @param doc the document
     */
    public void setDocument(DMDSDocument doc) {
        this.document = doc;
    }

    /**
     * Sets the face
     *
     * @param face the face
     */
    public void setFace(DMDSFace face) {
        this.face = face;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a string representation of this result
     *
     * @return the string
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(StringTable.get(7104));
        builder.append(this.getDocument()).append("'").
                append(StringTable.get(7105)).append(this.getFace()).append("'}");
        return builder.toString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null markers and read back as null, so a partial result can
        // be sent across a Parcel.
        dest.writeParcelable(document, flags);
        dest.writeParcelable(face, flags);
    }
}
