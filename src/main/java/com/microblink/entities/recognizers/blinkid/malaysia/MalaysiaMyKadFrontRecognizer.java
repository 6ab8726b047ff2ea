/*
 * Exposes a native recognizer for the front side of a Malaysian MyKad to Java, holding only a long
 * handle to its native context and forwarding every setting, serialization and copy call to a
 * static native method with that handle. Each constructor wraps a recognizer context and derives
 * the matching result context from it, so the recognizer and its nested Result always come as a
 * pair. Instances come from the public constructor, from CREATOR when unparcelled, or from clone,
 * which copies native state. The Result exposes extracted text fields, a DateResult and optional
 * face and full-document images, each read from native memory on request.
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
 * Recognizer that performs recognition of the Malaysian MyKad front side.
 *
 * This recognizer performs scanning of the front side of the Malaysian MyKad.
 *
 * **Supported documents:**
 *  - Malaysian MyKad (front side)
 */
public final class MalaysiaMyKadFrontRecognizer extends Recognizer<MalaysiaMyKadFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Assigned in the static block below, after the native library is loaded, so the creator only
     * exists once native calls are available.
     */
    public static final Parcelable.Creator<MalaysiaMyKadFrontRecognizer> CREATOR;

    static {
        // Runs once at class initialization, before any constructor, creator or static native
        // method of this class can be reached.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<MalaysiaMyKadFrontRecognizer>() {
            @Override
            public MalaysiaMyKadFrontRecognizer createFromParcel(Parcel in) {
                // A new native context is allocated first, and the parcel goes to the superclass
                // constructor along with it, so parcelled settings are read into a fresh context
                // rather than an existing one.
                return new MalaysiaMyKadFrontRecognizer(in, MalaysiaMyKadFrontRecognizer.createNativeContext());
            }

            @Override
            public MalaysiaMyKadFrontRecognizer[] newArray(int size) {
                return new MalaysiaMyKadFrontRecognizer[size];
            }
        };
    }
    // default constructor
    public MalaysiaMyKadFrontRecognizer() {
        // nativeConstruct allocates a new native recognizer context; the private constructor then
        // wraps it and builds the paired Result.
        this(nativeConstruct());
    }

    // private constructor for initializing recognizer with existing native context
    private MalaysiaMyKadFrontRecognizer(long nativeContext) {
        // The Result is given a handle obtained from this recognizer's own context through
        // Entity.nativeGetNativeResultContext, so its getters read what this recognizer's native
        // side holds rather than a separate allocation.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Used only by CREATOR; it pairs the result context the same way as the other private
     * constructor, and also passes the parcel to the superclass.
     */
    private MalaysiaMyKadFrontRecognizer(Parcel in, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /* Creates a new native context.
     */
    public static long createNativeContext() {
        // Returns a raw handle with no Java owner; CREATOR passes it straight into the parcel
        // constructor.
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    @Override
    public void destruct(long nativeContext) {
        // Forwards the given handle, not necessarily getNativeContext(), to nativeDestruct.
        nativeDestruct(nativeContext);
    }
    private static native void nativeDestruct(long nativeContext);

    @NonNull
    @Override
    public MalaysiaMyKadFrontRecognizer clone() {
        // nativeCopy returns a new context built from the current one; wrapping it through the
        // private constructor also derives a new Result from the copy, so the clone holds neither
        // this instance's handle nor its Result object.
        long nativeCopy = nativeCopy(getNativeContext());
        @SuppressWarnings("UnnecessaryLocalVariable")
        MalaysiaMyKadFrontRecognizer cloned = new MalaysiaMyKadFrontRecognizer(nativeCopy);
        return cloned;
    }

    private static native long nativeCopy(long nativeContext);

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself returns early, since source and target are the same native
        // context.
        if (this == other) {
            return;
        }
        // Only another instance of this class is accepted. Any other Entity, and also null
        // (instanceof is false for null), ends in an IllegalArgumentException whose message comes
        // from StringTable.
        if (other instanceof  MalaysiaMyKadFrontRecognizer) {
            // The source is passed as its result context, not its recognizer context, while the
            // target is this recognizer's context, so the copy goes from the other's result into
            // this one.
            nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
        } else {
            throw new IllegalArgumentException(StringTable.get(13869));
        }
    }

    private static native void nativeConsumeResult(long nativeContext, long consumeNativeContext);

    /**
     * Enables or disables extraction of religion.
     *
     * @param extractReligion
     *                  True if you want to enable extraction of religion, false otherwise.
     */
    public void setExtractReligion(boolean extractReligion) {
        // Like every option below, the flag lives only in the native context; no Java field
        // mirrors it, so shouldExtractReligion reads the native value back on each call.
        extractReligionNativeSet(getNativeContext(), extractReligion);
    }
    private static native void extractReligionNativeSet(long nativeContext, boolean extractReligion);

    /**
     * Returns whether extraction of religion is enabled.
     *
     * @return true if extraction of religion is enabled, false otherwise
     */
    public boolean shouldExtractReligion() {
        return extractReligionNativeGet(getNativeContext());
    }
    private static native boolean extractReligionNativeGet(long nativeContext);

    /**
     * Enables or disables extraction of sex.
     *
     * @param extractSex
     *                  True if you want to enable extraction of sex, false otherwise.
     */
    public void setExtractSex(boolean extractSex) {
        // Stored natively in the same way as the religion flag; shouldExtractSex reads it back
        // directly.
        extractSexNativeSet(getNativeContext(), extractSex);
    }
    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);

    /**
     * Returns whether extraction of sex is enabled.
     *
     * @return true if extraction of sex is enabled, false otherwise
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }
    private static native boolean extractSexNativeGet(long nativeContext);

    /**
     * Enables or disables extraction of full name and address.
     *
     * @param extractFullNameAndAddress
     *                  true if you want to enable extraction of full name and address, false otherwise.
     */
    public void setExtractFullNameAndAddress(boolean extractFullNameAndAddress) {
        // Stored natively; one flag covers name and address together, with no separate switch for
        // each.
        extractFullNameAndAddressNativeSet(getNativeContext(), extractFullNameAndAddress);
    }
    private static native void extractFullNameAndAddressNativeSet(long nativeContext, boolean extractFullNameAndAddress);

    /**
     * Returns whether extraction of full name and address is enabled.
     *
     * @return true if extraction of full name and address is enabled, false otherwise
     */
    public boolean shouldExtractFullNameAndAddress() {
        return extractFullNameAndAddressNativeGet(getNativeContext());
    }
    private static native boolean extractFullNameAndAddressNativeGet(long nativeContext);

    /**
     * Enables or disables glare detector.
     *
     * @param detectGlare
     *     True if you want to enable glare detection, false otherwise.
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Part of the GlareDetectorOptions contract; the value is kept only in native state.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    /**
     * Returns whether glare detection is enabled.
     *
     * @return true if glare detection is enabled, false otherwise
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * Enables or disables returning document face image from the scanned image.
     *
     * @param returnFaceImage
     *         Pass true if you wish to enable returning document face image, false to disable it.
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Face image return setting, paired with the encode flag set through setEncodeFaceImage.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    /**
     * Returns whether document face image will be returned from the scanned image.
     *
     * @return True if returning document face image is enabled, false if it is not enabled
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }
    private static native boolean returnFaceImageNativeGet(long nativeContext);

    /**
     * Enables or disables returning full document image from the scanned image.
     *
     * @param returnFullDocumentImage
     *         Pass true if you wish to enable returning full document image, false to disable it.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    /**
     * Returns whether full document image will be returned from the scanned image.
     *
     * @return True if returning full document image is enabled, false if it is not enabled
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    /**
     * Sets the DPI value for document face image returned from the scanned image.
     *
     * @param dpi
     *        Value of desired DPI. Allowed value range is [100, 400]
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The range check runs before the native write, so faceImageDpiNativeSet is reached only
        // once DpiOptionsUtils.checkDpiRange returns; the annotation gives the range as 100 to 400
        // inclusive.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }
    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    /**
     * Gets the DPI value for document face image returned from the scanned image.
     *
     * @return DPI value for document face image.
     */
    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }
    private static native int faceImageDpiNativeGet(long nativeContext);

    /**
     * Sets the DPI value for full document image returned from the scanned image.
     *
     * @param dpi
     *        Value of desired DPI. Allowed value range is [100, 400]
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Same order as for the face image: range check first, then the native write.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    /**
     * Gets the DPI value for full document image returned from the scanned image.
     *
     * @return DPI value for full document image.
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    /**
     * Sets the image extension factors for full document image returned from the scanned image.
     *
     * @param imageExtensionFactors image extension factors that should be used
     *
     * @throws NullPointerException if image extension factors is null
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors object is flattened with serializeToArray before crossing to native code; a
        // null argument fails with a NullPointerException on that call, before any native state
        // changes.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    /**
     * Gets the image extension factors for full document image returned from the scanned image.
     *
     * @return image extension factors for full document image.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds a new ImageExtensionFactors from the float array the native side returns, so
        // the caller gets a fresh object each time, not the one passed to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * Enables or disables document face image encoding.
     *
     * @param encodeFaceImage
     *         Pass true if you wish to encode document face image, false to disable it.
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Encoding setting for the face image, stored natively apart from the return flag.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    /**
     * Returns whether document face image encoding is enabled.
     *
     * @return True if document face image encoding is enabled, false if it is not enabled
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }
    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    /**
     * Enables or disables full document image encoding.
     *
     * @param encodeFullDocumentImage
     *         Pass true if you wish to encode full document image, false to disable it.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Encoding setting for the full document image, kept natively apart from
        // setReturnFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    /**
     * Returns whether full document image encoding is enabled.
     *
     * @return True if full document image encoding is enabled, false if it is not enabled
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    @Nullable
    @Override
    public byte[] serialize() {
        // Settings are serialized by native code; the annotation allows a null result, so callers
        // must check before using the bytes.
        return nativeSerialize(getNativeContext());
    }
    private static native byte[] nativeSerialize(long nativeContext);

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Loads the bytes into the existing native context, replacing its settings in place
        // instead of making a new instance.
        nativeDeserialize(getNativeContext(), data);
    }
    private static native void nativeDeserialize(long nativeContext, byte[] data);

    /**
     * Result object for {@link MalaysiaMyKadFrontRecognizer}.
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Writes serialized result data into this result's existing native context.
         */
        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }
        private static native void nativeDeserialize(long nativeContext, byte[] data);

        @NonNull
        @Override
        public Result clone() {
            // The native result context is copied and wrapped by the public constructor, so the
            // clone does not share this result's handle.
            long nativeCopy = nativeCopy(getNativeContext());
            @SuppressWarnings("UnnecessaryLocalVariable")
            Result cloned = new Result(nativeCopy);
            return cloned;
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // A new native result context is allocated first, then filled from the parcel
                // through fillFromParcel, which calls readFromParcel on the new object.
                Result result = new Result(nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }
            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        /**
         * Public static hook that reads the parcel into an already constructed result; the result
         * must hold a valid native context before this is called.
         */
        public static void fillFromParcel(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        private static native long nativeCopy(long nativeContext);

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }
        private static native byte[] nativeSerialize(long nativeContext);

        /**
         * Wraps an existing handle without allocating one; callers supply a context from
         * nativeConstruct, nativeCopy or a recognizer.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            // Forwards the given handle to the result's own nativeDestruct, separate from the
            // recognizer's one.
            nativeDestruct(nativeContext);
        }
        private static native void nativeDestruct(long nativeContext);

        /**
         * Returns the personal number.
         *
         * @return Personal number
         */
        @NonNull
        public String getNric() {
            // Every getter in this class queries native memory on each call with no Java cache, so
            // values reflect the native result at the moment of the call.
            return nricNativeGet(getNativeContext());
        }
        private static native String nricNativeGet(long nativeContext);

        /**
         * Returns the birth date.
         *
         * @return Birth date
         */
        @NonNull
        public DateResult getBirthDate() {
            // The DateResult object is built on the native side and returned as is.
            return birthDateNativeGet(getNativeContext());
        }
        private static native DateResult birthDateNativeGet(long nativeContext);

        /**
         * Returns the religion.
         *
         * @return Religion
         */
        @NonNull
        public String getReligion() {
            return religionNativeGet(getNativeContext());
        }
        private static native String religionNativeGet(long nativeContext);

        /**
         * Returns the sex on the front side of Malaysian MyKad.
         *
         * @return Sex on the front side of Malaysian MyKad
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }
        private static native String sexNativeGet(long nativeContext);

        /**
         * Returns the owner state.
         *
         * @return Owner state
         */
        @NonNull
        public String getOwnerState() {
            // Read from the native result like the other address parts below.
            return ownerStateNativeGet(getNativeContext());
        }
        private static native String ownerStateNativeGet(long nativeContext);

        /**
         * Returns the zip code.
         *
         * @return Zip code
         */
        @NonNull
        public String getZipcode() {
            return zipcodeNativeGet(getNativeContext());
        }
        private static native String zipcodeNativeGet(long nativeContext);

        /**
         * Returns the city.
         *
         * @return City
         */
        @NonNull
        public String getCity() {
            return cityNativeGet(getNativeContext());
        }
        private static native String cityNativeGet(long nativeContext);

        /**
         * Returns the street.
         *
         * @return Street
         */
        @NonNull
        public String getStreet() {
            return streetNativeGet(getNativeContext());
        }
        private static native String streetNativeGet(long nativeContext);

        /**
         * Returns the full name.
         *
         * @return Full name
         */
        @NonNull
        public String getFullName() {
            return fullNameNativeGet(getNativeContext());
        }
        private static native String fullNameNativeGet(long nativeContext);

        /**
         * Returns the full address.
         *
         * @return Full address
         */
        @NonNull
        public String getFullAddress() {
            // Full address is a separate native field from the street, city, zip code and state
            // getters.
            return fullAddressNativeGet(getNativeContext());
        }
        private static native String fullAddressNativeGet(long nativeContext);

        /**
         * {@inheritDoc}
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returns the encoded image bytes from native memory; the annotation promises
            // non-null.
            return encodedFaceImageNativeGet(getNativeContext());
        }
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        /**
         * {@inheritDoc}
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // The native getter returns a handle, with zero meaning no face image, so this method
            // returns null in that case instead of building an Image.
            long faceImageNativeGet = faceImageNativeGet(getNativeContext());
            if(faceImageNativeGet != 0) {
                // A nonzero handle is turned into an Image by ImageBuilder, with this result
                // passed along with it.
                return ImageBuilder.buildImageFromNativeContext(faceImageNativeGet, true, this);
            } else {
                return null;
            }
        }
        private static native long faceImageNativeGet(long nativeContext);

        /**
         * {@inheritDoc}
         */
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * {@inheritDoc}
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same rule as the face image: zero handle gives null, any other value is wrapped by
            // ImageBuilder.
            long fullDocumentImageNativeGet = fullDocumentImageNativeGet(getNativeContext());
            if(fullDocumentImageNativeGet != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentImageNativeGet, true, this);
            } else {
                return null;
            }
        }
        private static native long fullDocumentImageNativeGet(long nativeContext);

        @Override
        public String toString() {
            // Returns fixed text from StringTable entry 11810; no extracted field values are
            // included.
            return StringTable.get(11810);
        }
    }
}
