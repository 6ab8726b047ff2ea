/*
 * Exposes a native recognizer for the back of a Slovenian identity card as a Java object whose
 * only state is a long handle to native memory. Every setting (which fields to extract, glare
 * detection, full document image return, encoding, DPI, extension factors) is written to and read
 * from that handle by static native methods, with no Java-side copy. The nested Result wraps a
 * second handle that the private constructors obtain from the recognizer's handle, and its getters
 * read address, administrative unit, date of issue, MRZ data and images from it on each call. The
 * static initializer loads the native library before any native method can run. Cloning and
 * parceling each build a fresh native context and fill it, either by native copy or from the
 * parcel.
 */
package com.microblink.entities.recognizers.blinkid.slovenia;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Recognizer for the back side of the Slovenian ID card.
 * <p>
 * Extracted fields: {@link Result#getAddress()}, {@link Result#getAdministrativeUnit()},
 * {@link Result#getDateOfIssue()}.
 */
public final class SloveniaIdBackRecognizer extends Recognizer<SloveniaIdBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * The result of SloveniaIdBackRecognizer.
     *
     * Call {@link SloveniaIdBackRecognizer#getResult()} on SloveniaIdBackRecognizer instance
     * to obtain the instance of this class.
     */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Returns address.
         *
         * @return address.
         */
        @NonNull
        public String getAddress() {
            // Like the other getters, this forwards the result's native context to a static native
            // accessor; nothing is cached in Java, so each call reads the current native state.
            return addressNativeGet(getNativeContext());
        }

        /**
         * Returns administrative unit.
         *
         * @return administrative unit.
         */
        @NonNull
        public String getAdministrativeUnit() {
            return administrativeUnitNativeGet(getNativeContext());
        }

        /**
         * Returns date of issue.
         *
         * @return date of issue.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Holds the bytes that setEncodeFullDocumentImage on the recognizer asks to be encoded
         * into this property.
         */
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // The native getter returns a handle to an image rather than the image itself, and
            // zero means there is no image to wrap.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                // Builds a Java Image around the non-zero handle, passing this result along with
                // it.
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            }
            return null;
        }

        /**
         * Returns result of the data parsed from the MRZ zone.
         *
         * @return result of the data parsed from the MRZ zone.
         */
        @Nullable
        public MrzResult getMrzResult() {
            // The MRZ data also comes back as a native handle, and only a non-zero handle is
            // wrapped in an MrzResult together with this result.
            long mrzResultContext = mrzResultNativeGet(getNativeContext());
            if (mrzResultContext != 0) {
                return new MrzResult(mrzResultContext, this);
            }
            return null;
        }

        /**
         * Frees the native result at the context it is given; the handle comes in as a parameter
         * rather than from getNativeContext.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Writes the serialized bytes into the existing native context in place instead of
            // allocating a new one.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public Result clone() {
            // The clone wraps a new context produced by nativeCopy, so it never shares this
            // object's handle.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Wraps an existing native handle; the caller must pass a context that belongs to this
         * result type.
         */
        public Result(long nc) {
            super(nc);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDestruct(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte [] mrtdResultBytes);

        private static native long fullDocumentImageNativeGet(long id);
        private static native byte[] encodedFullDocumentImageNativeGet(long id);
        private static native long mrzResultNativeGet(long id);
        private static native DateResult dateOfIssueNativeGet(long id);
        private static native String addressNativeGet(long id);
        private static native String administrativeUnitNativeGet(long id);
        private static native long nativeCopy(long nativeContext);

        /**
         * A fresh native result is constructed before reading the parcel so that readFromParcel
         * has a native context to fill.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel in) {
                Result result = new Result(nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        /**
         * Static helper that lets the creator populate a result it has just constructed; all
         * parcel reading is left to readFromParcel.
         */
        public static void fillFromParcel(Result victim, Parcel in) {
            victim.readFromParcel(in);
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry that does not depend on any extracted value.
            return StringTable.get(39565);
        }
    }

    static {
        // Must run before any native method below, including the nativeConstruct call made by the
        // public constructor.
        NativeLibraryLoader.ensureLoaded();
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Creates a native recognizer with default settings, then hands it to the private constructor,
     * which also builds the matching Result.
     */
    public SloveniaIdBackRecognizer() {
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    @Override
    public SloveniaIdBackRecognizer clone() {
        // The copied native context goes through the private constructor, so the clone's Result
        // wraps the copy's own result context.
        return new SloveniaIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    private static native long nativeConstruct();
    private static native long nativeCopy(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] data);
    private static native void nativeDestruct(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long resultContext);

    /**
     * Constructs a new native recognizer context.
     */
    public static long constructNative() {
        // Public route to nativeConstruct, used by CREATOR to get a native context before the
        // parcel is read.
        return nativeConstruct();
    }

    /**
     * Set extraction of the administrative unit.
     * If set to true, this will extract the administrative unit.
     *
     * @param extractAdministrativeUnit true if you want to extract administrative unit.
     */
    public void setExtractAdministrativeUnit(boolean extractAdministrativeUnit) {
        // Extraction flags live only in native settings; each setter writes straight through, and
        // the matching getter reads the value back from native memory.
        extractAdministrativeUnitNativeSet(getNativeContext(), extractAdministrativeUnit);
    }

    /**
     * Should extract administrative unit.
     *
     * @return true if administrative unit will be extracted.
     */
    public boolean shouldExtractAdministrativeUnit() {
        return extractAdministrativeUnitNativeGet(getNativeContext());
    }

    /**
     * Set extraction of the date of issue.
     * If set to true, this will extract the date of issue.
     *
     * @param extractDateOfIssue true if you want to extract date of issue.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Should date of issue be extracted.
     *
     * @return true if date of issue will be extracted.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Set extraction of the address.
     * If set to true, this will extract the address.
     *
     * @param extractAddress true if you want to extract address.
     */
    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * Should address be extracted.
     *
     * @return true if address will be extracted.
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself returns early, so the native call never copies a result onto its
        // own source.
        if(this == entity) {
            return;
        }
        // Any other entity type is rejected before native code is reached, because the native copy
        // assumes a result context of this recognizer's layout.
        if(!(entity instanceof SloveniaIdBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(18437));
        }
        // Copies the other recognizer's native result into this recognizer's native context; the
        // other entity is left in place.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    /**
     * Should the image from the region of the dewarped document image containing the document face
     * be extracted and encoded into {@link Result#getEncodedFullDocumentImage()} property.
     *
     * @param shouldEncodeImages true if should encode, otherwise false.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean shouldEncodeImages) {
        encodeFullDocumentImageNativeSet(getNativeContext(), shouldEncodeImages);
    }

    /**
     * Should the image from the region of the dewarped document image containing the document face
     * be extracted and encoded into Document result.
     *
     * @return whether images will be encoded.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Should dewarped full document image be returned.
     *
     * @param returnFullDocumentImage true if should be returned, otherwise false.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * @return true if dewarped document image will be returned, otherwise false.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets DPI value of full image result. It specifies how high resolution
     * should the full image result be.
     * It must be within the range [100, 400].
     *
     * @param fullDocumentImageDpi The DPI value.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // The range check runs before the native setter, so a value such as 50, below the
        // documented lower bound of 100, is checked before it can reach the native setting.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Returns DPI value of full image result. It specifies how high resolution
     * should the full image result be.
     *
     * @return The DPI value.
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets the extension factors for full document image. Extension factors describe by how much to
     * expand the image to each side, expressed as a ratio of original width/height.
     *
     * Extension factors can be either negative (to crop image) or positive (to extend image).
     *
     * @param imageExtensionFactors Extension factors.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors cross to native code as a float array; the getter rebuilds them with
        // createFromArray, so both directions depend on the same array layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    /**
     * Returns extension factors for full image result. Extension factors describe by how much to
     * expand the image to each side, expressed as a ratio of original width/height.
     *
     * @return Extension factors.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * The Result wraps the result context taken from this recognizer's native context, so the two
     * Java objects point into the same native recognizer.
     */
    private SloveniaIdBackRecognizer(long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Same wiring as the other private constructor, but the superclass also receives the parcel
     * and restores saved state into the newly constructed native context.
     */
    private SloveniaIdBackRecognizer(Parcel in, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /**
     * Sets whether glare detection should be performed.
     *
     * @param detectGlare true if glare should be detected.
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Should glare be detected.
     *
     * @return true if glare will be detected.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }


    /**
     * Native setting accessors come in set/get pairs that match the public option methods above;
     * each takes the recognizer's native context.
     */
    private static native void extractAdministrativeUnitNativeSet(long nativeContext, boolean extractAdministrativeUnit);
    private static native boolean extractAdministrativeUnitNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);
    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean shouldEncodeImages);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnDocumentImage);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] imageExtensionFactors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * Parcel creation always builds a new native context first and then lets the parcel
     * constructor fill it, so the restored recognizer has its own handle.
     */
    public static final Parcelable.Creator<SloveniaIdBackRecognizer> CREATOR = new Parcelable.Creator<SloveniaIdBackRecognizer>() {
        public SloveniaIdBackRecognizer createFromParcel(Parcel in) {
            return new SloveniaIdBackRecognizer(in, constructNative());
        }

        public SloveniaIdBackRecognizer[] newArray(int size) {
            return new SloveniaIdBackRecognizer[size];
        }
    };
}
