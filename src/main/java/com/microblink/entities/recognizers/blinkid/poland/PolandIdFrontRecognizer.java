/*
 * Scans the front side of a Poland ID card through a native recognizer that is reached only by the
 * long handle kept in the Recognizer base class. Options for glare, face and full document images,
 * DPI, extension factors and per-field extraction are plain setter and getter pairs that forward
 * to static native methods, so the native context is the only place they are stored. The nested
 * Result wraps a result handle derived from the recognizer handle and reads each text, date or
 * image field from native memory on every call. Parcel restoration and cloning always start from a
 * new native context and then pair it with a new Result.
 */
package com.microblink.entities.recognizers.blinkid.poland;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import strings.StringTable;

/**
 * Recognizer that is able to scan front side of Poland ID card.
 */
public final class PolandIdFrontRecognizer extends Recognizer<PolandIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions,
                    EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions,
                    FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // Loads the native library when this class is initialized, before any of the native
        // methods declared in this class are called.
        NativeLibraryLoader.ensureLoaded();
    }

    /** Result of PolandIdFrontRecognizer */
    public static final class Result extends Recognizer.Result implements
                    FaceImageResult,
                    EncodedFaceImageResult,
                    FullDocumentImageResult,
                    EncodedFullDocumentImageResult {

        /**
         * Wraps an existing native result handle; every field getter below reads through this
         * handle rather than through stored Java fields.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /** Creates a deep copy of this Result */
        @Override
        public Result clone() {
            // nativeCopy gives the clone its own handle, so destroying either result leaves the
            // other usable.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Used by CREATOR after a new native result exists; it delegates to the inherited
         * readFromParcel to fill that state.
         */
        public static void readResultFromParcel(PolandIdFrontRecognizer.Result result, Parcel in) {
            result.readFromParcel(in);
        }

        @Override
        public void deserialize(@NonNull byte[] savedResult) {
            // Replaces the native state behind the current handle with bytes from serialize(); the
            // handle stays the same.
            nativeDeserialize(getNativeContext(), savedResult);
        }

        @Override
        public void destruct(long context) {
            // Frees the handle supplied by the caller, so the base class controls when the native
            // result is released.
            nativeDestruct(context);
        }

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] buffer);

        private static native long nativeCopy(long context);

        private static native long nativeConstruct();

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * A new native result is always constructed before the parcel is read into it, so a
         * restored Result owns a separate handle.
         */
        public static final Parcelable.Creator<PolandIdFrontRecognizer.Result> CREATOR
                    = new Parcelable.Creator<PolandIdFrontRecognizer.Result>() {
            @Override
            public PolandIdFrontRecognizer.Result createFromParcel(Parcel in) {
                PolandIdFrontRecognizer.Result result = new PolandIdFrontRecognizer.Result(nativeConstruct());
                PolandIdFrontRecognizer.Result.readResultFromParcel(result, in);
                return result;
            }

            @Override
            public PolandIdFrontRecognizer.Result[] newArray(int size) {
                return new PolandIdFrontRecognizer.Result[size];
            }
        };

        /** Surname field value on Poland ID document */
        @NonNull
        public String getSurname() {
            // Each call crosses into native code and returns the string the native result holds
            // now; nothing is cached here.
            return surnameNativeGet(getNativeContext());
        }

        private static native String surnameNativeGet(long context);

        /** Date of birth field value on Poland ID document */
        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult object is created by the native getter itself, so each call may
            // return a new instance.
            return dateOfBirthNativeGet(getNativeContext());
        }

        private static native DateResult dateOfBirthNativeGet(long context);

        /** Parents given names field value on Poland ID document */
        @NonNull
        @Deprecated
        public String getParentsGivenNames() {
            // Read through its own native getter; extraction of this field is switched by
            // setExtractParentsGivenNames on the recognizer.
            return parentsGivenNamesNativeGet(getNativeContext());
        }

        private static native String parentsGivenNamesNativeGet(long context);

        /** Sex field value on Poland ID document */
        @NonNull
        public String getSex() {
            // Read fresh from the native result on each call; setExtractSex on the recognizer is
            // the matching switch.
            return sexNativeGet(getNativeContext());
        }

        private static native String sexNativeGet(long context);

        /** Family name field value on Poland ID document */
        @NonNull
        @Deprecated
        public String getFamilyName() {
            // Read through its own native getter, separate from getSurname; setExtractFamilyName
            // is the matching switch.
            return familyNameNativeGet(getNativeContext());
        }

        private static native String familyNameNativeGet(long context);

        /** Given names field value on Poland ID document */
        @NonNull
        public String getGivenNames() {
            // Read fresh from the native result on each call; setExtractGivenNames on the
            // recognizer is the matching switch.
            return givenNamesNativeGet(getNativeContext());
        }

        private static native String givenNamesNativeGet(long context);

        @Override
        @Nullable
        public Image getFaceImage() {
            // A handle of zero means no face image is held and null is returned; otherwise a new
            // Image is built around the handle on each call, with this result passed to the
            // builder.
            long nativeImage = faceImageNativeGet(getNativeContext());
            if (nativeImage != 0L) {
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            }
            return null;
        }

        private static native long faceImageNativeGet(long context);

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // The bytes come straight from native code with no wrapping; setEncodeFaceImage is the
            // recognizer option that controls encoding.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedFaceImageNativeGet(long context);

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero-handle rule as getFaceImage: zero yields null, any other handle becomes a
            // new Image tied to this result.
            long nativeImage = fullDocumentImageNativeGet(getNativeContext());
            if (nativeImage != 0L) {
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            }
            return null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // The bytes come straight from native code; setEncodeFullDocumentImage is the matching
            // recognizer option.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedFullDocumentImageNativeGet(long context);

        @Override
        public String toString() {
            // Returns an entry looked up by index from StringTable, independent of the scanned
            // field values.
            return StringTable.get(20782);
        }
    }

    @Override
    public void destruct(long context) {
        // Frees the recognizer context passed in; Result.destruct releases the result context
        // separately.
        nativeDestruct(context);
    }

    @Override
    public void deserialize(@NonNull byte[] buffer) {
        // Overwrites the settings in this recognizer's native context with bytes produced earlier
        // by serialize().
        nativeDeserialize(getNativeContext(), buffer);
    }

    @Override
    public PolandIdFrontRecognizer clone() {
        // The copied context goes through the private constructor, which derives a new Result, so
        // the clone and this recognizer never share a Result.
        return new PolandIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Passing this recognizer to itself does nothing. Any other entity must be a
        // PolandIdFrontRecognizer; a PolandIdBackRecognizer, for example, throws
        // IllegalArgumentException before any native code runs.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof PolandIdFrontRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(29019));
            }
            // The other entity's result handle, not its recognizer handle, is passed as the source
            // of the native merge.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    public PolandIdFrontRecognizer() {
        // Allocates a fresh native context, then the private constructor pairs it with a Result.
        this(nativeConstruct());
    }

    private PolandIdFrontRecognizer(long nativeContext) {
        // The Result wraps the result context that nativeGetNativeResultContext derives from this
        // recognizer context, so both Java objects reach linked native state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private PolandIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same pairing as above, but the base class also receives the parcel so it can restore
        // state into the new context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /** Creates a new native context */
    public static long createNativeContext() {
        // Public wrapper around nativeConstruct, used by CREATOR to get a context before the
        // parcel constructor runs.
        return nativeConstruct();
    }

    /** Creates a deep copy of the given native context */
    private static native long nativeCopy(long context);

    private static native long nativeConstruct();

    private static native void nativeDeserialize(long context, byte[] buffer);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long anotherRecognizerContext);

    private static native byte[] nativeSerialize(long context);

    public static final Parcelable.Creator<PolandIdFrontRecognizer> CREATOR = new Parcelable.Creator<PolandIdFrontRecognizer>() {
        @Override
        public PolandIdFrontRecognizer createFromParcel(Parcel in) {
            // A fresh context is created first, so the parcel is restored into new native state.
            return new PolandIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public PolandIdFrontRecognizer[] newArray(int size) {
            return new PolandIdFrontRecognizer[size];
        }
    };

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Like all option setters in this class, this writes only to the native context, and the
        // matching getter reads the value back from there.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    private static native void detectGlareNativeSet(long context, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long context);

    @Override
    public void setEncodeFaceImage(boolean encodeFace) {
        // Stores only the encode flag; the encoded bytes are read later through
        // Result.getEncodedFaceImage.
        encodeFaceImageNativeSet(getNativeContext(), encodeFace);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    private static native void encodeFaceImageNativeSet(long context, boolean encodeFace);

    private static native boolean encodeFaceImageNativeGet(long context);

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Controls whether the native result will hold a face image; if none is held,
        // Result.getFaceImage returns null.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    private static native void returnFaceImageNativeSet(long context, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long context);

    /**
     * Sets face image DPI. The given DPI should be in range from 100 to 400.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // @IntRange is only a static hint; the run-time check is DpiOptionsUtils.checkDpiRange,
        // which sees the value before native code does, so 100 and 400 are both inside the stated
        // range while 99 is not.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    private static native void faceImageDpiNativeSet(long context, int dpi);

    private static native int faceImageDpiNativeGet(long context);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Controls whether the native result will hold a full document image, which
        // Result.getFullDocumentImage reads back.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    /**
     * Sets full document image DPI. The given DPI should be in range from 100 to 400.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as setFaceImageDpi: the range check runs first and the native setter second,
        // keeping the two image DPI values independent.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    /**
     * Sets factors by which each edge of the full document image is extended.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // serializeToArray turns the factors into the float array that the native setter takes.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Gets extension factors of the full document image.
     */
    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds a new ImageExtensionFactors from the native array on each call rather than
        // returning the object given to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long context);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long context, float[] arr);

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocument) {
        // Stores only the flag; Result.getEncodedFullDocumentImage is where the encoded bytes are
        // read.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocument);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void encodeFullDocumentImageNativeSet(long context, boolean encodeFullDocument);

    private static native boolean encodeFullDocumentImageNativeGet(long context);

    /**
     * If yes, given names will be extracted from Poland ID front side.
     **/
    public void setExtractGivenNames(boolean extractGivenNames) {
        // Each extraction switch below toggles one field in the native context; the matching value
        // is read from the Result getter of the same name.
        extractGivenNamesNativeSet(getNativeContext(), extractGivenNames);
    }

    /**
     * Returns true if given names will be extracted from Poland ID front side.
     **/
    public boolean shouldExtractGivenNames() {
        return extractGivenNamesNativeGet(getNativeContext());
    }

    private static native void extractGivenNamesNativeSet(long context, boolean extractGivenNames);

    private static native boolean extractGivenNamesNativeGet(long context);

    /**
     * If yes, surname will be extracted from Poland ID front side.
     **/
    public void setExtractSurname(boolean extractSurname) {
        // Switch for the field read by Result.getSurname.
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Returns true if surname will be extracted from Poland ID front side.
     **/
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    private static native void extractSurnameNativeSet(long context, boolean extractSurname);

    private static native boolean extractSurnameNativeGet(long context);

    /**
     * If yes, family name will be extracted from Poland ID front side.
     **/
    public void setExtractFamilyName(boolean extractFamilyName) {
        // Switch for the field read by Result.getFamilyName.
        extractFamilyNameNativeSet(getNativeContext(), extractFamilyName);
    }

    /**
     * Returns true if family name will be extracted from Poland ID front side.
     **/
    public boolean shouldExtractFamilyName() {
        return extractFamilyNameNativeGet(getNativeContext());
    }

    private static native void extractFamilyNameNativeSet(long context, boolean extractFamilyName);

    private static native boolean extractFamilyNameNativeGet(long context);

    /**
     * If yes, sex will be extracted from Poland ID front side.
     **/
    public void setExtractSex(boolean extractSex) {
        // Switch for the field read by Result.getSex.
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * Returns true if sex will be extracted from Poland ID front side.
     **/
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    private static native void extractSexNativeSet(long context, boolean extractSex);

    private static native boolean extractSexNativeGet(long context);

    /**
     * If yes, parents' given names will be extracted from Poland ID front side.
     **/
    public void setExtractParentsGivenNames(boolean extractParentsGivenNames) {
        // Switch for the field read by Result.getParentsGivenNames.
        extractParentsGivenNamesNativeSet(getNativeContext(), extractParentsGivenNames);
    }

    /**
     * Returns true if parents' given names will be extracted from Poland ID front side.
     **/
    public boolean shouldExtractParentsGivenNames() {
        return extractParentsGivenNamesNativeGet(getNativeContext());
    }

    private static native void extractParentsGivenNamesNativeSet(long context, boolean extractParentsGivenNames);

    private static native boolean extractParentsGivenNamesNativeGet(long context);

    /**
     * If yes, date of birth will be extracted from Poland ID front side.
     **/
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        // Switch for the field read by Result.getDateOfBirth, which returns a DateResult.
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Returns true if date of birth will be extracted from Poland ID front side.
     **/
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    private static native void extractDateOfBirthNativeSet(long context, boolean extractDateOfBirth);

    private static native boolean extractDateOfBirthNativeGet(long context);
}
