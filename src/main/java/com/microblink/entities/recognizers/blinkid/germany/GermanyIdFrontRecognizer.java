/*
 * Wraps a native recognizer for the front side of the German identity card. Every setting and
 * every result field lives in native memory reached through a long context handle, and each Java
 * method forwards that handle to a static native function. The static initializer loads the native
 * library before any native call can run. Constructing the recognizer also builds a nested Result
 * on the native result context derived from the recognizer's handle, so both objects share one
 * native state and Result getters show whatever the native side currently holds. Parcelable
 * creators rebuild recognizers and standalone results from parcels, each allocating a fresh native
 * context before the parcel is read.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.SignatureImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.SignatureImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeSignatureImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedSignatureImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.SignatureImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * German identity card front side recognizer is used for scanning front side
 * of German identity card.
 */
public final class GermanyIdFrontRecognizer extends Recognizer<GermanyIdFrontRecognizer.Result>
        implements
        GlareDetectorOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    static {
        // Runs once when the class is first used, ahead of every native method declared below;
        // without it the first native call would fail with UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Pairs an existing native recognizer handle with a Result whose handle comes from
     * nativeGetNativeResultContext on that same recognizer, so this constructor never creates a
     * separate native result.
     */
    private GermanyIdFrontRecognizer(long nativeContext) {
        super(nativeContext, new GermanyIdFrontRecognizer.Result(nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Used only by CREATOR: the caller allocates a fresh native context first, and this
     * constructor passes the parcel on to the superclass together with that context and its paired
     * Result.
     */
    private GermanyIdFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new GermanyIdFrontRecognizer.Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Creates a default instance of the recognizer.
     */
    public GermanyIdFrontRecognizer() {
        // Allocates a new native recognizer with nativeConstruct and hands the handle to the
        // private constructor, which attaches the matching Result.
        this(nativeConstruct());
    }

    @NonNull
    @Override
    public GermanyIdFrontRecognizer clone() {
        // The clone owns a separate handle produced by nativeCopy, and its Result is derived from
        // that new handle, so the clone does not share this instance's native context.
        return new GermanyIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void deserialize(@NonNull byte[] serialization) {
        // Replaces this recognizer's native state in place from the given bytes, such as an array
        // produced by serialize().
        nativeDeserialize(getNativeContext(), serialization);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // The annotation allows a null return, so callers must check before storing or sending the
        // bytes.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity recognizer) {
        // Passing this recognizer to itself does nothing.
        if (this != recognizer) {
            // Only another GermanyIdFrontRecognizer is accepted: the native context of its Result
            // is handed to this recognizer's native context. Any other entity type throws
            // IllegalArgumentException, with a message taken from StringTable.
            if (recognizer instanceof GermanyIdFrontRecognizer) {
                nativeConsumeResult(getNativeContext(), recognizer.getResult().getNativeContext());
            } else {
                throw new IllegalArgumentException(StringTable.get(3326));
            }
        }
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the native recognizer for the handle passed in; that handle must not be used in
        // any native call afterwards.
        nativeDestruct(nativeContext);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // The glare flag lives only in native memory; shouldDetectGlare reads it back from there
        // rather than from a Java field.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract CAN number from front side of German identity card.
     *
     * @param extractCanNumber True to extract CAN number, false otherwise.
     */
    public void setExtractCanNumber(boolean extractCanNumber) {
        // Like the other extraction flags below, this only changes a native setting and keeps no
        // copy in Java; the matching should method always asks native code for the current value.
        extractCanNumberNativeSet(getNativeContext(), extractCanNumber);
    }

    /**
     * Checks is extracting CAN number enabled.
     *
     * @return true if extracting CAN number is enabled.
     */
    public boolean shouldExtractCanNumber() {
        // Reads the flag straight from the native context, so it reflects changes made by
        // deserialize as well as by the setter.
        return extractCanNumberNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract date of expiry from front side of German identity card.
     *
     * @param extractDateOfExpiry True to extract date of expiry, false otherwise.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        // Stored natively together with the other extraction flags and carried along by serialize
        // and clone.
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Checks is extracting date of expiry enabled.
     *
     * @return true if extracting date of expiry is enabled.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract document number from front side of German identity card.
     *
     * @param extractDocumentNumber True to extract document number, false otherwise.
     */
    public void setExtractDocumentNumber(boolean extractDocumentNumber) {
        // Toggles one native extraction setting; it has no effect on the other flags.
        extractDocumentNumberNativeSet(getNativeContext(), extractDocumentNumber);
    }

    /**
     * Checks is extracting document number enabled.
     *
     * @return true if extracting document number is enabled.
     */
    public boolean shouldExtractDocumentNumber() {
        return extractDocumentNumberNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract given names from front side of German identity card.
     *
     * @param extractGivenNames True to extract given names, false otherwise.
     */
    public void setExtractGivenNames(boolean extractGivenNames) {
        extractGivenNamesNativeSet(getNativeContext(), extractGivenNames);
    }

    /**
     * Checks is extracting given names enabled.
     *
     * @return true if extracting given names is enabled.
     */
    public boolean shouldExtractGivenNames() {
        return extractGivenNamesNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract nationality from front side of German identity card.
     *
     * @param extractNationality True to extract nationality, false otherwise.
     */
    public void setExtractNationality(boolean extractNationality) {
        extractNationalityNativeSet(getNativeContext(), extractNationality);
    }

    /**
     * Checks is extracting nationality enabled.
     *
     * @return true if extracting nationality is enabled.
     */
    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract place of birth from front side of German identity card.
     *
     * @param extractPlaceOfBirth True to extract place of birth, false otherwise.
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Checks is extracting place of birth enabled.
     *
     * @return true if extracting place of birth is enabled.
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract surname from front side of German identity card.
     *
     * @param extractSurname True to extract surname, false otherwise.
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Checks is extracting surname enabled.
     *
     * @return true if extracting surname is enabled.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // The face image switch is stored natively; getFaceImage on the Result later returns null
        // whenever the native result holds a zero image pointer.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the native setter. The annotation declares 100 to 400 as
        // accepted, so 300 falls inside that range and 50 falls outside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Sets the native flag for an encoded face image, which the Result exposes as a byte array
        // through getEncodedFaceImage.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Same pattern as the face image: the flag is stored natively, and getFullDocumentImage
        // returns null when the native pointer is zero.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the value reaches native code; the accepted range declared
        // by the annotation is 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets the factors for specifying the extension of the full document image
     * in each direction (top, bottom, left, right).
     *
     * @param imageExtensionFactors factors for specifying the extension of the full document image.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors are flattened to a float array with serializeToArray before crossing into
        // native code. The getter below rebuilds them with createFromArray, so both conversions
        // must agree on the order of the elements.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Creates a new ImageExtensionFactors object on every call from the float array returned
        // by native code, so changing the returned object does not alter the stored setting; use
        // the setter instead.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        // The signature image flag follows the same native set and get pattern as the face and
        // full document image flags.
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the signature dpi is stored natively, as it does for the
        // other two image dpi setters.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Read-only view over a native result context. Every getter queries native memory when it is
     * called, so values follow the native state rather than being copied once into Java fields.
     */
    public static final class Result extends Recognizer.Result
            implements FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult,
            SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Unlike the recognizer's creator, this allocates a standalone native result with
         * nativeConstruct and then fills it from the parcel, so an unparcelled Result is not
         * attached to any recognizer.
         */
        public static final Parcelable.Creator<GermanyIdFrontRecognizer.Result> CREATOR = new Parcelable.Creator<GermanyIdFrontRecognizer.Result>() {
            @Override
            public GermanyIdFrontRecognizer.Result createFromParcel(Parcel in) {
                GermanyIdFrontRecognizer.Result result = new GermanyIdFrontRecognizer.Result(GermanyIdFrontRecognizer.Result.nativeConstruct());
                GermanyIdFrontRecognizer.Result.populateFromParcel(result, in);
                return result;
            }

            @Override
            public GermanyIdFrontRecognizer.Result[] newArray(int size) {
                return new GermanyIdFrontRecognizer.Result[size];
            }
        };

        /**
         * Fills the given result with the data stored in the parcel.
         */
        public static void populateFromParcel(GermanyIdFrontRecognizer.Result result, Parcel parcel) {
            // Delegates to the inherited readFromParcel; the result must already have a valid
            // native context, as CREATOR provides.
            result.readFromParcel(parcel);
        }

        /**
         * Creates result instance of GermanyIdFrontRecognizer based on given native context
         *
         * @param resultContext native context for which result is created.
         */
        public Result(long resultContext) {
            // Keeps the given handle as this result's native context; the recognizer constructors
            // pass the handle of their own native result, and CREATOR passes a newly constructed
            // one.
            super(resultContext);
        }

        @NonNull
        @Override
        public GermanyIdFrontRecognizer.Result clone() {
            // The copy gets its own handle from nativeCopy, so it stays independent of this
            // result's handle.
            return new GermanyIdFrontRecognizer.Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the native result for the given handle; getters must not be called with that
            // handle afterwards.
            nativeDestruct(nativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed string from StringTable, not a description of the field values.
            return StringTable.get(3674);
        }

        /**
         * Gets the CAN number of the person.
         *
         * @return the CAN number of the person.
         */
        @NonNull
        public String getCanNumber() {
            // Each text getter crosses into native code on every call; the annotation promises a
            // non-null String.
            return canNumberNativeGet(getNativeContext());
        }

        /**
         * Gets the date of birth of the person.
         *
         * @return the date of birth of the person.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult object is built directly by native code and is non-null according to
            // the annotation.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Gets the date of expiry of the person.
         *
         * @return the date of expiry of the person.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Gets the document number of the person.
         *
         * @return the document number of the person.
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // The encoded image bytes come straight from native code; the annotation promises a
            // non-null array.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero pointer means the native result holds no face image and is returned as null.
            // Otherwise an Image is built from the pointer, with this result passed to
            // ImageBuilder alongside it.
            long imagePtr = faceImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            } else {
                return null;
            }
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero-pointer rule as getFaceImage: 0 gives null, and any other value is wrapped
            // through ImageBuilder together with this result.
            long imagePtr = fullDocumentImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets the given names of the person.
         *
         * @return the given names of the person.
         */
        @NonNull
        public String getGivenNames() {
            return givenNamesNativeGet(getNativeContext());
        }

        /**
         * Gets the nationality of the person.
         *
         * @return the nationality of the person.
         */
        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        /**
         * Gets the place of birth of the person.
         *
         * @return the place of birth of the person.
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getSignatureImage() {
            // The signature image follows the same rule: a zero pointer returns null, and any
            // other pointer is turned into an Image.
            long imagePtr = signatureImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets the surname of the person.
         *
         * @return the surname of the person.
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /* native methods that operate over pointers */
        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] serialization);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDestruct(long nativeContext);


        /* native methods for property access */
        private static native String canNumberNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * Image getters return raw pointers rather than objects; the Java getters treat 0 as the
         * absence of an image.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native String givenNamesNativeGet(long nativeContext);

        private static native String nationalityNativeGet(long nativeContext);

        private static native String placeOfBirthNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        private static native String surnameNativeGet(long nativeContext);

    }

    /* native methods that operate over recognizer pointers */
    private static native long nativeConstruct();

    /**
     * Recognizer lifecycle functions; nativeCopy returns a new handle that the caller then owns
     * and must later free.
     */
    private static native long nativeCopy(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] serialization);

    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Takes two handles: the recognizer receiving the result first, then the result context of the
     * recognizer it is consumed from.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    private static native void nativeDestruct(long nativeContext);

    /* native methods for property access */

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    /**
     * The float array layout must match ImageExtensionFactors.serializeToArray and
     * createFromArray.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void extractCanNumberNativeSet(long nativeContext, boolean extractCanNumber);

    private static native boolean extractCanNumberNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractDocumentNumberNativeSet(long nativeContext, boolean extractDocumentNumber);

    private static native boolean extractDocumentNumberNativeGet(long nativeContext);

    private static native void extractGivenNamesNativeSet(long nativeContext, boolean extractGivenNames);

    private static native boolean extractGivenNamesNativeGet(long nativeContext);

    private static native void extractNationalityNativeSet(long nativeContext, boolean extractNationality);

    private static native boolean extractNationalityNativeGet(long nativeContext);

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);

    private static native boolean extractSurnameNativeGet(long nativeContext);


    /* Parcelable support */

    /**
     * Creates the native context for recognizer of this type
     *
     * @return native context pointer
     */
    public static long createNativeContext() {
        // Exposes nativeConstruct publicly; CREATOR uses it to get a fresh handle before passing
        // the parcel to the private constructor.
        return nativeConstruct();
    }

    /**
     * Every unparcelled recognizer starts from a newly constructed native context, so only what
     * the superclass reads from the parcel carries over.
     */
    public static final Parcelable.Creator<GermanyIdFrontRecognizer> CREATOR = new Parcelable.Creator<GermanyIdFrontRecognizer>() {
        @Override
        public GermanyIdFrontRecognizer createFromParcel(Parcel in) {
            return new GermanyIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public GermanyIdFrontRecognizer[] newArray(int size) {
            return new GermanyIdFrontRecognizer[size];
        }
    };
}
