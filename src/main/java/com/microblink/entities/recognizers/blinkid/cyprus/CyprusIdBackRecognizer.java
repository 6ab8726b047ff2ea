/*
 * Wraps a natively implemented recognizer for the back side of a Cyprus ID. Every setting and
 * result field lives in native memory addressed by a long handle, and the Java methods only
 * forward that handle to static native functions. A recognizer is built around a new, copied or
 * parcel-restored native context. Its Result is created over the result context that
 * Entity.nativeGetNativeResultContext derives from that same handle, so both objects read one
 * native state. The nested Result exposes the full document image, its encoded bytes and an MRZ
 * result, and cloning, serializing and merging all act on the native handles.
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
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Each option interface method is backed by one native getter or setter from the list at the end
 * of the class. Nothing is cached in Java fields, so a getter always returns what the native
 * context currently holds.
 */
public final class CyprusIdBackRecognizer extends Recognizer<CyprusIdBackRecognizer.Result> implements
        GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Creator responsible for creating Android compatible Parcelable version of this Recognizer
     */
    public static final Parcelable.Creator<CyprusIdBackRecognizer> CREATOR = new Parcelable.Creator<CyprusIdBackRecognizer>() {
        // Allocates a default native context before the Parcel constructor runs, because the
        // superclass constructor receives both the parcel and that handle and so needs a live
        // context at that point.
        public CyprusIdBackRecognizer createFromParcel(Parcel in) {
            long nativeContext = constructNativeContext();
            // deserialize
            return new CyprusIdBackRecognizer(in, nativeContext);
        }

        // Standard Parcelable array factory; the returned array holds only nulls.
        public CyprusIdBackRecognizer[] newArray(int size) {
            return new CyprusIdBackRecognizer[size];
        }
    };

    /**
     * Constructs default native context; used when recreating this Recognizer from Parcel.
     */
    public static long constructNativeContext() {
        // Each call allocates a new native object, and the handle is later released through
        // destruct, which calls nativeDestruct.
        return nativeConstruct();
    }

    /**
     * Native method that constructs default native context for this object
     *  and returns pointer to it
     */
    private static native long nativeConstruct();

    /** Native code for disposal of native context */
    private static native void nativeDestruct(long nativeContext);
    /**
     * Native method that deserializes given data into the native context
     */
    private static native void nativeDeserialize(long nativeContext, byte[] data);

    /**
     * Private native method that serializes Recognizer to byte array
     */
    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Private native method that copies native context and returns the pointer
     * to the copy.
     */
    private static native long nativeCopy(long nativeContext);
    static {
        // Load all native libraries required by this Recognizer
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Creates new Recognizer object
     */
    public CyprusIdBackRecognizer() {
        // Allocates a fresh native context and hands it to the private constructor, which also
        // builds the Result over the matching native result context.
        this(nativeConstruct());
    }

    /** Constructs object around given native context */
    private CyprusIdBackRecognizer(long nativeContext) {
        // construct Recognizer object
        super(nativeContext,
                new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /** Constructs object from Parcel */
    private CyprusIdBackRecognizer(Parcel parcel, long nativeContext) {
        // construct Recognizer object
        super(nativeContext,
                new Result(Entity.nativeGetNativeResultContext(nativeContext)),
                parcel);
    }

    /**
     * Private native method that takes care of effective merging of two Recognizer results
     */
    private static native void nativeConsumeResult(long nativeContext, long otherNativeContext);

    /**
     * Consumes result from given Recognizer. Merging is done in native code.
     * @param source
     *  Recognizer whose result should be consumed and merged into result of this Recognizer.
     *
     * @throws IllegalArgumentException
     *  If tried to consume result from source recognizer that is of different type than this recognizer
     */
    public void consumeResultFrom(@NonNull Entity source) {
        // Identity is checked first, so nativeConsumeResult never receives this recognizer's own
        // context as both target and source.
        if (this == source) {
            return; // consuming from self does nothing
        }
        // Only another recognizer of this exact class may be merged; any other Entity type raises
        // IllegalArgumentException, whose message comes from a string table lookup.
        if (!(source instanceof CyprusIdBackRecognizer)) {
            throw new IllegalArgumentException(ns.StringTable.get(9369));

        }
        // The target is this recognizer's context but the source is the source's Result context,
        // not its recognizer context; the merge itself happens entirely in native code.
        nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
    }

    /** Destructs native context of this object */
    @Override
    public void destruct(long nativeContext) {
        // Releases the native context passed in, which came from nativeConstruct or nativeCopy.
        nativeDestruct(nativeContext);
    }

    /**
     * Creates a copy of this Recognizer object.
     * @return
     *  Copy of this Recognizer backed by a copy of its native context.
     */
    @Override
    public CyprusIdBackRecognizer clone() {
        // call private method nativeCopy to get native context pointer to
        // native copy of this Recognizer.
        long nativeContextClone = nativeCopy(getNativeContext());

        // now just create new Recognizer with newly constructed native context
        return new CyprusIdBackRecognizer(nativeContextClone);
    }

    /**
     * Writes the given bytes into the existing native context instead of creating a new one;
     * serialize is the counterpart that reads the same context out.
     */
    @Override
    public void deserialize( @NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    /**
     * Returns serialized Recognizer object as byte array.
     * @return
     *  serialized data as byte array, may be null
     */
    @Nullable
    @Override
    public byte[] serialize() {
        // The annotation allows null, so callers must check the returned array before use.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Sets whether glare detection should be used.
     *
     * @param detectGlare turn on or off glare detection
     */
    public void setDetectGlare(boolean detectGlare) {
        // Writes the glare flag straight into native state; no Java copy exists, so
        // shouldDetectGlare reads the same value back.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * @see #setDetectGlare(boolean)
     * @return whether glare detection is in use
     */
    public boolean shouldDetectGlare() {
        // Reads the flag from native state on every call rather than from a cached field.
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Set whether full document image should be returned for this recognizer.
     *
     * @param returnFullDocumentImage
     *            new value for returning full document image property.
     */
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Only the request for a full document image is stored here; the image itself is read
        // later through Result.getFullDocumentImage, which returns null when none exists.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * @return whatever full document image should be returned for this recognizer.
     */
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * @return dpi in full document image.
     */
    public int getFullDocumentImageDpi() {
        // Returns the dpi exactly as stored natively, whether that is the native default or a
        // value set through setFullDocumentImageDpi.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set full document image dpi. The value is checked with {@link DpiOptionsUtils#checkDpiRange(int)}.
     *
     * @param fullDocumentImageDpi new dpi
     */
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // The value goes to checkDpiRange before the native setter is reached; the annotation
        // documents 100 to 400, so 300 is in range while 50 and 500 are not.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        // Stored only after the range check call has returned.
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Set whether encoded full document image should be returned for this recognizer.
     *
     * @param encodeFullDocumentImageForbatchId
     * new value for encoding full document image property.
     */
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImageForbatchId) {
        // Sets the encoding flag in native state; it is a separate native value from the return
        // flag set through setReturnFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImageForbatchId);
    }

    /**
     * @return whether full document image should be encoded for this recognizer.
     */
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * @return extension factors for full document image.
     */
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side hands back a plain float array, and createFromArray rebuilds the factors
        // object from it. This mirrors serializeToArray in the setter, so both conversions must
        // agree on the array layout.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Sets full document image extension factors.
     *
     * @param fullDocumentImageExtensionFactors
     *          full document image extension factors.
     */
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // The factors object is flattened to a float array because the native setter accepts only
        // primitive arrays.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    /**
     * Holds the result of Cyprus Id Back recognition process.
     */
    public static final class Result extends Recognizer.Result implements
            FullDocumentImageResult, EncodedFullDocumentImageResult
    {
        /**
         * Creator responsible for creating Android compatible Parcelable version of Results
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            // Allocates a standalone native result context with Result.nativeConstruct, not
            // through the recognizer, then fills it from the parcel, so the restored Result is not
            // attached to any recognizer.
            public Result createFromParcel(Parcel in) {
                Result object = new Result(nativeConstruct());
                restoreFromParcel(object, in);
                return object;
            }

            // Returns an array of nulls for the Parcelable framework.
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Reads the data from Parcel and restores it to given Result object.
         */
        public static void restoreFromParcel(Result object, Parcel in) {
            // Delegates to readFromParcel inherited from Recognizer.Result; the object must
            // already wrap a native context, which createFromParcel provides.
            object.readFromParcel(in);
        }

        /**
         * Native method that constructs default native context for this object
         *  and returns pointer to it
         */
        private static native long nativeConstruct();

        /** Native code for disposal of native context */
        private static native void nativeDestruct(long nativeContext);

        /**
         * Native method that deserializes given data into the native context
         */
        private static native void nativeDeserialize(long nativeContext, byte[] data);

        /**
         * Private native method that serializes Result to byte array
         */
        private static native byte[] nativeSerialize(long nativeContext);

        /**
         * Private native method that copies native context and returns the pointer
         * to the copy.
         */
        private static native long nativeCopy(long nativeContext);

        /**
         * @param nativeContext
         *  Native context that stores this object internal properties
         */
        public Result(long nativeContext) {
            // Wraps the given handle without copying; it is used both for a recognizer's own
            // result context and for standalone contexts from nativeConstruct or nativeCopy.
            super(nativeContext);
        }

        /** Destroys native context behind this {@link Result} */
        @Override
        public void destruct(long nativeContext) {
            // Releases the native result context passed in.
            nativeDestruct(nativeContext);
        }

        /** Deserializes given data into native context of this {@link Result} */
        @Override
        public void deserialize( @NonNull byte[] data) {
            // Overwrites the current native result context with the given bytes.
            nativeDeserialize(getNativeContext(), data);
        }

        /** Serializes {@link Result} into byte array */
        @Override
        @Nullable
        public byte[] serialize() {
            // May return null, as the annotation states.
            return nativeSerialize(getNativeContext());
        }

        /** Copies current result. */
        @Override
        public Result clone() {
            // The new Result wraps the separate handle returned by nativeCopy rather than sharing
            // this one.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Returns a raw native image pointer, which is 0 when the result has no full document
         * image.
         */
        private static native long fullDocumentImageNativeGet(long nativeContext);

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A zero pointer means no image exists, so null is returned instead of building an
            // Image. For a non-zero pointer, ImageBuilder wraps it and is passed this Result along
            // with the pointer.
            long fullDocumentImageRawPtr = Result.fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentImageRawPtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentImageRawPtr, true, this);
            }
            return null;
        }

        /**
         * Returns the encoded image bytes produced natively.
         */
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // The array comes straight from native code with no Java-side copy or null check.
            return Result.encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Returns a pointer to the native MRZ result, 0 when there is none.
         */
        private static native long mrzResultNativeGet(long nativeContext);

        /**
         * @return machine readable zone result. Null if native result has none.
         */
        @Nullable
        public MrzResult getMrzResult() {
            long nativePtr = Result.mrzResultNativeGet(getNativeContext());
            if (nativePtr != 0) {
                // A non-zero pointer is wrapped in an MrzResult that is handed this Result
                // together with the pointer.
                return new MrzResult(nativePtr, this);
            }
            return null;
        }


        @Override
        public String toString(){
            // The text comes from a string table lookup and includes no field of the result.
            return ns.StringTable.get(36311);
        }
    }

    /**
     * Native getter and setter pairs behind the option methods above; each takes the recognizer's
     * own context, never the Result context.
     */
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);
}
