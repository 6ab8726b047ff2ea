/*
 * Wraps a native recognizer for EU driving licences that can be limited to a chosen EudlCountry.
 * Every option, including the country, lives in native memory behind a long handle, and each
 * method forwards that handle to a static native function. The country crosses the boundary as an
 * enum ordinal, so the order of the EudlCountry constants is shared with the native side. The
 * nested Result is created from the result handle that Entity.nativeGetNativeResultContext derives
 * from the recognizer's handle, and it reads text and date fields back from native code.
 */
package com.microblink.entities.recognizers.blinkid.eudl;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

/**
 * Reads the front side of an EU driving licence of the chosen country.
 */
public final class EudlRecognizer extends Recognizer<EudlRecognizer.Result> implements FullDocumentImageOptions, FullDocumentImageDpiOptions, GlareDetectorOptions {

    static {
        // Runs when the class is initialized, before any of its constructors or native functions
        // can execute.
        NativeLibraryLoader.ensureLoaded();
    }

    public EudlRecognizer() {
        // Creates the native recognizer; the country is left at whatever the native side starts
        // with until setCountry is called.
        this(nativeConstruct());
    }

    EudlRecognizer(long nativeContext) {
        // Creates the single Result wrapper from the result handle that belongs to the given
        // recognizer handle; used by the public constructors and by clone.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private EudlRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Reached only from CREATOR; the parcel is forwarded to the base constructor together with
        // the new Result.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // The glare setting is not mirrored in Java, so shouldDetectGlare always returns the
        // native value.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    private static native void detectGlareNativeSet(long context, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long context);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Turning this off leaves Result.getFullDocumentImage to return null when native code
        // supplies a zero image handle.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    @Override
    public void setFullDocumentImageDpi(int fullDocumentImageDpi) {
        // DpiOptionsUtils.checkDpiRange runs first, so the native setter receives the value only
        // when that check returns normally.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    public EudlRecognizer(@NonNull EudlCountry country) {
        // Chaining to this() creates the native object before setCountry writes to it; setting the
        // country first would have no handle to write through.
        this();
        setCountry(country);
    }

    public void setCountry(@NonNull EudlCountry country) {
        // Only the ordinal crosses to native code, so reordering or inserting constants in
        // EudlCountry changes which country each stored number means; a null country fails on
        // ordinal().
        countryNativeSet(getNativeContext(), country.ordinal());
    }

    @NonNull
    public EudlCountry getCountry() {
        // Maps the stored number back through EudlCountry.values(); for example 1 gives
        // EUDL_COUNTRY_GERMANY, 3 gives EUDL_COUNTRY_AUTO, and -1 or 7 fall outside the four
        // constants and also yield EUDL_COUNTRY_AUTO instead of throwing.
        int country = countryNativeGet(getNativeContext());
        EudlCountry[] countries = EudlCountry.values();
        return country >= 0 && country < countries.length ? countries[country] : EudlCountry.EUDL_COUNTRY_AUTO;
    }

    private static native void countryNativeSet(long context, int country);

    private static native int countryNativeGet(long context);

    @Override
    public EudlRecognizer clone() {
        // The handle from nativeCopy becomes a new recognizer that builds its own Result, so the
        // clone does not go through this instance's Result wrapper.
        return new EudlRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // A self-consume is skipped; any non-EudlRecognizer throws IllegalArgumentException, so
        // nativeConsumeResult only sees an EudlRecognizer's result handle.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof EudlRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be EudlRecognizer");
            }
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        // Frees the handle given by the base class with the recognizer's nativeDestruct, not
        // Result's.
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
        nativeDeserialize(getNativeContext(), serializedData);
    }

    public static final Creator<EudlRecognizer> CREATOR = new Creator<EudlRecognizer>() {
        @Override
        public EudlRecognizer createFromParcel(Parcel in) {
            // A fresh native recognizer is created before the parcel is passed to the private
            // constructor.
            return new EudlRecognizer(nativeConstruct(), in);
        }

        @Override
        public EudlRecognizer[] newArray(int size) {
            return new EudlRecognizer[size];
        }
    };

    /** Result of {@link EudlRecognizer}. */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult {

        /**
         * Constructed only by the enclosing recognizer and Result.CREATOR, from a native result
         * handle.
         */
        Result(long nativeContext) {
            super(nativeContext);
        }

        @Nullable
        public Image getFullDocumentImage() {
            // A zero handle maps to null; otherwise ImageBuilder wraps the handle into an Image,
            // with this Result passed along.
            long image = fullDocumentImageNativeGet(getNativeContext());
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        public String getAddress() {
            // Like the other text getters here, the value is returned as native code produces it,
            // with no Java-side null or empty check.
            return addressNativeGet(getNativeContext());
        }

        private static native String addressNativeGet(long context);

        public String getBirthData() {
            return birthDataNativeGet(getNativeContext());
        }

        private static native String birthDataNativeGet(long context);

        public String getDriverNumber() {
            return driverNumberNativeGet(getNativeContext());
        }

        private static native String driverNumberNativeGet(long context);

        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        private static native String firstNameNativeGet(long context);

        public String getIssuingAuthority() {
            return issuingAuthorityNativeGet(getNativeContext());
        }

        private static native String issuingAuthorityNativeGet(long context);

        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        private static native String lastNameNativeGet(long context);

        public String getPersonalNumber() {
            return personalNumberNativeGet(getNativeContext());
        }

        private static native String personalNumberNativeGet(long context);

        public DateResult getExpiryDate() {
            // The native function builds the DateResult object directly, rather than returning a
            // handle to wrap.
            return expiryDateNativeGet(getNativeContext());
        }

        private static native DateResult expiryDateNativeGet(long context);

        public DateResult getIssueDate() {
            return issueDateNativeGet(getNativeContext());
        }

        private static native DateResult issueDateNativeGet(long context);

        @Override
        public Result clone() {
            // Uses Result's own nativeCopy and wraps the copied handle in a new Result.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
            nativeDeserialize(getNativeContext(), serializedData);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Allocates a native result first and then fills it via readFromParcel, unlike the
                // recognizer's CREATOR, which passes the parcel to a constructor.
                Result result = new Result(nativeConstruct());
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    /**
     * These share names with Result's native functions, but each class calls only its own private
     * static declarations.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
