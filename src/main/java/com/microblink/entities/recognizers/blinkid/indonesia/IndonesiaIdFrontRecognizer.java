/*
 * Configures and reads an identity-document front-side recognizer whose settings and extracted
 * fields all live in native memory behind long handles. A recognizer handle can come from three
 * places: the public constructor allocates a fresh one, clone copies one, and the parcel creator
 * allocates one and fills it from a Parcel. Each private constructor then pairs the handle with a
 * Result that wraps the result handle owned by that same native recognizer. Option setters and
 * getters on the recognizer write and read through its handle. The nested Result exposes text,
 * dates and images by calling its own natives on the result handle. Images become Image objects
 * only when the native side returns a nonzero handle, and serialize, deserialize and
 * consumeResultFrom move state between native objects without holding it in Java fields.
 */
package com.microblink.entities.recognizers.blinkid.indonesia;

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
 * Each implemented options interface is satisfied by a pair of one-line methods below that forward
 * to natives on the recognizer handle. No option is kept in a Java field, so every getter reads
 * the current native value, including one written by deserialize or by the parcel constructor.
 */
public final class IndonesiaIdFrontRecognizer extends Recognizer<IndonesiaIdFrontRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {
    
    /**
     * Result declares no instance fields. Every getter makes a fresh native call with the handle
     * from getNativeContext, so nothing is cached and each call reads whatever the native result
     * holds at that moment.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * The handle goes to the base Result, and getNativeContext returns it later. In the
         * recognizer's constructors it is the result handle taken from the native recognizer; in
         * clone it is a copied handle, and in CREATOR a freshly constructed one.
         */
        public Result(long jniContext) {
            super(jniContext);
        }

        @NonNull
        @Override
        public String toString() {
            // Returns the StringTable entry for a fixed key, so the text is the same for every
            // Result and does not list any extracted values.
            return StringTable.get(30747);
        }

        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult is built on the native side and the method is annotated NonNull, so
            // callers are not expected to null-check it; the same holds for getDateOfExpiry.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Returns whether the date of expiry is marked as permanent.
         * @return true if the date of expiry is permanent, false otherwise.
         */
        public boolean isDateOfExpiryPermanent() {
            return dateOfExpiryPermanentNativeGet(getNativeContext());
        }

        @NonNull
        public String getDocumentNumber() {
            // Each string getter follows the same pattern: one native call per invocation with
            // nothing cached, so repeated calls cross the JNI boundary every time.
            return documentNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getProvince() {
            return provinceNativeGet(getNativeContext());
        }

        @NonNull
        public String getCity() {
            return cityNativeGet(getNativeContext());
        }

        @Deprecated
        @NonNull
        public String getDistrict() {
            // Deprecated getters still read live native values. The annotation does not stop the
            // native call or change what comes back.
            return districtNativeGet(getNativeContext());
        }

        @Deprecated
        @NonNull
        public String getKelDesa() {
            return kelDesaNativeGet(getNativeContext());
        }

        @Deprecated
        @NonNull
        public String getRt() {
            return rtNativeGet(getNativeContext());
        }

        @Deprecated
        @NonNull
        public String getRw() {
            return rwNativeGet(getNativeContext());
        }

        @Deprecated
        @NonNull
        public String getBloodType() {
            return bloodTypeNativeGet(getNativeContext());
        }

        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        @NonNull
        public String getReligion() {
            return religionNativeGet(getNativeContext());
        }

        @NonNull
        public String getMaritalStatus() {
            return maritalStatusNativeGet(getNativeContext());
        }

        @NonNull
        public String getOccupation() {
            return occupationNativeGet(getNativeContext());
        }

        @NonNull
        public String getCitizenship() {
            return citizenshipNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // The native side produces the byte form of this result, which may be null per the
            // annotation; deserialize expects bytes of this same form.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Writes into the existing native result behind getNativeContext rather than creating
            // a new one, so this Result object is updated in place.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public Result clone() {
            // nativeCopy returns a new native handle, which the new Result wraps, so the clone and
            // this Result refer to different native results.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * These natives are static and take the handle as a parameter, so the Java wrappers supply
         * getNativeContext() at each call instead of the native code reading an instance field.
         */
        private static native boolean dateOfExpiryPermanentNativeGet(long nativeContext);

        private static native String bloodTypeNativeGet(long nativeContext);

        private static native String districtNativeGet(long nativeContext);

        private static native String addressNativeGet(long nativeContext);

        private static native String rwNativeGet(long nativeContext);

        private static native String occupationNativeGet(long nativeContext);

        private static native String placeOfBirthNativeGet(long nativeContext);

        private static native String nameNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String citizenshipNativeGet(long nativeContext);

        /**
         * Returns a native image handle rather than bytes; zero stands for no signature image,
         * which is what getSignatureImage tests.
         */
        private static native long signatureImageNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native String provinceNativeGet(long nativeContext);

        private static native String maritalStatusNativeGet(long nativeContext);

        private static native String rtNativeGet(long nativeContext);

        private static native String cityNativeGet(long nativeContext);

        private static native String kelDesaNativeGet(long nativeContext);

        /**
         * Returns already encoded bytes for the full document image, unlike
         * fullDocumentImageNativeGet, which returns an image handle.
         */
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native String religionNativeGet(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] bytes);

        /**
         * Frees the native result for the given handle. Being private, it is reached only through
         * destruct below.
         */
        private static native void nativeDestruct(long nativeContext);

        @Override
        public void destruct(long jniContext) {
            // Uses the handle passed in rather than getNativeContext, so the caller decides which
            // native result is released.
            nativeDestruct(jniContext);
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // The native getter signals that there is no face image by returning a zero handle. In
            // that case no Image is built and null is returned, matching the Nullable annotation.
            long faceImgNativeContext = faceImageNativeGet(getNativeContext());
            if (faceImgNativeContext != 0) {
                // The Image is built from the native handle, with true and this Result also passed
                // to ImageBuilder, so no pixel bytes are copied through Java here.
                return ImageBuilder.buildImageFromNativeContext(faceImgNativeContext, true, this);
            }
            return null;
        }

        private static native long faceImageNativeGet(long nativeContext);

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // The method is annotated NonNull, so unlike getFaceImage it does not signal absence
            // with null.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero-means-absent test as getFaceImage, applied to the full document image
            // handle.
            long fullDocumentImgNativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentImgNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentImgNativeContext, true, this);
            }
            return null;
        }

        private static native long fullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getSignatureImage() {
            // Same zero-means-absent test, applied to the signature image handle.
            long signatureImgNativeContext = signatureImageNativeGet(getNativeContext());
            if (signatureImgNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(signatureImgNativeContext, true, this);
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * Recreates a Result from a Parcel. A native result must exist before anything can be read
         * into it, so nativeConstruct runs first.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                Result result = new Result(nativeConstruct());
                // The inherited readFromParcel is called only after the constructor has set the
                // handle. Reversing the order would leave it no native result to fill.
                result.readFromParcel(parcel);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                // Part of the Parcelable contract; the array elements start as null.
                return new Result[size];
            }
        };

        /**
         * Allocates an empty native result. Being private, it is used only by CREATOR above.
         */
        private static native long nativeConstruct();

        /**
         * Duplicates a native result into a new handle for clone.
         */
        private static native long nativeCopy(long nativeContext);

    }

    // Makes sure the native library is loaded before any native call.
    static {
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Allocates a native recognizer and hands its handle to the private constructor, which also
     * wraps the result handle owned by that native recognizer.
     */
    public IndonesiaIdFrontRecognizer() {
        this(nativeConstruct());
    }

    /**
     * Allocates a native recognizer and returns its handle. It is used by the public constructor
     * and, through createNativeContext, by the parcel creator.
     */
    private static native long nativeConstruct();

    /**
     * Copies a native recognizer into a new handle, which clone then wraps.
     */
    private static native long nativeCopy(long nativeContext);

    /**
     * From here the natives come mostly in set/get pairs, one pair per option. Each public option
     * method below wraps exactly one of them around getNativeContext().
     */
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean b);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int value);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean b);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean b);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean value);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractReligionNativeSet(long nativeContext, boolean b);

    private static native boolean extractReligionNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean value);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int value);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void extractBloodTypeNativeSet(long nativeContext, boolean b);

    private static native boolean extractBloodTypeNativeGet(long nativeContext);

    private static native void extractDistrictNativeSet(long nativeContext, boolean b);

    private static native boolean extractDistrictNativeGet(long nativeContext);

    private static native void extractOccupationNativeSet(long nativeContext, boolean b);

    private static native boolean extractOccupationNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int value);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void extractMaritalStatusNativeSet(long nativeContext, boolean b);

    private static native boolean extractMaritalStatusNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean b);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean b);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    /**
     * Extension factors cross the JNI boundary as a float array. serializeToArray produces it for
     * the setter, and createFromArray turns it back into an object for the getter.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] value);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean b);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void extractNameNativeSet(long nativeContext, boolean b);

    private static native boolean extractNameNativeGet(long nativeContext);

    private static native void extractCitizenshipNativeSet(long nativeContext, boolean b);

    private static native boolean extractCitizenshipNativeGet(long nativeContext);

    private static native void extractRwNativeSet(long nativeContext, boolean b);

    private static native boolean extractRwNativeGet(long nativeContext);

    private static native void extractCityNativeSet(long nativeContext, boolean b);

    private static native boolean extractCityNativeGet(long nativeContext);

    private static native void extractKelDesaNativeSet(long nativeContext, boolean b);

    private static native boolean extractKelDesaNativeGet(long nativeContext);

    private static native void extractRtNativeSet(long nativeContext, boolean b);

    private static native boolean extractRtNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean b);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean b);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    /**
     * The byte form of the whole native recognizer, used by serialize and consumed again by
     * nativeDeserialize.
     */
    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] bytes);

    /**
     * Frees the native recognizer for the given handle. It is reached only through destruct.
     */
    private static native void nativeDestruct(long nativeContext);

    /**
     * Takes the receiving recognizer's handle and the other recognizer's result handle, not the
     * other recognizer's own handle.
     */
    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);

    private IndonesiaIdFrontRecognizer(long nativeContext) {
        // nativeGetNativeResultContext is given the recognizer handle and returns the handle of
        // the result it owns. The Result built here wraps that handle, so the Result handed to the
        // base class reads the same native data this recognizer produces.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private IndonesiaIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same pairing as the other private constructor. The Parcel is also passed to the base
        // constructor, which runs only after the native recognizer and its Result wrapper both
        // exist.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /** 
     * Returns the {@link ImageExtensionFactors} object that
     * describes how the full document image is extended.
     * @return {@link ImageExtensionFactors} object that
     * describes how the full document image is extended.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native getter returns a float array, and createFromArray rebuilds the factors object
        // from it. Changes made to the returned object reach native state only if it is passed
        // back through the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /** 
     * Specifies the {@link ImageExtensionFactors} object that
     * describes how the full document image will be extended.
     * @param value {@link ImageExtensionFactors} object that
     * describes extension of the image.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors value) {
        // value must be non-null, because serializeToArray is called on it directly. A null
        // argument throws NullPointerException before anything reaches native code.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), value.serializeToArray());
    }

    /** 
     * Sets to enable detection of glare.
     * @param value <code>true</code> if detection of glare should be enabled,
     * <code>false</code> otherwise.
     */
    @Override
    public void setDetectGlare(boolean value) {
        // Glare detection is stored only on the native side; shouldDetectGlare reads the same
        // native flag back.
        detectGlareNativeSet(getNativeContext(), value);
    }

    /** 
     * Returns whether detection of glare is enabled.
     * @return <code>true</code> if detection of glare is enabled,
     * <code>false</code> otherwise.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /** 
     * Specifies whether to encode extracted face image with default compression.
     * @param encodeFaceImage true to encode extracted face image.
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /** 
     * Specifies whether extracted face image should be encoded with default compression.
     * @return true if face image encoding is enabled, false otherwise.
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /** 
     * Specifies the desired DPI for extracted face image if returned from scanning.
     * @param faceImageDpi DPI of returned image. The valid range is 100 - 400.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // The range check runs before the native setter, so native state is written only after
        // DpiOptionsUtils.checkDpiRange returns. The IntRange annotation is a lint hint with no
        // runtime effect, so a call with 50 still reaches checkDpiRange.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    /** 
     * Gets the desired DPI for extracted face image if returned from scanning.
     * @return DPI of returned image.
     */
    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /** 
     * Returns whether face image should be returned from scanning process in
     * {@link com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult} object, if one is available.
     * @return whether the face image should be extracted from scanning process.
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /** 
     * Specifies whether face image should be returned from scanning process.
     * @param returnFaceImage <code>true</code> to return the face image in
     * {@link com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult} object, if one is available; <code>false</code> otherwise.
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /** 
     * Returns whether signature image should be returned from scanning process in
     * {@link com.microblink.entities.recognizers.blinkid.imageresult.SignatureImageResult} object, if one is available.
     * @return whether the signature image should be extracted from scanning process.
     */
    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /** 
     * Specifies whether signature image should be returned from scanning process.
     * @param returnSignatureImage <code>true</code> to return the signature image in
     * {@link com.microblink.entities.recognizers.blinkid.imageresult.SignatureImageResult} object, if one is available; <code>false</code> otherwise.
     */
    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    /** 
     * Specify if date of expiry should be extracted.
     * @param extractDateOfExpiry if date of expiry should be extracted, false otherwise.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        // Unlike the interface options, the extract flags are declared only on this class. Code
        // that holds the recognizer through one of the options interfaces cannot reach them.
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /** 
     * Returns whether date of expiry should be extracted.
     * @return whether date of expiry should be extracted.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /** 
     * Specifies if religion should be extracted.
     * @param extractReligion if religion should be extracted, false otherwise.
     */
    public void setExtractReligion(boolean extractReligion) {
        extractReligionNativeSet(getNativeContext(), extractReligion);
    }

    /** 
     * Returns whether religion should be extracted.
     * @return whether religion should be extracted.
     */
    public boolean shouldExtractReligion() {
        return extractReligionNativeGet(getNativeContext());
    }

    /** 
     * Specifies the desired DPI for extracted signature image if returned from scanning.
     * @param signatureImageDpi DPI of returned image. The valid range is 100 - 400.
     */
    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int signatureImageDpi) {
        // Same check-then-store order as setFaceImageDpi, applied to the signature image DPI.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    /** 
     * Gets the desired DPI for extracted signature image if returned from scanning.
     * @return DPI of returned image.
     */
    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /** 
     * Specifies if marital status should be extracted.
     * @param extractMaritalStatus if marital status should be extracted, false otherwise.
     */
    public void setExtractMaritalStatus(boolean extractMaritalStatus) {
        extractMaritalStatusNativeSet(getNativeContext(), extractMaritalStatus);
    }

    /** 
     * Returns whether marital status should be extracted.
     * @return whether marital status should be extracted.
     */
    public boolean shouldExtractMaritalStatus() {
        return extractMaritalStatusNativeGet(getNativeContext());
    }

    /** 
     * Specifies if place of birth should be extracted.
     * @param extractPlaceOfBirth if place of birth should be extracted, false otherwise.
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /** 
     * Returns whether place of birth should be extracted.
     * @return whether place of birth should be extracted.
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /** 
     * Specifies the desired DPI for extracted full document image if returned from scanning.
     * @param fullDocumentImageDpi DPI of returned image. The valid range is 100 - 400.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Same check-then-store order as setFaceImageDpi, applied to the full document image DPI.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /** 
     * Gets the desired DPI for extracted full document image if returned from scanning.
     * @return DPI of returned image.
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /** 
     * Specifies if rt should be extracted.
     * @param extractRt if rt should be extracted, false otherwise.
     */
    public void setExtractRt(boolean extractRt) {
        extractRtNativeSet(getNativeContext(), extractRt);
    }

    /** 
     * Returns whether rt should be extracted.
     * @return whether rt should be extracted.
     */
    public boolean shouldExtractRt() {
        return extractRtNativeGet(getNativeContext());
    }

    /** 
     * Returns whether full document image should be returned from scanning process in
     * {@link com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult} object, if one is available.
     * @return whether the full document image should be extracted from scanning process.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /** 
     * Specifies whether the full document image should be returned from scanning process.
     * @param returnFullDocumentImage <code>true</code> to return the image of the document in
     * {@link com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult} object, if one is available; <code>false</code> otherwise.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Only the native return flag changes here. Whether an image comes back is reported later
        // by getFullDocumentImage, through its zero-handle test.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /** 
     * Specifies whether to encode extracted signature image with default compression.
     * @param encodeSignatureImage true to encode extracted signature image.
     */
    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /** 
     * Specifies whether extracted signature image should be encoded with default compression.
     * @return true if signature image encoding is enabled, false otherwise.
     */
    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /** 
     * Specifies whether to encode extracted document image with default compression.
     * @param encodeFullDocumentImage true to encode extracted document image.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /** 
     * Specifies whether extracted document image should be encoded with default compression.
     * @return true if document image encoding is enabled, false otherwise.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /** 
     * Specifies if kelurahan/desa should be extracted.
     * @param extractKelDesa if kelurahan/desa should be extracted, false otherwise.
     */
    public void setExtractKelDesa(boolean extractKelDesa) {
        extractKelDesaNativeSet(getNativeContext(), extractKelDesa);
    }

    /** 
     * Returns whether kelurahan/desa should be extracted.
     * @return whether kelurahan/desa should be extracted.
     */
    public boolean shouldExtractKelDesa() {
        return extractKelDesaNativeGet(getNativeContext());
    }

    /** 
     * Specifies if name should be extracted.
     * @param extractName if name should be extracted, false otherwise.
     */
    public void setExtractName(boolean extractName) {
        extractNameNativeSet(getNativeContext(), extractName);
    }

    /** 
     * Returns whether name should be extracted.
     * @return whether name should be extracted.
     */
    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /** 
     * Specifies if rw should be extracted.
     * @param extractRw if rw should be extracted, false otherwise.
     */
    public void setExtractRw(boolean extractRw) {
        extractRwNativeSet(getNativeContext(), extractRw);
    }

    /** 
     * Returns whether rw should be extracted.
     * @return whether rw should be extracted.
     */
    public boolean shouldExtractRw() {
        return extractRwNativeGet(getNativeContext());
    }

    /** 
     * Specify if address should be extracted
     * @param extractAddress if address should be extracted, false otherwise.
     */
    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /** 
     * Returns whether address should be extracted.
     * @return whether address should be extracted.
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /** 
     * Specifies if district should be extracted.
     * @param extractDistrict if district should be extracted, false otherwise.
     */
    public void setExtractDistrict(boolean extractDistrict) {
        extractDistrictNativeSet(getNativeContext(), extractDistrict);
    }

    /** 
     * Returns whether district should be extracted.
     * @return whether district should be extracted.
     */
    public boolean shouldExtractDistrict() {
        return extractDistrictNativeGet(getNativeContext());
    }

    /** 
     * Specifies if occupation should be extracted.
     * @param extractOccupation if occupation should be extracted, false otherwise.
     */
    public void setExtractOccupation(boolean extractOccupation) {
        extractOccupationNativeSet(getNativeContext(), extractOccupation);
    }

    /** 
     * Returns whether occupation should be extracted.
     * @return whether occupation should be extracted.
     */
    public boolean shouldExtractOccupation() {
        return extractOccupationNativeGet(getNativeContext());
    }

    /** 
     * Specifies if blood type should be extracted.
     * @param extractBloodType if blood type should be extracted, false otherwise.
     */
    public void setExtractBloodType(boolean extractBloodType) {
        extractBloodTypeNativeSet(getNativeContext(), extractBloodType);
    }

    /** 
     * Returns whether blood type should be extracted.
     * @return whether blood type should be extracted.
     */
    public boolean shouldExtractBloodType() {
        return extractBloodTypeNativeGet(getNativeContext());
    }

    /** 
     * Specifies if citizenship should be extracted.
     * @param extractCitizenship if citizenship should be extracted, false otherwise.
     */
    public void setExtractCitizenship(boolean extractCitizenship) {
        extractCitizenshipNativeSet(getNativeContext(), extractCitizenship);
    }

    /** 
     * Returns whether citizenship should be extracted.
     * @return whether citizenship should be extracted.
     */
    public boolean shouldExtractCitizenship() {
        return extractCitizenshipNativeGet(getNativeContext());
    }

    /** 
     * Specifies if city should be extracted.
     * @param extractCity if city should be extracted, false otherwise.
     */
    public void setExtractCity(boolean extractCity) {
        extractCityNativeSet(getNativeContext(), extractCity);
    }

    /** 
     * Returns whether city should be extracted.
     * @return whether city should be extracted.
     */
    public boolean shouldExtractCity() {
        return extractCityNativeGet(getNativeContext());
    }

    @Override
    public void destruct(long jniContext) {
        // Receives the handle to release from the caller, in the same way as Result.destruct, and
        // passes it straight to nativeDestruct.
        nativeDestruct(jniContext);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Returns the byte form of the native recognizer, which may be null per the annotation;
        // deserialize accepts bytes of this form.
        return nativeSerialize(getNativeContext());
    }
    
    @Override
    public void deserialize(@NonNull byte[] serializedState) {
        // Overwrites the existing native recognizer in place. No new handle is created, so the
        // Result wrapper made in the constructor keeps its handle.
        nativeDeserialize(getNativeContext(), serializedState);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // There are three cases. The same instance does nothing at all. Another
        // IndonesiaIdFrontRecognizer has its result copied natively. Anything else throws
        // IllegalArgumentException, including null, because instanceof is false for null while
        // this != null is true.
        if (this != other && other instanceof IndonesiaIdFrontRecognizer) {
            // The other recognizer's result handle comes from other.getResult(), so the data moves
            // from native to native into this recognizer's native state without passing through
            // Java objects.
            nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
        } else if (this != other) {
            // The exception message is the StringTable entry for a fixed key.
            throw new IllegalArgumentException(StringTable.get(3805));
        }
    }

    public static long createNativeContext() {
        // Exposes nativeConstruct as a public static call. The parcel CREATOR below uses it to get
        // a fresh native recognizer before the private parcel constructor runs.
        return nativeConstruct();
    }

    public static final Creator<IndonesiaIdFrontRecognizer> CREATOR = new Creator<IndonesiaIdFrontRecognizer>() {
        @Override
        public IndonesiaIdFrontRecognizer createFromParcel(Parcel in) {
            // A native recognizer is allocated first, and only then does the parcel constructor
            // pair it with a Result and pass the Parcel to the base class, so the parcel data
            // always has a native object to go into.
            return new IndonesiaIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public IndonesiaIdFrontRecognizer[] newArray(int size) {
            // Part of the Parcelable contract; the array elements start as null.
            return new IndonesiaIdFrontRecognizer[size];
        }
    };

    /**
     * Get the clone of this recognizer.
     *
     * @return clone of this recognizer.
     */
    @Override
    public IndonesiaIdFrontRecognizer clone() {
        // nativeCopy yields a separate native recognizer, and the private constructor wraps that
        // copy's own result handle. The clone and the original therefore hold different Result
        // objects over different native results.
        return new IndonesiaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }
}
