/*
 * Wraps a native recognizer object that lives behind a long handle. Every setting is written to
 * and read from that native object through static native calls that receive getNativeContext(), so
 * the class keeps no Java copy of any flag or DPI value. Each constructor asks
 * Entity.nativeGetNativeResultContext for the result handle owned by the native recognizer and
 * wraps it in a Result, so reading a Result reads what that native recognizer holds. Cloning and
 * unparcelling each start from a fresh handle, from nativeCopy or nativeConstruct. The static
 * initializer loads the native library before any of these calls can run.
 */
package com.microblink.entities.recognizers.blinkid.cyprus;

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
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Recognizer for old-style Cyprus ID back side.
 *
 */
public final class CyprusOldIdBackRecognizer extends Recognizer<CyprusOldIdBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Each native accessor takes the recognizer handle as its first argument. The setting itself
     * lives only in native memory, and the matching Java getter reads it back from there.
     */
    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean value);

    private static native boolean extractExpiresOnNativeGet(long nativeContext);

    private static native void extractExpiresOnNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean value);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    /**
     * Extension factors cross the native boundary as a plain float array. The layout of that array
     * is whatever ImageExtensionFactors.serializeToArray writes and createFromArray reads.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);

    /**
     * Receives two different handles: this recognizer's own handle and the other recognizer's
     * result handle.
     */
    private static native void nativeConsumeResult(long nativeContext, long consumableContext);

    private static native byte[] nativeSerialize(long nativeConstruct);

    private static native void nativeDeserialize(long nativeContext, byte[] array);

    /**
     * nativeConstruct returns the handle of a new native recognizer with default settings.
     * nativeCopy returns a new handle for a copy of the state behind the given handle, and
     * nativeDestruct frees the object behind a handle.
     */
    private static native long nativeConstruct();

    private static native void nativeDestruct(long classInstance);

    private static native long nativeCopy(long via);

    /**
     * Construct native object and return its handle.
     *
     * Internal usage only.
     *
     * @return handle to native object.
     */
    public static long constructNative() {
        // Public and static so a handle can exist before any instance does; CREATOR uses it to get
        // the handle it passes to the parcel-reading constructor.
        return nativeConstruct();
    }

    /**
     * Dispose of native object.
     *
     * Internal usage only.
     */
    @Override
    public void destruct(long nativeContext) {
        // Frees whatever handle it is given rather than reading getNativeContext, so the caller
        // chooses which native object is released.
        nativeDestruct(nativeContext);
    }

    /**
     * Create new CyprusOldIdBackRecognizer
     */
    public CyprusOldIdBackRecognizer() {
        // Creates a native object with default settings, then delegates to the private
        // constructor, which also attaches the Result for that object's result handle.
        this(nativeConstruct());
    }

    /**
     * Create new copy of recognizer with its own state.
     *
     * @return new instance of copied recognizer.
     */
    @Override
    public CyprusOldIdBackRecognizer clone() {
        // nativeCopy gives the clone its own handle, and therefore its own Result, so later setter
        // calls on either instance write to different native objects.
        return new CyprusOldIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Deserialize recognizer with previous state.
     *
     * @param array previous state of recognizer as byte array.
     */
    @Override
    public void deserialize(@NonNull byte[] array) {
        // Overwrites the state of the existing native object in place rather than creating a new
        // one; the array is the form that serialize returns.
        nativeDeserialize(getNativeContext(), array);
    }

    /**
     * Consume result from another recognizer of the same type.
     *
     * Internal usage only.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself is a no-op. Without this check, the native call would receive this
        // recognizer's handle together with its own result handle.
        if (this == other) {
            return;
        }
        // Accepts only another CyprusOldIdBackRecognizer. Any other entity raises
        // IllegalArgumentException with a message taken from StringTable.
        if (!(other instanceof CyprusOldIdBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(4191));
        }
        // Passes the other recognizer's result handle, not its recognizer handle, so the native
        // side works on that recognizer's result.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    /**
     * Create new CyprusOldIdBackRecognizer from given native context.
     *
     * @param nativeContext handle to native object
     */
    private CyprusOldIdBackRecognizer(long nativeContext) {
        // The Result wraps the result handle taken from this native recognizer, so recognizer and
        // result refer to the same native object.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Create new CyprusOldIdBackRecognizer from given native context, while reading state from parcel.
     */
    private CyprusOldIdBackRecognizer(Parcel parcel, long nativeContext) {
        // Same binding as the handle-only constructor, but the base constructor also receives the
        // parcel; CREATOR reaches this path.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }


    /**
     * <p>
     * If set to true, sex field will be extracted.
     * </p>
     *
     * @param extractSex Whether to extract sex
     */
    public void setExtractSex(boolean extractSex) {
        // Takes effect as soon as it is called, because the value goes straight into the native
        // object.
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * <p>
     * Whether sex should be extracted.
     * </p>
     *
     * @return True if sex should be extracted, false otherwise.
     */
    public boolean shouldExtractSex() {
        // Reads the flag from the native object on every call, so it reflects settings restored by
        // deserialize as well.
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * <p>
     * If set to true, expires on field will be extracted.
     * </p>
     *
     * @param extractExpiresOn Whether to extract expiration date
     */
    public void setExtractExpiresOn(boolean extractExpiresOn) {
        // Controls whether the expiry date is extracted; like the other setters, it writes
        // straight to native state.
        extractExpiresOnNativeSet(getNativeContext(), extractExpiresOn);
    }

    /**
     * <p>
     * Whether expires on should be extracted.
     * </p>
     *
     * @return True if expires on should be extracted, false otherwise.
     */
    public boolean shouldExtractExpiresOn() {
        return extractExpiresOnNativeGet(getNativeContext());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Converts the native float array back into an ImageExtensionFactors value through
        // createFromArray.
        float[] factors = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(factors);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // Flattens the factors with serializeToArray, the inverse of the conversion used by the
        // getter.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Set whether full document image should be stored on scan result or not.
     *
     * Full Document Image is configurable via {@link FullDocumentImageOptions}, {@link FullDocumentImageDpiOptions}
     * and {@link FullDocumentImageExtensionOptions} options groups.
     *
     * @param returnFullDocumentImage true if document image should be returned,
     *                                false otherwise.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // The image settings in the DPI and extension groups apply to the image that this flag
        // enables.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Check if full document image should be returned.
     *
     * Full Document Image is configurable via {@link FullDocumentImageOptions}, {@link FullDocumentImageDpiOptions}
     * and {@link FullDocumentImageExtensionOptions} options groups.
     *
     * @return true if full document image should be returned as part of
     * scanning result, false otherwise.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * If set to true, full document image will be encoded and returned
     * in various encoded image properties on scan result.
     *
     * @param encode whether to encode full document image to byte[]
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encode) {
        // Enabling encoding is what fills the bytes later returned by
        // Result.getEncodedFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encode);
    }

    /**
     * Determines whether full document image will be encoded and returned
     * in various encoded image properties on scan result.
     *
     * @return true if full document image is being encoded and returned as byte[],
     * false otherwise.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * <p>
     * Enable/disable detection of glare present on image.
     * </p>
     *
     * @param detectGlare whether recognizer should detect glare
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Only toggles the native flag; nothing on the Java side reads it.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Checks whether glare should be extracted during scanning session.
     *
     * @return true if glare should be extracted, false otherwise
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * <p>
     * Sets DPI value that will be used for full document image extraction (if enabled for extraction).
     * DPI must be in range of [100, 400].
     * </p>
     *
     * @param dpi DPI used for full document image extraction
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The annotated range is [100, 400], so 300 lies inside it and 500 lies outside. The check
        // runs first, so the native write happens only after checkDpiRange returns normally.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * <p>
     * Current DPI set for full document image extraction (if enabled for extraction).
     * </p>
     *
     * @return current DPI used for full document image extraction
     */
    @Override
    public int getFullDocumentImageDpi() {
        // Returns the value currently stored natively, not a value cached by the setter.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // The bytes come from the native side and are meant to be passed back to deserialize.
        return nativeSerialize(getNativeContext());
    }

    /**
     * CyprusOldIdBackRecognizer recognition result.
     *
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Every getter in this class reads its value from the result handle on each call, so
         * values change whenever the native result changes.
         */
        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native DateResult expiresOnNativeGet(long nativeContext);

        /**
         * Returns a native image handle, where 0 means there is no image.
         */
        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] nativeSerialize(long nativeConstruct);

        private static native void nativeDeserialize(long nativeContext, byte[] array);

        private static native long nativeConstruct();

        private static native void nativeDestruct(long classInstance);

        private static native long nativeCopy(long via);

        /**
         * Dispose of native object.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Create new clone of this result which has its own native context.
         *
         * @return new instance of equal result.
         */
        @Override
        public Result clone() {
            // The copy gets its own native result through nativeCopy, so it stays independent of
            // the recognizer's live result.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Method for internal usage only.
         *
         * Create new result from given native context.
         *
         * @param nativeContext - native context to initialize into
         */
        public Result(long nativeContext) {
            // Used by the recognizer's private constructors, with the recognizer's result handle,
            // and by CREATOR, with a freshly constructed handle.
            super(nativeContext);
        }

        /**
         * Get sex.
         *
         * @return sex
         */
        @NonNull
        public String getSex() {
            // Returns the sex text as read from native state at the moment of the call.
            return sexNativeGet(getNativeContext());
        }

        /**
         * Get expires on.
         *
         * @return expires on
         */
        @NonNull
        public DateResult getExpiresOn() {
            // Returns a DateResult for the expiry date, read from native state on each call.
            return expiresOnNativeGet(getNativeContext());
        }

        @Override

        @Nullable
        public Image getFullDocumentImage() {
            // A native handle of 0 means no image is present, and the method returns null instead
            // of building one.
            long nativeImage = fullDocumentImageNativeGet(getNativeContext());
            // A non-zero handle is wrapped through ImageBuilder, which receives this result
            // together with the handle.
            return nativeImage != 0L ? ImageBuilder.buildImageFromNativeContext(nativeImage, true, this) : null;
        }

        /**
         * Get date of birth.
         *
         * @return date of birth
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The date of birth is read from native state on each call.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // Annotated non-null; its contents depend on the encoding flag set on the recognizer.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // Produces the bytes that deserialize below accepts.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] array) {
            // Replaces this result's native state in place, keeping the same handle.
            nativeDeserialize(getNativeContext(), array);
        }

        /**
         * Builds a new native result first, because readFromParcel needs an existing native object
         * to fill.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                Result r = new Result(nativeConstruct());
                r.readFromParcel(source);
                return r;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public String toString() {
            // Returns a fixed text from StringTable rather than any field values.
            return StringTable.get(5559);
        }
    }

    /**
     * Gets a new handle through constructNative before calling the constructor, because the
     * parcel-reading base constructor needs a handle and a Result to work with.
     */
    public static final Parcelable.Creator<CyprusOldIdBackRecognizer> CREATOR = new Parcelable.Creator<CyprusOldIdBackRecognizer>() {
        @Override
        public CyprusOldIdBackRecognizer createFromParcel(Parcel source) {
            return new CyprusOldIdBackRecognizer(source, constructNative());
        }

        @Override
        public CyprusOldIdBackRecognizer[] newArray(int size) {
            return new CyprusOldIdBackRecognizer[size];
        }
    };

    static {
        // Runs when the class is initialised, before any native method here can be called,
        // including the static constructNative.
        NativeLibraryLoader.ensureLoaded();
    }
}
