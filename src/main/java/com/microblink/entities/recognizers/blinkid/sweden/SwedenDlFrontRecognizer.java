/*
 * Wraps a native recognizer for the front side of a Swedish driver's licence, so that Java code
 * can configure it and read what it extracts. Every setter and getter passes the handle from
 * getNativeContext() to a static native function, and no option is cached on the Java side. The
 * nested Result wraps a native result context that is tied to the recognizer's handle. Result
 * reads text fields, dates and images on demand. The static initializer loads the native library
 * before CREATOR is built, so parcel restoration and every native call depend on that load having
 * run first.
 */
package com.microblink.entities.recognizers.blinkid.sweden;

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
 * Recognizer for processing <b>Swedish driver's licence front side</b>.
 */
public final class SwedenDlFrontRecognizer extends Recognizer<SwedenDlFrontRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    /**
     * Assigned in the static block at the end of the class, after
     * NativeLibraryLoader.ensureLoaded(), so that rebuilding an instance from a Parcel can already
     * call nativeConstruct.
     */
    public static final Parcelable.Creator<SwedenDlFrontRecognizer> CREATOR;

    @Override
    public void destruct(long context) {
        // Frees the native recognizer that the given handle refers to; after this, none of the
        // native setters or getters below may be passed that handle again.
        nativeDestruct(context);
    }


    /**
     * Create a new SwedenDlFrontRecognizer
     */
    public SwedenDlFrontRecognizer() {
        // Creates a native recognizer and hands its handle to the private constructor, which also
        // binds a Result to that handle.
        this(nativeConstruct());
    }

    /**
     * Deserialize the recognizer settings from previously serialized data.
     * @param data serialized recognizer
     */
    @Override
    public void deserialize(@NonNull byte[] data){
        // Overwrites the settings of the existing native object in place; no new handle is
        // created, so the Result bound at construction keeps pointing at the same native state.
        nativeDeserialize(getNativeContext(), data);
    }

    private SwedenDlFrontRecognizer(long nativeContext) {
        // The Result wraps the result context that Entity.nativeGetNativeResultContext derives
        // from this recognizer's handle, so reading the Result reads what this recognizer's native
        // object holds rather than an independent copy made here.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private SwedenDlFrontRecognizer(Parcel parcel, long nativeContext) {
        // Used only by CREATOR: the handle is brand new from createNativeHandle, and the base
        // constructor is given the parcel to restore the saved state onto it.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public SwedenDlFrontRecognizer clone() {
        // Takes a new handle from nativeCopy instead of sharing this one, so the clone and the
        // original each release their own native context and each gets its own bound Result.
        long nativeContext = nativeCopy(getNativeContext());
        SwedenDlFrontRecognizer cloned = new SwedenDlFrontRecognizer(nativeContext);
        return cloned;
    }

    /**
     * Exposes nativeConstruct so the CREATOR in the static block can obtain a fresh handle before
     * the parcel data is applied through the private constructor.
     */
    public static long createNativeHandle() {
        return nativeConstruct();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity sourceRecognizer) {
        // Consuming from itself is a no-op; returning early avoids passing a recognizer's own
        // result context back into it.
        if (this == sourceRecognizer) {
            return;
        }
        // Only another SwedenDlFrontRecognizer is accepted; any other Entity throws
        // IllegalArgumentException, with a message taken from StringTable.
        if (!(sourceRecognizer instanceof SwedenDlFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(23689));
        }
        // Passes the source's result context, not its recognizer context, together with this
        // recognizer's handle, so the native side copies the source's result into this object.
        nativeConsumeResult(getNativeContext(), sourceRecognizer.getResult().getNativeContext());
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // May return null, as the annotation states; deserialize accepts the array this returns to
        // restore the settings.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Set if the first name should be extracted.
     * @param extractName true if name should be extracted, false otherwise.
     */
    public void setExtractName(boolean extractName) {
        // Each extraction option follows the same pattern: the value lives only in the native
        // object, so a getter always reflects the last setter call, or a value loaded through
        // deserialize or a parcel.
        extractNameNativeSet(getNativeContext(), extractName);
    }

    /**
     * Return true if the first name should be extracted, false if not.
     * @return true if the name should be extracted, false otherwise.
     */
    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /**
     * Set if the last name should be extracted.
     * @param extractSurname true if surname should be extracted, false otherwise.
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Return true if the last name should be extracted, false if not.
     * @return true if the surname should be extracted, false otherwise.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }
    
    /**
     * Set if the date of birth should be extracted.
     * @param extractDateOfBirth true if date of birth should be extracted, false otherwise.
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Return true if date of birth should be extracted, false if not.
     * @return true if the date of birth should be extracted, false otherwise.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }
    
    /**
     * Set if the date of expiry should be extracted.
     * @param extractDateOfExpiry true if date of expiry should be extracted, false otherwise.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }
    
    /**
     * Return true if date of expiry should be extracted, false if not.
     * @return true if the date of expiry should be extracted, false otherwise.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Set if the reference number should be extracted.
     * @param extractReferenceNumber true if reference number should be extracted, false otherwise.
     */
    public void setExtractReferenceNumber(@Deprecated boolean extractReferenceNumber) {
        // The value is stored natively like the other extraction flags, and
        // shouldExtractReferenceNumber reads it back.
        extractReferenceNumberNativeSet(getNativeContext(), extractReferenceNumber);
    }

    /**
     * Return true if reference number should be extracted, false if not.
     * @return true if the reference number should be extracted, false otherwise.
     */
    @Deprecated
    public boolean shouldExtractReferenceNumber() {
        return extractReferenceNumberNativeGet(getNativeContext());
    }
    
    /**
     * Set if the date of issue should be extracted.
     * @param extractDateOfIssue true if date of issue should be extracted, false otherwise.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Return true if date of issue should be extracted, false if not.
     * @return true if the date of issue should be extracted, false otherwise.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }


    /**
     * Set if the issuing agency should be extracted.
     * @param extractIssuingAgency true if issuing agency should be extracted, false otherwise.
     */
    public void setExtractIssuingAgency(boolean extractIssuingAgency) {
        extractIssuingAgencyNativeSet(getNativeContext(), extractIssuingAgency);
    }

    /**
     * Return true if issuing agency should be extracted, false if not.
     * @return true if the issuing agency should be extracted, false otherwise.
     */
    public boolean shouldExtractIssuingAgency() {
        return extractIssuingAgencyNativeGet(getNativeContext());
    }

    /**
     * Set if the licence categories should be extracted.
     * @param extractLicenceCategories true if licence categories should be extracted, false otherwise.
     */
    public void setExtractLicenceCategories(boolean extractLicenceCategories) {
        extractLicenceCategoriesNativeSet(getNativeContext(), extractLicenceCategories);
    }

    /**
     * Return true if licence categories should be extracted, false if not.
     * @return true if licence categories should be extracted, false otherwise.
     */
    public boolean shouldExtractLicenceCategories() {
        return extractLicenceCategoriesNativeGet(getNativeContext());
    }


    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Passes the glare-detection flag straight to the native object; shouldDetectGlare reads
        // the same native value back.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnImage) {
        returnFaceImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
        // DpiOptionsUtils.checkDpiRange runs before the native setter, so a value it rejects never
        // reaches the native object; the annotation gives 100 to 400 as the accepted range.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // The native side takes a plain float array, so the factors are flattened with
        // serializeToArray here and rebuilt with ImageExtensionFactors.createFromArray in the
        // getter; both ends rely on the same element order.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the array the native side returns on each call,
        // rather than handing back the object passed to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Validated the same way as the face image DPI before the native value changes.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same range check as the other DPI setters, applied to the signature image.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Returns the handle of a newly created native recognizer; the Java object that wraps it
     * becomes responsible for releasing it through releaseNativeContext.
     */
    native private static long nativeConstruct();

    /**
     * Result for the Sweden DL front side recognizer.
     * Contains all information that could be extracted from the DL front side and holds all processed images.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Unlike the Result that a recognizer builds for itself, a Result made here gets its own
         * native object from nativeConstruct, and the parcel contents are then read into it.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // The native result must exist before fillFromParcel runs, because readFromParcel
                // writes into the object behind the handle.
                Result result = new Result(Result.nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private native static void nativeDestruct(long nativeContext);

        @Override
        public void destruct(long context) {
            // Frees this Result's native result context with the Result-specific nativeDestruct,
            // not the recognizer's one declared further down.
            nativeDestruct(context);
        }

        /**
         * Wraps an existing handle without copying it; the recognizer passes the context derived
         * from its own handle, while CREATOR and clone pass a newly made one.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] data){
            // Restores the result fields in place from bytes produced by serialize.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public Result clone() {
            // The clone wraps a new handle from nativeCopy, so it is no longer tied to the
            // recognizer whose handle the original Result was built from.
            long nativeContext = nativeCopy(getNativeContext());
            Result cloned = new Result(nativeContext);
            return cloned;
        }
       

        /**
         * Text fields come back as Java strings and dates as DateResult; images come back as a raw
         * handle, with 0 meaning absent, while encoded images come back as byte arrays.
         */
        private static native String surnameNativeGet(long nativeContext);
        private static native String nameNativeGet(long nativeContext);
        private static native String referenceNumberNativeGet(long nativeContext);
        private static native String licenceNumberNativeGet(long nativeContext);
        private static native String licenceCategoriesNativeGet(long nativeContext);
        private static native String issuingAgencyNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native long signatureImageNativeGet(long nativeContext);
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * Get the surname.
         * @return the surname
         */
        @NonNull
        public String getSurname() {
            // Each getter queries the native object on every call, with no caching, so its value
            // can change if the recognizer consumes another result or the Result is deserialized.
            return surnameNativeGet(getNativeContext());
        }
        
        /**
         * Get the first name.
         * @return the name
         */
        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        /**
         * Get the reference number.
         * @return the reference number
         */
        @Deprecated
        @NonNull
        public String getReferenceNumber() {
            // Reads the reference number, the field whose extraction flag the recognizer marks as
            // deprecated.
            return referenceNumberNativeGet(getNativeContext());
        }
        
        /**
         * Get the licence number.
         * @return the licence number
         */
        @NonNull
        public String getLicenceNumber() {
            return licenceNumberNativeGet(getNativeContext());
        }
        
        /**
         * Get the licence categories.
         * @return the licence categories
         */
        @NonNull
        public String getLicenceCategories() {
            return licenceCategoriesNativeGet(getNativeContext());
        }

        /**
         * Get the issuing agency.
         * @return the issuing agency
         */
        @NonNull
        public String getIssuingAgency() {
            return issuingAgencyNativeGet(getNativeContext());
        }

        /**
         * Get the date of birth.
         * @return the date of birth (might not be valid)
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult comes straight from native code each time it is called; as the
            // Javadoc says, its contents may not form a valid date.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Get the date of issue.
         * @return the date of issue (might not be valid)
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Get the date of expiry.
         * @return the date of expiry (might not be valid)
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A handle of 0 means no face image is present, for example when returning the face
            // image was not enabled, so null is returned instead of building an Image.
            long nativeContext = faceImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                // The Image is built from the native handle with this Result passed in as well.
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Unlike the raw face image, there is no zero check here, and the annotation states
            // the array is never null.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero-handle rule as the face image: 0 gives null, otherwise an Image is built
            // that refers to this Result.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-handle rule again, applied to the signature image.
            long nativeContext = signatureImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // May return null; the bytes it returns can be passed to deserialize on another
            // Result.
            return nativeSerialize(getNativeContext());
        }

        /**
         * Creates an empty native result; CREATOR uses it before filling the result from a parcel.
         */
        native private static long nativeConstruct();

        native private static byte[] nativeSerialize(long nativeContext);

        native private static void nativeDeserialize(long nativeContext, byte[] bytes);

        /**
         * Returns a new native result handle; clone wraps it in a separate Result.
         */
        native private static long nativeCopy(long nativeContext);

        public static void fillFromParcel(Result result, Parcel in) {
            // Delegates to the base readFromParcel; the Result must already hold a valid native
            // handle, as CREATOR arranges through nativeConstruct.
            result.readFromParcel(in);
        }

        @Override
        public String toString() {
            // Returns a fixed string from StringTable that includes none of the extracted field
            // values.
            return StringTable.get(41639);
        }

    }


    /**
     * Recognizer-level natives, separate from the Result's private natives of the same names; each
     * takes the recognizer handle from getNativeContext().
     */
    native private static long nativeCopy(long nativeContext);

    native private static void nativeDeserialize(long nativeContext, byte[] bytes);

    native private static void nativeDestruct(long nativeContext);

    native private static byte[] nativeSerialize(long nativeContext);

    /**
     * The second argument is a result context, which consumeResultFrom takes from the source
     * recognizer's Result.
     */
    native private static void nativeConsumeResult(long nativeContext, long nativeResultContext);

    /**
     * Each option has a set/get pair that is keyed only by the native handle, so two recognizer
     * objects never share option values unless they hold the same handle.
     */
    native private static void extractNameNativeSet(long nativeContext, boolean extract);
    native private static boolean extractNameNativeGet(long nativeContext);

    native private static void extractSurnameNativeSet(long nativeContext, boolean extract);
    native private static boolean extractSurnameNativeGet(long nativeContext);

    native private static void extractDateOfBirthNativeSet(long nativeContext, boolean extract);
    native private static boolean extractDateOfBirthNativeGet(long nativeContext);

    native private static void extractDateOfExpiryNativeSet(long nativeContext, boolean extract);
    native private static boolean extractDateOfExpiryNativeGet(long nativeContext);

    native private static void extractReferenceNumberNativeSet(long nativeContext, boolean extract);
    native private static boolean extractReferenceNumberNativeGet(long nativeContext);

    native private static void extractDateOfIssueNativeSet(long nativeContext, boolean extract);
    native private static boolean extractDateOfIssueNativeGet(long nativeContext);

    native private static void extractIssuingAgencyNativeSet(long nativeContext, boolean extract);
    native private static boolean extractIssuingAgencyNativeGet(long nativeContext);

    native private static void extractLicenceCategoriesNativeSet(long nativeContext, boolean extract);
    native private static boolean extractLicenceCategoriesNativeGet(long nativeContext);

    native private static void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    native private static  boolean detectGlareNativeGet(long nativeContext);

    native private static void returnFaceImageNativeSet(long nativeContext, boolean returnImage);
    native private static boolean returnFaceImageNativeGet(long nativeContext);

    native private static void faceImageDpiNativeSet(long nativeContext, int dpi);
    native private static int faceImageDpiNativeGet(long nativeContext);

    native private static void encodeFaceImageNativeSet(long nativeContext, boolean encode);
    native private static boolean encodeFaceImageNativeGet(long nativeContext);

    native private static void returnFullDocumentImageNativeSet(long nativeContext, boolean returnImage);
    native private static boolean returnFullDocumentImageNativeGet(long nativeContext);

    /**
     * The float array is the form produced by ImageExtensionFactors.serializeToArray and read back
     * by createFromArray.
     */
    native private static void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);
    native private static float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    native private static void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    native private static int fullDocumentImageDpiNativeGet(long nativeContext);

    native private static void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);
    native private static boolean encodeFullDocumentImageNativeGet(long nativeContext);

    native private static void returnSignatureImageNativeSet(long nativeContext, boolean returnImage);
    native private static boolean returnSignatureImageNativeGet(long nativeContext);

    native private static void signatureImageDpiNativeSet(long nativeContext, int dpi);
    native private static int signatureImageDpiNativeGet(long nativeContext);

    native private static void encodeSignatureImageNativeSet(long nativeContext, boolean encode);
    native private static boolean encodeSignatureImageNativeGet(long nativeContext);

    static {
        // Loading runs in the static initializer, before CREATOR is assigned, so any native method
        // call, including nativeConstruct from a parcel, finds the library already loaded.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<SwedenDlFrontRecognizer>() {
            @Override
            public SwedenDlFrontRecognizer createFromParcel(Parcel in) {
                // Gets a fresh native handle first, then lets the private constructor apply the
                // parcel's contents to it.
                return new SwedenDlFrontRecognizer(in, SwedenDlFrontRecognizer.createNativeHandle());
            }

            @Override
            public SwedenDlFrontRecognizer[] newArray(int size) {
                return new SwedenDlFrontRecognizer[size];
            }
        };
    }
}
