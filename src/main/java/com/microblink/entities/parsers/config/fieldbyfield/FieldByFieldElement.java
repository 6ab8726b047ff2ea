/*
 * Describes one scanned field: the parser that reads it, its title and instruction (given either
 * as strings or as string resources), whether it is optional, and two separate relative region
 * sizes, one used for scanning and one drawn on screen. It is Parcelable so it can travel inside
 * FieldByFieldBundle. Every field is written to the parcel and read back in the same fixed order.
 */
package com.microblink.entities.parsers.config.fieldbyfield;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.microblink.entities.parsers.Parser;

/**
 * One field of a field-by-field scan: the parser that reads it, its tab title and instruction
 * (texts or string resources), whether it may be skipped, and the size of its scan region
 * (relative to the default region; the shown region may differ from the scanned one).
 */
public class FieldByFieldElement implements Parcelable {

    @NonNull
    private final Parser parser;
    /**
     * Zero means there is no resource, and getTitle then returns null unless a title string was
     * given.
     */
    @StringRes
    private final int titleRes;
    @StringRes
    private final int textRes;
    @Nullable
    private final String title;
    @Nullable
    private final String text;
    /**
     * Starts false, so each field is required unless setOptional is called.
     */
    private boolean optional;
    /**
     * Both region sizes default to 1, the full default region, until a setter changes them.
     */
    private float scanRegionRelativeWidth = 1f;
    private float scanRegionRelativeHeight = 1f;
    private float shownScanRegionRelativeWidth = 1f;
    private float shownScanRegionRelativeHeight = 1f;

    public FieldByFieldElement(@NonNull Parser parser, @StringRes int titleRes, @StringRes int textRes) {
        this(parser, titleRes, textRes, null, null);
    }

    public FieldByFieldElement(@NonNull Parser parser, @NonNull String title, @NonNull String text) {
        // String titles set both resource ids to 0. Since the strings are non-null, they always
        // win in the getters.
        this(parser, 0, 0, title, text);
    }

    private FieldByFieldElement(@NonNull Parser parser, int titleRes, int textRes, @Nullable String title, @Nullable String text) {
        this.parser = parser;
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.title = title;
        this.text = text;
    }

    @NonNull
    public Parser getParser() {
        return parser;
    }

    @Nullable
    public String getTitle(@NonNull Context context) {
        // The explicit string is checked first, then a non-zero resource, otherwise null. For
        // example, with title null and titleRes 0 the result is null.
        return title != null ? title : titleRes != 0 ? context.getString(titleRes) : null;
    }

    @Nullable
    public String getText(@NonNull Context context) {
        // Uses the same precedence as getTitle: explicit text, then a non-zero textRes, otherwise
        // null.
        return text != null ? text : textRes != 0 ? context.getString(textRes) : null;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public float getScanRegionRelativeWidth() {
        return scanRegionRelativeWidth;
    }

    public float getScanRegionRelativeHeight() {
        return scanRegionRelativeHeight;
    }

    public float getShownScanRegionRelativeWidth() {
        return shownScanRegionRelativeWidth;
    }

    public float getShownScanRegionRelativeHeight() {
        return shownScanRegionRelativeHeight;
    }

    /** Size of the scanned region; the shown region keeps its own size. */
    public void setScanRegionRelativeSize(float width, float height) {
        // Stores the values as given, with no range check. It leaves the shown size unchanged.
        scanRegionRelativeWidth = width;
        scanRegionRelativeHeight = height;
    }

    /** Size of the region drawn over the camera. */
    public void setShownScanRegionRelativeSize(float width, float height) {
        // Stores the values as given and changes only what is drawn, not the region that is
        // scanned.
        shownScanRegionRelativeWidth = width;
        shownScanRegionRelativeHeight = height;
    }

    protected FieldByFieldElement(@NonNull Parcel in) {
        // The reads must mirror writeToParcel exactly, field by field, or every later value would
        // be misread.
        parser = in.readParcelable(FieldByFieldElement.class.getClassLoader());
        titleRes = in.readInt();
        textRes = in.readInt();
        title = in.readString();
        text = in.readString();
        // The boolean travels as a byte: 1 means optional, anything else means required.
        optional = in.readByte() == 1;
        scanRegionRelativeWidth = in.readFloat();
        scanRegionRelativeHeight = in.readFloat();
        shownScanRegionRelativeWidth = in.readFloat();
        shownScanRegionRelativeHeight = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the parser's class name with it, so the read side can find that
        // subclass's CREATOR through the given class loader.
        dest.writeParcelable(parser, flags);
        dest.writeInt(titleRes);
        dest.writeInt(textRes);
        dest.writeString(title);
        dest.writeString(text);
        // Written as 1 or 0, matching the byte test in the parcel constructor.
        dest.writeByte((byte) (optional ? 1 : 0));
        dest.writeFloat(scanRegionRelativeWidth);
        dest.writeFloat(scanRegionRelativeHeight);
        dest.writeFloat(shownScanRegionRelativeWidth);
        dest.writeFloat(shownScanRegionRelativeHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FieldByFieldElement> CREATOR = new Creator<FieldByFieldElement>() {
        @Override
        public FieldByFieldElement createFromParcel(Parcel in) {
            return new FieldByFieldElement(in);
        }

        @Override
        public FieldByFieldElement[] newArray(int size) {
            return new FieldByFieldElement[size];
        }
    };
}
