/*
 * Configures recognition of the front of a Romanian identity card by wrapping a native recognizer
 * that is reached only through a long handle. Every setting, from glare detection and image DPI to
 * the per-field extraction flags, is written to and read from that native object through static
 * JNI methods, and the class declares no fields of its own to hold them. The nested Result is
 * bound at construction to the result context of the same native object and reads each field from
 * native code on every call. Parceling, cloning and serialization each create or copy native
 * objects.
 */
package com.microblink.entities.recognizers.blinkid.romania;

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
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * <p>
 * This class is used to specify Front Side of Romanian ID recognition settings.
 * <p>
 * You must reference {@link RomaniaIdFrontRecognizer.Result} class to get the result of this
 * recognizer.
 */
public final class RomaniaIdFrontRecognizer extends Recognizer<RomaniaIdFrontRecognizer.Result>
        implements  GlareDetectorOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions,
        FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Releases the native recognizer behind the given handle; the nested Result has its own
     * nativeDestruct for its own handle, so the two are freed separately.
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    static {
        // Runs once when the class is initialized, so the native library is loaded before any of
        // the static native methods below can be called.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Restoring from a Parcel first allocates a brand-new native recognizer and then hands the
     * parcel to the superclass constructor along with that handle, so the restored object never
     * shares native state with the object that was written.
     */
    public static final Parcelable.Creator<RomaniaIdFrontRecognizer> CREATOR =
            new Parcelable.Creator<RomaniaIdFrontRecognizer>() {
                @Override
                public RomaniaIdFrontRecognizer createFromParcel(Parcel in) {
                    // createNativeContext is used here because the private constructors need a
                    // handle that already exists.
                    return new RomaniaIdFrontRecognizer(in, RomaniaIdFrontRecognizer.createNativeContext());
                }

                @Override
                public RomaniaIdFrontRecognizer[] newArray(int size) {
                    return new RomaniaIdFrontRecognizer[size];
                }
            };

    /**
     * Create Romanian ID recognizer
     */
    public RomaniaIdFrontRecognizer() {
        // Allocates a fresh native recognizer and delegates to the private constructor, which also
        // creates the matching Result.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // The byte array goes straight to native code; the format is whatever nativeSerialize
        // produced, so data from serialize on a recognizer of this type is the expected input.
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // May return null, as the annotation allows; callers must check before storing or sending
        // the bytes.
        return nativeSerialize(getNativeContext());
    }

    private RomaniaIdFrontRecognizer(long nativeContext) {
        // The Result is built from the result context that Entity.nativeGetNativeResultContext
        // derives from this recognizer's handle, so the recognizer and its Result refer to the
        // same native instance and must be used together.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private RomaniaIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same pairing as the plain constructor, with the parcel passed on so the superclass
        // constructor can read from it.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public RomaniaIdFrontRecognizer clone() {
        // nativeCopy yields a separate native instance, and the private constructor gives the
        // clone its own Result tied to that copy, so changing the clone's settings does not touch
        // this recognizer.
        return new RomaniaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Public wrapper around nativeConstruct so the Parcelable creator above can allocate a handle
     * before calling the private constructor.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    /**
     * Copies the result of another recognizer of this same type into this one inside native code,
     * using this recognizer's handle and the other's result handle.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself is a no-op, which avoids passing the same native object as both
        // source and target.
        if (this == other) {
            return;
        }

        // Any other Entity type is rejected with an IllegalArgumentException whose message comes
        // from StringTable, since its result context would not match this recognizer's native
        // layout.
        if (!(other instanceof RomaniaIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(35621));
        }

        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    /**
     * Represents Romanian ID recognizer result
     */

    public static final class Result extends Recognizer.Result implements FaceImageResult,
            EncodedFaceImageResult, FullDocumentImageResult,
            EncodedFullDocumentImageResult {

        /**
         * Inside Result, nativeConstruct resolves to Result's own static method, so a result read
         * from a Parcel gets a standalone native result that is not attached to any recognizer.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result result = new Result(nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Public and static so code that builds a Result by other means can fill it the same way;
         * it only delegates to readFromParcel on the given result.
         */
        public static void fillFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /**
         * Each getter below takes the result handle and returns a freshly read value; nothing is
         * cached on the Java side, so repeated calls go to native code again.
         */
        private static native String addressNativeGet(long nativeContext);

        private static native String cnpNumberNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String issuedByNativeGet(long nativeContext);

        private static native String firstNameNativeGet(long nativeContext);

        private static native String nationalityNativeGet(long nativeContext);

        private static native String parentNameNativeGet(long nativeContext);

        private static native String placeOfBirthNativeGet(long nativeContext);

        private static native String surnameNativeGet(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native DateResult dateOfIssueNativeGet(long nativeContext);

        private static native long mrzResultNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * Returns person's address.
         */

        @NonNull
        public String getAddress() {
            // Reads the address from the native result; the same pattern of passing
            // getNativeContext to a static native getter is used by every field getter in this
            // class.
            return addressNativeGet(getNativeContext());
        }

        /**
         * Returns CNP number.
         */

        @NonNull
        public String getCnpNumber() {
            return cnpNumberNativeGet(getNativeContext());
        }

        /**
         * Returns sex.
         */

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Returns document's issuing authority.
         */

        @NonNull
        public String getIssuedBy() {
            return issuedByNativeGet(getNativeContext());
        }

        /**
         * Returns given name.
         */

        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        /**
         * Returns person's nationality.
         */

        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        /**
         * Returns person's place of birth.
         */

        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        /**
         * Returns parent's name.
         */
        @Deprecated
        @NonNull
        public String getParentName() {
            return parentNameNativeGet(getNativeContext());
        }

        /**
         * Returns surname.
         */

        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /**
         * Returns date of expiry.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            // DateResult is returned directly as a Java object built in native code, unlike the
            // MRZ and image fields, which come back as raw handles.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Returns date of issue.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Returns MRZ result data.
         */
        @Nullable
        public MrzResult getMrzResult() {
            // The native call returns a handle to an MRZ result inside this result, not an object.
            long nativeContext = mrzResultNativeGet(getNativeContext());
            // A zero handle produces null; otherwise the handle is wrapped in an MrzResult that is
            // also given this Result.
            return nativeContext != 0 ? new MrzResult(nativeContext, this) : null;
        }

        /**
         * Returns the image of the owner's face.
         * <p>
         * Note that this method will work only if recognizer setting
         * {@link FaceImageOptions#setReturnFaceImage(boolean)} is set to {@code true} before
         * performing the recognition.
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means no face image is available, for example when face image return
            // was not enabled before recognition.
            long nativeContext = faceImageNativeGet(getNativeContext());
            // A non-zero handle is turned into an Image by ImageBuilder, with this Result passed
            // along with the handle.
            return nativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(nativeContext, true, this) : null;
        }

        /**
         * Returns the encoded face image.
         * <p>
         * Note that this method will work only if recognizer setting
         * {@link EncodeFaceImageOptions#setEncodeFaceImage(boolean)} is set to {@code true} before
         * performing the recognition.
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The bytes come straight from native code with no Java-side null check or copy.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Returns the image of the Full Document image. Note that this method will return document
         * image only if setting
         * {@link FullDocumentImageOptions#setReturnFullDocumentImage(boolean)} is set to {@code true} before performing
         * the recognition. Otherwise, this method will return {@code null}.
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same handle-or-null pattern as the face image: zero becomes null, anything else is
            // wrapped by ImageBuilder together with this Result.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            return nativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(nativeContext, true, this) : null;
        }

        /**
         * Returns encoded image of the document. Note that this method
         * will return document image only if setting
         * {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}
         * is set to {@code true} before performing the recognition.
         */
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Like the encoded face image, the byte array is returned exactly as native code
            // produced it.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Wraps an existing native result handle; used by the recognizer constructors, by clone
         * and by the Parcelable creator.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Loads state produced by serialize on a Result into this result's native object.
            nativeDeserialize(getNativeContext(), data);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // May return null, as the annotation allows.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public Result clone() {
            // The clone owns a separate native copy, so it stays valid independently of the
            // recognizer this result came from.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString() {
            // Returns a fixed string from StringTable and never reads any field values, so logging
            // a Result does not print document data.
            return StringTable.get(19765);
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees only this result's native object, using Result's own nativeDestruct.
            nativeDestruct(nativeContext);
        }

        /**
         * These lifecycle natives belong to Result and are separate from the recognizer's methods
         * of the same names below.
         */
        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native long nativeCopy(long nativeContext);

        private static native long nativeConstruct();
    }

    /**
     * Sets the flag indicating whether the glare detection should be performed or not.
     *
     * @param detectGlare flag indicating whether the glare detection should be performed or not
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Like every setter here, this writes only to the native recognizer, so the value travels
        // with nativeCopy in clone and with serialize.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Queries whether the glare detection should be performed or not.
     *
     * @return {@code true} if glare detection will be performed, {@code false} otherwise
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Change the DPI of extracted face image.
     *
     * @param dpi DPI value, must be in range between 100 and 400.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The value goes through DpiOptionsUtils.checkDpiRange before the native set, so the
        // native call is reached only after that check returns; the annotation documents the
        // accepted range of 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Return DPI value for face image.
     *
     * @return DPI value for face image
     */
    @Override
    public int getFaceImageDpi() {
        // Reads the stored DPI back from native code rather than from any Java copy.
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Instruct the recognizer to return face image as Image object,
     * which will be present in Result object.
     *
     * @param returnFaceImage flag indicating whether to return face image
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * Query whether the face image is returned.
     *
     * @return true if this value is set to true, otherwise false
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Change the DPI of the extracted full document image.
     *
     * @param dpi DPI value, must be in range between 100 and 400.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same ordering as for the face image: checkDpiRange runs first, and the native setter is
        // reached only after it returns.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get the DPI of the extracted full document image.
     *
     * @return DPI value of the full document image
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Instruct the recognizer to return Full Document Image as Image object,
     * which will be present in Result object.
     *
     * @param returnFullDocumentImage flag indicating whether to return full document image
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Returns a flag indicating whether to return the full document image.
     *
     * @return true if this value is set to true, otherwise false
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * The recognizer will return encoded full document image inside result objects.
     *
     * @param encodeFullDocumentImage flag indicating whether to perform Full Document Image encoding
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Returns whether to return encoded document image.
     *
     * @return true if this value is set to true, otherwise false
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * The recognizer will return encoded face images inside result objects.
     *
     * @param encodeFaceImage flag indicating whether to perform face image encoding
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Sets factors for extending the full document image returned. Factors denote how much will the
     * image be extended in each direction.
     *
     * @param extensionFactors image extension factors to use when extracting the full document image
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // The factors object is flattened into a float array for the JNI call, since the native
        // side takes only primitive arrays.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    /**
     * Returns factors for extending the full document image returned.
     *
     * @return factors for extending the full document image returned, factors denote how much
     * will the returned full document image be extended in each direction
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds a new ImageExtensionFactors from the array on each call; this round trip works
        // only while serializeToArray and createFromArray agree on the order of the values.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }


    /**
     * Each setting has a set and get pair of natives that take the recognizer handle; the public
     * accessors above are thin wrappers over them.
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean value);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int value);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean value);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] left);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * Returns the handle of a newly allocated native recognizer; the public constructor and
     * createNativeContext both rely on it.
     */
    private static native long nativeConstruct();

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] data);

    private static native long nativeCopy(long nativeContext);

    /**
     * Takes the target recognizer handle and the source result handle, as passed by
     * consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    /**
     * Enable extraction of Place of Birth.
     *
     * @param extractPlaceOfBirth true if flag is enabled, false otherwise
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        // The per-field extraction flags live only in the native recognizer, like the image
        // settings above.
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Get flag indicating whether extraction of Place of Birth is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractPlaceOfBirth() {
        // Reads the flag back from native code each time it is called.
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of Address.
     *
     * @param extractAddress true if flag is enabled, false otherwise
     */
    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * Get flag indicating whether extraction of Address is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of Date of Issue.
     *
     * @param extractDateOfIssue true if flag is enabled, false otherwise
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Get flag indicating whether extraction of Date of Issue is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of Date of Expiry.
     *
     * @param extractDateOfExpiry true if flag is enabled, false otherwise
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Get flag indicating whether extraction of Date of Expiry is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of First Name.
     *
     * @param extractFirstName true if flag is enabled, false otherwise
     */
    public void setExtractFirstName(boolean extractFirstName) {
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }

    /**
     * Get flag indicating whether extraction of First Name is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of Sex.
     *
     * @param extractSex true if flag is enabled, false otherwise
     */
    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * Get flag indicating whether extraction of Sex is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of Issued By.
     *
     * @param extractIssuedBy true if flag is enabled, false otherwise
     */
    public void setExtractIssuedBy(boolean extractIssuedBy) {
        extractIssuedByNativeSet(getNativeContext(), extractIssuedBy);
    }

    /**
     * Get flag indicating whether extraction of Issued By is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractIssuedBy() {
        return extractIssuedByNativeGet(getNativeContext());
    }

    /**
     * Enable extraction of Surname.
     *
     * @param extractSurname true if flag is enabled, false otherwise
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Get flag indicating whether extraction of Surname is enabled.
     *
     * @return true if flag is enabled, false otherwise
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }


    /**
     * Set and get natives for the per-field extraction flags, each taking the recognizer handle.
     */
    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean value);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean value);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean value);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean value);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractFirstNameNativeSet(long nativeContext, boolean value);

    private static native boolean extractFirstNameNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean value);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractIssuedByNativeSet(long nativeContext, boolean value);

    private static native boolean extractIssuedByNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean value);

    private static native boolean extractSurnameNativeGet(long nativeContext);

}
