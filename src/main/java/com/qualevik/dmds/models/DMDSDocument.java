package com.qualevik.dmds.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A scanned document: its type name, the recognised fields, the camera frame it was read from
 * (source), the dewarped document image (cropped) and the detected corners.
 */
public class DMDSDocument implements Parcelable {

    private String documentType;
    private final Map<String, Object> fields = new HashMap<>();
    private Bitmap sourceBitmap;
    private Bitmap croppedBitmap;
    private DMDSQuadrangle quadrangle;

    public DMDSDocument() {
    }

    @SuppressWarnings("unchecked")
    protected DMDSDocument(Parcel in) {
        documentType = in.readString();
        Map<String, Object> read = in.readHashMap(DMDSDocument.class.getClassLoader());
        if (read != null) {
            fields.putAll(read);
        }
        sourceBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        croppedBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        quadrangle = in.readParcelable(DMDSQuadrangle.class.getClassLoader());
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    /** Adds the given fields; a later call adds to (and may overwrite keys of) the earlier ones. */
    @SuppressWarnings("unchecked")
    public void setFields(Map fields) {
        if (fields != null) {
            this.fields.putAll(fields);
        }
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public void setCroppedBitmap(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
    }

    /** The image to preview: the dewarped document when there is one, else the camera frame. */
    public Bitmap getPreviewBitmap() {
        return croppedBitmap != null ? croppedBitmap : sourceBitmap;
    }

    public DMDSQuadrangle getQuadrangle() {
        return quadrangle;
    }

    public void setQuadrangle(DMDSQuadrangle quadrangle) {
        this.quadrangle = quadrangle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentType);
        dest.writeMap(fields);
        dest.writeParcelable(sourceBitmap, flags);
        dest.writeParcelable(croppedBitmap, flags);
        dest.writeParcelable(quadrangle, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DMDSDocument> CREATOR = new Creator<DMDSDocument>() {
        @Override
        public DMDSDocument createFromParcel(Parcel in) {
            return new DMDSDocument(in);
        }

        @Override
        public DMDSDocument[] newArray(int size) {
            return new DMDSDocument[size];
        }
    };
}
