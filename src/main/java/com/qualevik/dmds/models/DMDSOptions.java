/*
 * Carries the settings of one scan across a Parcel. writeToParcel and the Parcel constructor must
 * list the fields in the same order and with the same types, because a Parcel holds no field
 * names. The style travels as four loose values and is rebuilt on a fresh DMDSStyle.
 */
package com.qualevik.dmds.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one document scan: the document types to read and how the readers are set up.
 */
public class DMDSOptions implements Parcelable {

    /**
     * Parcelled as constant names. DocTypeEnum.valueOf throws IllegalArgumentException on a name
     * it does not know.
     */
    private List<DocTypeEnum> documentTypes = new ArrayList<>();
    private int dpi = 300;
    private boolean detectGlare = true;
    private boolean allowVerticalDocuments = false;
    /**
     * A scale of 0.0 is the default for both orientations.
     */
    private double landscapeScale = 0.0;
    private double portraitScale = 0.0;
    private int numStableDetections = 3;
    /**
     * Written as its ordinal and read back with values()[i]. It must be non-null when parcelled,
     * and the constant order must match on both sides.
     */
    private DMDSBarcodeType barcodeType = DMDSBarcodeType.PDF417;
    /**
     * documentRatio and documentWidth both default to 0.0.
     */
    private double documentRatio;
    private double documentWidth;
    private DMDSStyle style = new DMDSStyle();

    public DMDSOptions() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Booleans come back from ints, where only 1
     * reads as true.
     */
    protected DMDSOptions(Parcel in) {
        for (String name : in.createStringArrayList()) {
            documentTypes.add(DocTypeEnum.valueOf(name));
        }
        dpi = in.readInt();
        detectGlare = in.readInt() == 1;
        allowVerticalDocuments = in.readInt() == 1;
        landscapeScale = in.readDouble();
        portraitScale = in.readDouble();
        numStableDetections = in.readInt();
        barcodeType = DMDSBarcodeType.values()[in.readInt()];
        documentRatio = in.readDouble();
        documentWidth = in.readDouble();
        // The four style values go onto the default DMDSStyle this object already holds, in the
        // same order they were written.
        style.setCropBorderColor(in.readInt());
        style.setBackgroundColor(in.readInt());
        style.setTextColor(in.readInt());
        style.setAutoButtonVisible(in.readInt() == 1);
        // A null array written with writeByteArray comes back null from createByteArray.
        sdkData = in.createByteArray();
        scanTimeoutSeconds = in.readInt();
        minDocumentSize = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Turns the types into their names so the receiving side can rebuild them with valueOf.
        ArrayList<String> names = new ArrayList<>();
        for (DocTypeEnum type : documentTypes) {
            names.add(type.name());
        }
        dest.writeStringList(names);
        dest.writeInt(dpi);
        dest.writeInt(detectGlare ? 1 : 0);
        dest.writeInt(allowVerticalDocuments ? 1 : 0);
        dest.writeDouble(landscapeScale);
        dest.writeDouble(portraitScale);
        dest.writeInt(numStableDetections);
        dest.writeInt(barcodeType.ordinal());
        dest.writeDouble(documentRatio);
        dest.writeDouble(documentWidth);
        dest.writeInt(style.getCropBorderColor());
        dest.writeInt(style.getBackgroundColor());
        dest.writeInt(style.getTextColor());
        dest.writeInt(style.isAutoButtonVisible() ? 1 : 0);
        dest.writeByteArray(sdkData);
        dest.writeInt(scanTimeoutSeconds);
        dest.writeDouble(minDocumentSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DMDSOptions> CREATOR = new Creator<DMDSOptions>() {
        @Override
        public DMDSOptions createFromParcel(Parcel in) {
            return new DMDSOptions(in);
        }

        @Override
        public DMDSOptions[] newArray(int size) {
            return new DMDSOptions[size];
        }
    };

    /**
     * Returns the live list, so changes the caller makes show up in this object and in the next
     * parcel.
     */
    public List<DocTypeEnum> getDocumentTypes() {
        return documentTypes;
    }

    /**
     * Copies the given list and turns null into an empty list, so this setter never stores null.
     */
    public void setDocumentTypes(List<DocTypeEnum> documentTypes) {
        this.documentTypes = documentTypes != null ? new ArrayList<>(documentTypes) : new ArrayList<>();
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public boolean isDetectGlare() {
        return detectGlare;
    }

    public void setDetectGlare(boolean detectGlare) {
        this.detectGlare = detectGlare;
    }

    public boolean isAllowVerticalDocuments() {
        return allowVerticalDocuments;
    }

    public void setAllowVerticalDocuments(boolean allowVerticalDocuments) {
        this.allowVerticalDocuments = allowVerticalDocuments;
    }

    /** Smallest accepted document size, relative to the frame, on a landscape screen. */
    public double getLandscapeScale() {
        return landscapeScale;
    }

    public void setLandscapeScale(double landscapeScale) {
        this.landscapeScale = landscapeScale;
    }

    /** Smallest accepted document size, relative to the frame, on a portrait screen. */
    public double getPortraitScale() {
        return portraitScale;
    }

    public void setPortraitScale(double portraitScale) {
        this.portraitScale = portraitScale;
    }

    public int getNumStableDetections() {
        return numStableDetections;
    }

    public void setNumStableDetections(int numStableDetections) {
        this.numStableDetections = numStableDetections;
    }

    public DMDSBarcodeType getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(DMDSBarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    /** Aspect ratio (height / width) of a custom-size document. */
    public double getDocumentRatio() {
        return documentRatio;
    }

    public void setDocumentRatio(double documentRatio) {
        this.documentRatio = documentRatio;
    }

    /** Physical width of a custom-size document, in inches. */
    public double getDocumentWidth() {
        return documentWidth;
    }

    public void setDocumentWidth(double documentWidth) {
        this.documentWidth = documentWidth;
    }

    public DMDSStyle getStyle() {
        return style;
    }

    /**
     * Stores the reference; writeToParcel later reads four fields from it.
     */
    public void setStyle(DMDSStyle style) {
        this.style = style;
    }

    // Settings the document scan dialog sets; the scan view reads the data blob (the recognition
    // licence key) and the time limit, the dialog the smallest document size.

    private byte[] sdkData;
    private int scanTimeoutSeconds;
    private double minDocumentSize;
    private boolean optionH;
    private boolean optionE;
    private boolean optionF;
    private boolean optionA;

    public byte[] getSdkData() {
        return sdkData;
    }

    public int getScanTimeoutSeconds() {
        return scanTimeoutSeconds;
    }

    /**
     * Stores the array as given, with no copy.
     */
    public void G(byte[] data) {
        this.sdkData = data;
    }

    public void setScanTimeoutSeconds(int seconds) {
        this.scanTimeoutSeconds = seconds;
    }

    public void H(boolean value) {
        this.optionH = value;
    }

    public void E(boolean value) {
        this.optionE = value;
    }

    public void F(boolean value) {
        this.optionF = value;
    }

    public void a(boolean value) {
        this.optionA = value;
    }

    public void setMinDocumentSize(double size) {
        this.minDocumentSize = size;
    }

    public double getMinDocumentSize() {
        return minDocumentSize;
    }
}
