/*
 * Wraps a native recognizer for the front side of an Australian driver licence. Every setting and
 * every result field lives in native memory. The Java objects only hold a long handle and pass it
 * to a static native method on each get or set. The recognizer and its Result share one native
 * object: the Result wraps the result context that Entity.nativeGetNativeResultContext derives
 * from the recognizer's handle. Construction, parcelling, cloning and consuming another
 * recognizer's result all go through native construct, copy or consume calls. The static
 * initializer loads the native library so these calls can bind.
 */
package com.microblink.entities.recognizers.blinkid.australia;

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
 * Recognizer for scanning the front side of an Australian driver licence.
 * <p>
 * Result is contained in {@link AustraliaDlFrontRecognizer.Result} which can be obtained
 * from {@link Recognizer#getResult()} method.
 */
public final class AustraliaDlFrontRecognizer
        extends Recognizer<AustraliaDlFrontRecognizer.Result>
        implements GlareDetectorOptions,
                FaceImageOptions,
                FaceImageDpiOptions,
                EncodeFaceImageOptions,
                FullDocumentImageOptions,
                FullDocumentImageDpiOptions,
                FullDocumentImageExtensionOptions,
                EncodeFullDocumentImagesOptions,
                SignatureImageOptions,
                SignatureImageDpiOptions,
                EncodeSignatureImageOptions {

    /**
     * Rebuilds a recognizer from a parcel. A brand-new native handle is made first, then handed to
     * the private parcel constructor together with the parcel. The recognizer's Result is
     * therefore created against that new handle, not taken from the parcel.
     */
    public static final Parcelable.Creator<AustraliaDlFrontRecognizer> CREATOR = new Parcelable.Creator<AustraliaDlFrontRecognizer>() {
        @Override
        public AustraliaDlFrontRecognizer createFromParcel(Parcel in) {
            // The native object is always newly constructed here; the parcel contributes only what
            // the superclass constructor reads from it.
            return new AustraliaDlFrontRecognizer(in, AustraliaDlFrontRecognizer.constructNativeHandle());
        }

        @Override
        public AustraliaDlFrontRecognizer[] newArray(int size) {
            return new AustraliaDlFrontRecognizer[size];
        }
    };

    /**
     * Result of the AustraliaDlFrontRecognizer recognizer
     */
    public static final class Result extends Recognizer.Result
            implements FaceImageResult,
                    EncodedFaceImageResult,
                    FullDocumentImageResult,
                    EncodedFullDocumentImageResult,
                    SignatureImageResult,
                    EncodedSignatureImageResult {

        /**
         * Restores a standalone Result, not attached to any recognizer. The order matters:
         * nativeConstruct must create a native result context before readParcel runs
         * readFromParcel against that instance.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result result = new Result(Result.nativeConstruct());
                Result.readParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Static entry point so the CREATOR can run the inherited readFromParcel on an already
         * constructed instance.
         */
        public static void readParcel(Result instance, Parcel parcel) {
            instance.readFromParcel(parcel);
        }

        /**
         * Wraps an existing native result context. It is used for the result owned by a
         * recognizer, for standalone results from nativeConstruct, and for copies from nativeCopy.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Get the full name.
         */
        @NonNull
        public String getFullName() {
            // Each text and date getter reads from native memory on every call, so it reports
            // whatever recognition or consumeResultFrom last wrote into this result context, not a
            // value captured when the Result was created.
            return fullNameNativeGet(getNativeContext());
        }

        /**
         * Extracted address
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Extracted date of birth.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Extracted licence number.
         */
        @NonNull
        public String getLicenceNumber() {
            return licenceNumberNativeGet(getNativeContext());
        }

        /**
         * Licence type
         */
        @NonNull
        public String getLicenceType() {
            return licenceTypeNativeGet(getNativeContext());
        }

        /**
         * Expiry date
         */
        @NonNull
        public DateResult getLicenceExpiry() {
            return licenceExpiryNativeGet(getNativeContext());
        }


        /**
         * Gets the full document image. This image can be null if it was not enabled
         * via {@link AustraliaDlFrontRecognizer#setReturnFullDocumentImage(boolean)}.
         *
         * @return the full document image
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // A handle of 0 means the native side holds no full document image, for example when
            // returning it was not enabled. Then null is returned; any non-zero handle is wrapped
            // into an Image by ImageBuilder together with this result.
            long nativeImgHandle = fullDocumentImageNativeGet(getNativeContext());
            if (nativeImgHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImgHandle, true, this);
            }
            return null;
        }

        /**
         * Gets face image on the document. This image can be null if it was not enabled via
         * {@link AustraliaDlFrontRecognizer#setReturnFaceImage(boolean)}.
         *
         * @return face image on the document
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // Same zero-handle rule as getFullDocumentImage: 0 yields null, any other handle
            // becomes an Image built with this result.
            long nativeImgHandle = faceImageNativeGet(getNativeContext());
            if (nativeImgHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImgHandle, true, this);
            }
            return null;
        }

        /**
         * Gets the signature image on the document. This image can be null
         * if it was not enabled via {@link AustraliaDlFrontRecognizer#setReturnSignatureImage(boolean)}.
         *
         * @return signature image on the document
         */
        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-handle rule again, here for the signature image handle read from native
            // memory.
            long nativeImgHandle = signatureImageNativeGet(getNativeContext());
            if (nativeImgHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImgHandle, true, this);
            }
            return null;
        }

        /**
         * Gets the encoded full document image, produced if enabled via
         * {@link AustraliaDlFrontRecognizer#setEncodeFullDocumentImage(boolean)}.
         *
         * @return the encoded full document image
         */
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Unlike the image getters, there is no check here: the array from native code is
            // returned directly, and the annotation declares it non-null.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Gets the encoded face image, produced if enabled via
         * {@link AustraliaDlFrontRecognizer#setEncodeFaceImage(boolean)}.
         *
         * @return the encoded face image
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Passes through the native byte array as is; whether it holds data depends on the
            // encode flag set on the recognizer before recognition.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Gets the encoded signature image, produced if enabled via
         * {@link AustraliaDlFrontRecognizer#setEncodeSignatureImage(boolean)}.
         *
         * @return the encoded signature image
         */
        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            // Passes through the native byte array exactly as returned, like the other encoded
            // getters.
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        /**
         * Frees the native result through the context passed in as the argument, not through
         * getNativeContext().
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Serializes the current native result state of this context into bytes; the annotation
         * allows null.
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Writes the data into this result's existing native context instead of allocating a
            // new one.
            nativeDeserialize(getNativeContext(), data);
        }

        /**
         * Creates a deep copy of this Result.
         *
         * @return Deep copy of this Result
         */
        @Override
        public Result clone() {
            // nativeCopy creates a separate native result, and the clone wraps that new context,
            // so the two Result objects do not share a handle.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString() {
            // Returns a fixed string looked up in StringTable by number; no field values are
            // included.
            return StringTable.decode(40063);
        }


        /**
         * Native entry points for the result. Each one except nativeConstruct takes a result
         * context handle, and every getter above goes through one of them.
         */
        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native long nativeCopy(long originalNativeContext);

        private static native String fullNameNativeGet(long nativeContext);

        private static native String addressNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native String licenceNumberNativeGet(long nativeContext);

        private static native String licenceTypeNativeGet(long nativeContext);

        private static native DateResult licenceExpiryNativeGet(long nativeContext);

        /**
         * The image natives return raw handles, where 0 means no image; the getters above turn
         * them into an Image or null.
         */
        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);
    }

    static {
        // Loads the native library when this class is initialized, before any recognizer is
        // constructed through nativeConstruct.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Public so the parcel CREATOR can get a new native recognizer handle without first building a
     * Java recognizer around it.
     */
    public static long constructNativeHandle() {
        return nativeConstruct();
    }

    /**
     * Create new AustraliaDlFrontRecognizer
     */
    public AustraliaDlFrontRecognizer() {
        // Allocates a new native recognizer and hands it to the private constructor, which also
        // attaches a Result wrapping the recognizer's own result context.
        this(nativeConstruct());
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the native recognizer identified by the argument.
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Loads the serialized data into the existing native recognizer context; no new handle is
        // created, and the attached Result object is kept.
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    public AustraliaDlFrontRecognizer clone() {
        // nativeCopy duplicates the native recognizer. The private constructor then creates a
        // fresh Result from the copy's own result context, so the clone never wraps this
        // recognizer's Result.
        return new AustraliaDlFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity recognizer) {
        // The early return means the native consume call is never given this recognizer's own
        // result as its source.
        if (this == recognizer) {
            // nothing to do if same recognizer was passed
            return;
        }

        // Only another AustraliaDlFrontRecognizer is accepted. Any other Entity throws
        // IllegalArgumentException with a message taken from StringTable by number.
        if ( !(recognizer instanceof AustraliaDlFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.decode(39078));
        }

        // obtain the native context of the source recognizer's result
        long sourceResult = recognizer.getResult().getNativeContext();

        // Native code takes the source's result into this recognizer's result context. This
        // recognizer's Java Result object stays the same, and its getters now read whatever that
        // context holds.
        nativeConsumeResult(getNativeContext(), sourceResult);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Serializes the native recognizer, including its settings, into bytes; the annotation
        // allows null.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Enable or disable glare detection.
     *
     * @param enabled
     */
    @Override
    public void setDetectGlare(boolean enabled) {
        // All setters and getters below read and write the native recognizer directly, with no
        // Java-side copy, so a get always reports the last value set on this handle.
        detectGlareNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is glare detection enabled?
     *
     * @return {@code true} if glare detection is enabled
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Should full name be extracted?
     *
     * @param enabled
     */
    public void setExtractFullName(boolean enabled) {
        // This flag and the other extract flags are kept in the native recognizer; the Java Result
        // getters always read their field from native memory whatever the flag is.
        extractFullNameNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is extraction of full name enabled?
     *
     * @return {@code true} if full name will be extracted
     */
    public boolean shouldExtractFullName() {
        // Reads the flag back from native memory rather than from any Java field.
        return extractFullNameNativeGet(getNativeContext());
    }

    /**
     * Should address be extracted?
     *
     * @param enabled
     */
    public void setExtractAddress(boolean enabled) {
        // Like setExtractFullName, this writes a single native flag.
        extractAddressNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is extraction of address enabled?
     *
     * @return {@code true} if address will be extracted
     */
    public boolean shouldExtractAddress() {
        // Reads the native flag; it reflects setExtractAddress or a deserialize call, whichever
        // came last.
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Should date of birth be extracted?
     *
     * @param enabled
     */
    public void setExtractDateOfBirth(boolean enabled) {
        // Writes the native flag for date of birth, which Result.getDateOfBirth reads as a
        // DateResult.
        extractDateOfBirthNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is extraction of date of birth enabled?
     *
     * @return {@code true} if date of birth will be extracted
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Should licence expiry be extracted?
     *
     * @param enabled
     */
    public void setExtractLicenseExpiry(boolean enabled) {
        // The setter and getter names spell License, while the matching Result getter is
        // getLicenceExpiry.
        extractLicenseExpiryNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is extraction of licence expiry enabled?
     *
     * @return {@code true} if licence expiry will be extracted
     */
    public boolean shouldExtractLicenseExpiry() {
        return extractLicenseExpiryNativeGet(getNativeContext());
    }

    /**
     * Should returned result include full document image?
     *
     * @param enabled
     */
    @Override
    public void setReturnFullDocumentImage(boolean enabled) {
        // The Result javadoc ties this flag to Result.getFullDocumentImage; when it is off, that
        // getter can return null.
        returnFullDocumentImageNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is returning of full document image enabled?
     *
     * @return{@code true} if full document image will be extracted
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Should returned result include face image?
     *
     * @param enabled
     */
    @Override
    public void setReturnFaceImage(boolean enabled) {
        // The Result javadoc ties this flag to Result.getFaceImage; when it is off, that getter
        // can return null.
        returnFaceImageNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is returning of face image enabled?
     *
     * @return {@code true} if face image will be present on the result instance
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Should returned result include signature image?
     *
     * @param enabled
     */
    @Override
    public void setReturnSignatureImage(boolean enabled) {
        // The Result javadoc ties this flag to Result.getSignatureImage; when it is off, that
        // getter can return null.
        returnSignatureImageNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is returning of signature image enabled?
     *
     * @return {@code true} if signature image will be present on the result instance
     */
    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Should full document image be encoded?
     *
     * @param enabled
     */
    @Override
    public void setEncodeFullDocumentImage(boolean enabled) {
        // The Result javadoc ties this flag to the bytes returned by
        // Result.getEncodedFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is encoding of full document image enabled?
     *
     * @return {@code true} if full document image will be encoded
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Should face image be encoded?
     *
     * @param enabled
     */
    @Override
    public void setEncodeFaceImage(boolean enabled) {
        // The Result javadoc ties this flag to the bytes returned by Result.getEncodedFaceImage.
        encodeFaceImageNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is encoding of face image enabled?
     *
     * @return {@code true} if face image will be encoded
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Should signature image be encoded?
     *
     * @param enabled
     */
    @Override
    public void setEncodeSignatureImage(boolean enabled) {
        // The Result javadoc ties this flag to the bytes returned by
        // Result.getEncodedSignatureImage.
        encodeSignatureImageNativeSet(getNativeContext(), enabled);
    }

    /**
     * Is encoding of signature image enabled?
     *
     * @return {@code true} if signature image will be encoded
     */
    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Gets DPI setting for face image.
     *
     * @return DPI settings for face image
     */
    @Override
    public int getFaceImageDpi() {
        // Returns the native value as stored; reads do no range check.
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets DPI setting for face image.
     *
     * @param dpi DPI setting. Has to be from range <100, 400>.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // DpiOptionsUtils.checkDpiRange runs before the value is written, so the native set only
        // follows that check. The @IntRange marks 100 to 400 inclusive, for example 300.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Gets DPI setting for full document image.
     *
     * @return DPI setting for full document image.
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets DPI setting for full document image.
     *
     * @param dpi DPI setting. Has to be from range <100, 400>.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same check-then-write order as setFaceImageDpi, with the same 100 to 400 annotation
        // range.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Sets full document image extension factors.
     *
     * @param factor image extension factors to be applied.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factor) {
        // Extension factors cross the native boundary as a float array. serializeToArray is used
        // here and createFromArray in the getter, so the two must agree on element order and
        // length.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factor.serializeToArray());
    }

    /**
     * Returns the full document image extension factors.
     *
     * @return full document image extension factors.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the native array on every call. Changing the
        // returned object affects the recognizer only once it is passed back to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Sets DPI setting for signature image.
     *
     * @param dpi DPI setting. Has to be from range <100, 400>.
     */
    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Validated like the other DPI setters before anything is written to native memory.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Gets DPI setting for signature image.
     *
     * @return DPI setting for signature image.
     */
    @Override
    public int getSignatureImageDpi() {
        // Returns the stored native value without a range check.
        return signatureImageDpiNativeGet(getNativeContext());
    }

    // private native methods

    /**
     * Sets up new AustraliaDlFrontRecognizer
     *
     * @return native context of newly constructed object
     */
    private static native long nativeConstruct();

    /**
     * Finalizes AustraliaDlFrontRecognizer
     *
     * @param nativeContext input native context
     */
    private static native void nativeDestruct(long nativeContext);

    /**
     * Serializes native recognizer instance into byte array.
     *
     * @param nativeContext native context
     * @return serialized instance
     */
    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Deserializes native recognizer from byte array.
     *
     * @param nativeContext native context
     * @param data          serialized instance data
     */
    private static native void nativeDeserialize(long nativeContext, byte[] data);

    /**
     * Makes copy of this native instance
     *
     * @param nativeContext native context to be copied
     * @return new native context
     */
    private static native long nativeCopy(long nativeContext);

    /**
     * Should consume result object from provided recognizer.
     *
     * @param nativeContext           native context
     * @param sourceRecognizerContext source recognizer's result native context
     */
    private static native void nativeConsumeResult(long nativeContext, long sourceRecognizerContext);

    /**
     * Is glare detection enabled?
     *
     * @param nativeContext native context
     * @return {@code true} if glare detection is enabled
     */
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * Enable or disable glare detection?
     *
     * @param nativeContext native context
     * @param enabled       {@code true} to enable glare detection
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean enabled);

    /**
     * Plain native accessors: each NativeGet reads, and each NativeSet writes, one setting of the
     * recognizer identified by nativeContext.
     */
    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encode);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractFullNameNativeSet(long nativeContext, boolean extractFullName);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDateOfBirth);

    private static native boolean extractLicenseExpiryNativeGet(long nativeContext);

    private static native void extractLicenseExpiryNativeSet(long nativeContext, boolean extractLicenseExpiry);

    /**
     * These natives carry raw ints and float arrays; only the public setters above do DPI range
     * checks before calling them.
     */
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    /**
     * Every constructor ends up here or in the parcel variant. The Result wraps the result context
     * derived from this same native context, so it sees what native recognition writes there.
     */
    private AustraliaDlFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private AustraliaDlFrontRecognizer(Parcel parcel, long nativeContext) {
        // Like the constructor above, but the parcel is also passed to the superclass, after the
        // Result is built from the fresh native handle.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }
}
