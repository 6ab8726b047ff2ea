/*
 * Wraps a native engine that reads identity-document fields (names, address parts, NRIC, religion,
 * sex, birth and expiry dates) and a face image and a full-document image. Each recognizer owns a
 * native context held as a long pointer, and every setting getter and setter forwards straight to
 * a native method with getNativeContext(). The nested Result is built over the result context that
 * Entity.nativeGetNativeResultContext reports for that recognizer context, so recognizer and
 * result share one native state. Parcelling, serialize, deserialize and clone all go through
 * native construct, copy and serialize calls rather than Java fields.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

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

import ns.StringTable;

/**
 * Implements the glare, face-image and full-document-image option interfaces by passing every call
 * to the native context. Java keeps no copy of any setting, so a value read back is always
 * whatever the native side now holds.
 */
public final class MalaysiaMyKasFrontRecognizer extends Recognizer<MalaysiaMyKasFrontRecognizer.Result> implements
        GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions,
        FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // Static initialisation runs before any constructor or static method of this class, so the
        // native library is loaded before the first native call such as nativeConstruct.
        NativeLibraryLoader.ensureLoaded();
    }

    public static final Parcelable.Creator<MalaysiaMyKasFrontRecognizer> CREATOR =
            new Parcelable.Creator<MalaysiaMyKasFrontRecognizer>() {
                @Override
                public MalaysiaMyKasFrontRecognizer createFromParcel(Parcel parcel) {
                    // A parcelled recognizer gets a new native context first. The parcel contents
                    // are then read into it by the base constructor, so it never shares a context
                    // with the recognizer that wrote the parcel.
                    return new MalaysiaMyKasFrontRecognizer(parcel, MalaysiaMyKasFrontRecognizer.createNativeContext());
                }

                @Override
                public MalaysiaMyKasFrontRecognizer[] newArray(int size) {
                    return new MalaysiaMyKasFrontRecognizer[size];
                }
            };

    /**
     * Creates a new native recognizer context and returns its pointer. For internal use only.
     */
    public static long createNativeContext() {
        // Each call returns a new pointer from nativeConstruct. The caller must hand it to a
        // recognizer, which then frees it through releaseNativeContext.
        return nativeConstruct();
    }

    /**
     * Result of {@link MalaysiaMyKasFrontRecognizer}.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult,
            EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Constructs a Result object for internal use only.
         *
         * @param context native context
         */
        public Result(long context) {
            // The pointer is supplied by the caller and is not created here. It comes from the
            // recognizer's result context, from nativeConstruct in CREATOR, or from nativeCopy in
            // clone.
            super(context);
        }

        /**
         * Returns {@link DateResult} representing the birth date of the scanned person.
         *
         * @return {@link DateResult} representing the birth date of the scanned person.
         */
        @NonNull
        public DateResult getBirthDate() {
            // Getters keep no Java cache. Each call asks the native result again, so values change
            // whenever the native side updates the shared result.
            return birthDateNativeGet(getNativeContext());
        }

        /**
         * Returns the city.
         *
         * @return city
         */
        @NonNull
        public String getCity() {
            return cityNativeGet(getNativeContext());
        }

        /**
         * Returns date of expiry.
         *
         * @return date of expiry.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Returns facial image.
         *
         * @return facial image.
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero pointer means the native result holds no face image, and the method then
            // returns null instead of building an Image.
            final long context = faceImageNativeGet(getNativeContext());
            if (context != 0) {
                // The Image is built over the native image context, with this result passed in
                // alongside it.
                return ImageBuilder.buildImageFromNativeContext(context, true, this);
            } else {
                return null;
            }
        }

        /**
         * Returns full address.
         *
         * @return full address
         */
        @NonNull
        public String getFullAddress() {
            return fullAddressNativeGet(getNativeContext());
        }

        /**
         * Returns full name of person.
         *
         * @return full name of person.
         */
        @NonNull
        public String getFullName() {
            return fullNameNativeGet(getNativeContext());
        }

        /**
         * Returns the nric number of person.
         *
         * @return nric number.
         */
        @NonNull
        public String getNric() {
            return nricNativeGet(getNativeContext());
        }

        /**
         * Returns the owner state.
         *
         * @return owner state
         */
        @NonNull
        public String getOwnerState() {
            return ownerStateNativeGet(getNativeContext());
        }

        /**
         * Returns the religion.
         *
         * @return religion
         */
        @NonNull
        public String getReligion() {
            return religionNativeGet(getNativeContext());
        }

        /**
         * Returns sex.
         *
         * @return sex
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Returns street.
         *
         * @return street
         */
        @NonNull
        public String getStreet() {
            return streetNativeGet(getNativeContext());
        }

        /**
         * Returns the zipcode.
         *
         * @return zipcode
         */
        @NonNull
        public String getZipcode() {
            return zipcodeNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returns the encoded bytes straight from native memory. Unlike getFaceImage, there is
            // no null branch in Java code.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Uses the same zero-pointer rule as getFaceImage: a zero pointer means no
            // full-document image, so null is returned.
            final long context = fullDocumentImageNativeGet(getNativeContext());
            if (context != 0) {
                return ImageBuilder.buildImageFromNativeContext(context, true, this);
            } else {
                return null;
            }
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // The whole native result state is turned into bytes. deserialize can write those
            // bytes back into another Result's native context.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public Result clone() {
            // nativeCopy yields a separate native result. The clone therefore does not follow
            // later changes to the recognizer's own result, and it frees its own context through
            // releaseNativeContext.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString() {
            // Returns one fixed table entry and never the field values.
            return StringTable.get(15138);
        }

        public static void readResultFromParcel(Result result, Parcel parcel) {
            // Static bridge so the CREATOR can call readFromParcel on a result it has just built.
            result.readFromParcel(parcel);
        }

        /**
         * Required for {@link Parcelable}. Use {@link Result} as parcelable creator. For internal use only.
         */
        public static final Parcelable.Creator<Result> CREATOR =
                new Parcelable.Creator<Result>() {
                    @Override
                    public Result createFromParcel(Parcel parcel) {
                        // A fresh native result must exist before reading, because readFromParcel
                        // fills an existing native context rather than allocating one.
                        Result result = new Result(Result.nativeConstruct());
                        Result.readResultFromParcel(result, parcel);
                        return result;
                    }

                    @Override
                    public Result[] newArray(int size) {
                        return new Result[size];
                    }
                };


        private static native long nativeConstruct();

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] bytes);

        /**
         * Frees a native result context. It is called only from releaseNativeContext below.
         */
        private static native void nativeDestruct(long context);

        private static native long nativeCopy(long context);

        // getters

        private static native String cityNativeGet(long context);

        private static native String fullAddressNativeGet(long context);

        private static native String fullNameNativeGet(long context);

        private static native String nricNativeGet(long context);

        private static native String ownerStateNativeGet(long context);

        private static native String religionNativeGet(long context);

        private static native String sexNativeGet(long context);

        private static native String streetNativeGet(long context);

        private static native String zipcodeNativeGet(long context);

        private static native DateResult birthDateNativeGet(long context);

        private static native DateResult dateOfExpiryNativeGet(long context);

        private static native long faceImageNativeGet(long context);

        private static native byte[] encodedFaceImageNativeGet(long context);

        private static native long fullDocumentImageNativeGet(long context);

        private static native byte[] encodedFullDocumentImageNativeGet(long context);

        @Override
        public void destruct(long nativeContext) {
            // Frees exactly the pointer passed in, which need not be the one getNativeContext
            // currently returns.
            nativeDestruct(nativeContext);
        }
    }

    public MalaysiaMyKasFrontRecognizer() {
        // Each new recognizer starts from its own nativeConstruct context, with the native side's
        // default settings.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    private MalaysiaMyKasFrontRecognizer(long nativeContext) {
        // The Result is not constructed separately. It wraps the result context derived from this
        // recognizer's native context, so recognition output appears in getResult() without any
        // copying.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private MalaysiaMyKasFrontRecognizer(Parcel in, long context) {
        // Same pairing as the other constructor, but the base class also receives the parcel to
        // restore state into the new context.
        super(context, new Result(Entity.nativeGetNativeResultContext(context)), in);
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the recognizer context. The Result built in the constructor points at the result
        // context obtained from it.
        nativeDestruct(nativeContext);
    }

    @Override
    public MalaysiaMyKasFrontRecognizer clone() {
        // The copied native context yields its own result context through the private constructor.
        // The clone and the original then change independently.
        return new MalaysiaMyKasFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * This and the next two getters read extraction flags that are specific to this recognizer and
     * belong to none of the option interfaces.
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public boolean shouldExtractReligion() {
        return extractReligionNativeGet(getNativeContext());
    }

    public boolean shouldExtractFullNameAndAddress() {
        return extractFullNameAndAddressNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean glare) {
        // Setters write to native settings immediately and do no validation in Java, unlike the
        // DPI setters.
        detectGlareNativeSet(getNativeContext(), glare);
    }

    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    public void setExtractReligion(boolean extractReligion) {
        extractReligionNativeSet(getNativeContext(), extractReligion);
    }

    public void setExtractFullNameAndAddress(boolean extractFullNameAndAddress) {
        extractFullNameAndAddressNativeSet(getNativeContext(), extractFullNameAndAddress);
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity source) {
        // Consuming its own result is a no-op. Without this check, native code would receive the
        // same result context as both target and source.
        if (this == source) {
            return;
        }

        // Only a recognizer of this exact class is accepted, because the native consume call
        // assumes a matching result layout. Any other Entity causes an IllegalArgumentException.
        if (!(source instanceof MalaysiaMyKasFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(5640));
        }

        // Passes the source's result context, not the source's recognizer context, as the second
        // native argument.
        nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the native write. The annotation declares 100 to 400 as the
        // allowed range.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Uses the same order as setFaceImageDpi: DpiOptionsUtils.checkDpiRange runs first, then
        // the native set.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side returns the factors as a float array, and
        // ImageExtensionFactors.createFromArray turns them into an object. A new object is built
        // on every call.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened with serializeToArray into the float array form that the
        // native getter returns.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // The bytes cover the native recognizer context. deserialize writes such bytes back into
        // an existing context without creating a new one.
        return nativeSerialize(getNativeContext());
    }

    private static native long nativeConstruct();

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] bytes);

    private static native void nativeDestruct(long context);

    private static native long nativeCopy(long context);

    /**
     * The second argument is a result context pointer taken from another recognizer's Result.
     */
    private static native void nativeConsumeResult(long context, long sourceResLong);

    // recognizer settings getters and setters
    private static native boolean detectGlareNativeGet(long context);

    private static native boolean extractSexNativeGet(long context);

    private static native boolean extractReligionNativeGet(long context);

    private static native boolean extractFullNameAndAddressNativeGet(long context);

    private static native void detectGlareNativeSet(long context, boolean enabled);

    private static native void extractSexNativeSet(long context, boolean enabled);

    private static native void extractReligionNativeSet(long context, boolean enabled);

    private static native void extractFullNameAndAddressNativeSet(long context, boolean enabled);

    private static native void encodeFaceImageNativeSet(long context, boolean encode);

    /**
     * Its first parameter is the recognizer context pointer, like every other setter here, despite
     * being named obj.
     */
    private static native void returnFaceImageNativeSet(long obj, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long context);

    private static native boolean encodeFaceImageNativeGet(long context);

    private static native void fullDocumentImageDpiNativeSet(long context, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    /**
     * Returns the extension factors as a raw float array, which
     * getFullDocumentImageExtensionFactors wraps.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long context);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long context,
                                                                          float[] factorsArray);

    private static native void encodeFullDocumentImageNativeSet(long context, boolean encode);

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    private static native boolean encodeFullDocumentImageNativeGet(long context);

    private static native void faceImageDpiNativeSet(long context, int faceImageDpi);

    /**
     * Reads the face-image DPI stored natively. setFaceImageDpi writes it only after the range
     * check.
     */
    private static native int faceImageDpiNativeGet(long context);
}
