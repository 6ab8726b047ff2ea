/*
 * Scans the back side of a Poland ID card by wrapping a native recognizer whose state lives behind
 * a long handle kept by the Recognizer base class. Every setting and getter passes that handle to
 * a static native method, so the Java object caches no option values of its own. The nested Result
 * wraps a second handle that the constructors derive from the recognizer handle, and its getters
 * turn native image and MRZ handles into Java objects on each call. The Parcelable creators always
 * construct a fresh native context first and only then restore the parcel into it.
 */
package com.microblink.entities.recognizers.blinkid.poland;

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

import strings.StringTable;

/**
 * Recognizer that is able to scan back side of Poland ID card.
 */
public final class PolandIdBackRecognizer extends Recognizer<PolandIdBackRecognizer.Result>
        implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions,
                    FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // Runs once when this class is initialized, so the native library is loaded before any of
        // the native methods declared in this class are bound and called.
        NativeLibraryLoader.ensureLoaded();
    }

    /** Result of PolandIdBackRecognizer */
    public static final class Result extends Recognizer.Result implements
                    FullDocumentImageResult,
                    EncodedFullDocumentImageResult {

        /**
         * Wraps an existing native result handle; the base class keeps it and every getter below
         * passes it to a native call, so no field values are stored here.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /** Creates a deep copy of this Result */
        @Override
        public Result clone() {
            // nativeCopy returns a separate handle, so the clone and this result each own their
            // own native state and are destroyed independently.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Static hook used by CREATOR; it fills a Result whose native state already exists by
         * delegating to the inherited readFromParcel.
         */
        public static void readResultFromParcel(PolandIdBackRecognizer.Result result, Parcel in) {
            result.readFromParcel(in);
        }

        @Override
        public void deserialize(@NonNull byte[] savedResult) {
            // Overwrites the native state behind the current handle with bytes from an earlier
            // serialize() call; the handle itself does not change.
            nativeDeserialize(getNativeContext(), savedResult);
        }

        @Override
        public void destruct(long context) {
            // Releases the handle given by the caller rather than calling getNativeContext(),
            // leaving the base class to decide which context is freed and when.
            nativeDestruct(context);
        }

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] buffer);

        private static native long nativeCopy(long context);

        private static native long nativeConstruct();

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Restoring from a parcel allocates a new native result with nativeConstruct and only then
         * reads the parcel into it, so the returned Result never shares a handle with the one that
         * was written.
         */
        public static final Parcelable.Creator<PolandIdBackRecognizer.Result> CREATOR
                    = new Parcelable.Creator<PolandIdBackRecognizer.Result>() {
            @Override
            public PolandIdBackRecognizer.Result createFromParcel(Parcel in) {
                PolandIdBackRecognizer.Result result = new PolandIdBackRecognizer.Result(nativeConstruct());
                PolandIdBackRecognizer.Result.readResultFromParcel(result, in);
                return result;
            }

            @Override
            public PolandIdBackRecognizer.Result[] newArray(int size) {
                return new PolandIdBackRecognizer.Result[size];
            }
        };

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A handle of zero means the native result holds no full document image, and null is
            // returned instead of wrapping it.
            long nativeImage = fullDocumentImageNativeGet(getNativeContext());
            if (nativeImage != 0L) {
                // A non-zero handle is built into an Image on every call, with this result passed
                // to the builder along with the handle.
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            }
            return null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // The bytes come straight from the native result on each call, with no caching on the
            // Java side.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedFullDocumentImageNativeGet(long context);

        /** Result of MRTD scanning. */
        @Nullable
        public MrzResult getMrzResult() {
            // Reads the native handle of the MRZ sub-result; a non-zero handle is wrapped in a new
            // MrzResult that is also given this result.
            long nativeContext = mrzResultNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return new MrzResult(nativeContext, this);
            } else {
                return null;
            }
        }

        private static native long mrzResultNativeGet(long context);

        @Override
        public String toString() {
            // Returns an entry looked up by index from StringTable, not text built from the
            // scanned fields.
            return StringTable.get(30716);
        }
    }

    @Override
    public void destruct(long context) {
        // Frees the recognizer context passed in; the result context is released separately
        // through Result.destruct.
        nativeDestruct(context);
    }

    @Override
    public void deserialize(@NonNull byte[] buffer) {
        // Replaces the settings held in this recognizer's native context with bytes produced
        // earlier by serialize().
        nativeDeserialize(getNativeContext(), buffer);
    }

    @Override
    public PolandIdBackRecognizer clone() {
        // The copied context goes through the private constructor, which derives a new Result from
        // it, so the clone never shares a Result with this recognizer.
        return new PolandIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing. Any other entity must be a PolandIdBackRecognizer:
        // passing a PolandIdFrontRecognizer, for example, throws IllegalArgumentException before
        // any native call is made.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof PolandIdBackRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(24492));
            }
            // Passes the other entity's result handle, not its recognizer handle, as the source
            // for the native merge.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    public PolandIdBackRecognizer() {
        // Allocates a new native context and hands it to the private constructor, which builds the
        // matching Result.
        this(nativeConstruct());
    }

    private PolandIdBackRecognizer(long nativeContext) {
        // The Result wraps the result context that nativeGetNativeResultContext derives from the
        // recognizer context, which ties the recognizer and its Result to the same native object.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private PolandIdBackRecognizer(Parcel parcel, long nativeContext) {
        // Same pairing as the constructor above, but the parcel is also passed to the base class
        // so it can restore state once the native context exists.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /** Creates a new native context */
    public static long createNativeContext() {
        // Public wrapper around nativeConstruct, so CREATOR can obtain a context before calling
        // the parcel constructor.
        return nativeConstruct();
    }

    /** Creates a deep copy of the given native context */
    private static native long nativeCopy(long context);

    private static native long nativeConstruct();

    private static native void nativeDeserialize(long context, byte[] buffer);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long anotherRecognizerContext);

    private static native byte[] nativeSerialize(long context);

    public static final Parcelable.Creator<PolandIdBackRecognizer> CREATOR = new Parcelable.Creator<PolandIdBackRecognizer>() {
        @Override
        public PolandIdBackRecognizer createFromParcel(Parcel in) {
            // The new context is created before the parcel is read, so the parcel data fills fresh
            // native state rather than state owned by another instance.
            return new PolandIdBackRecognizer(in, createNativeContext());
        }

        @Override
        public PolandIdBackRecognizer[] newArray(int size) {
            return new PolandIdBackRecognizer[size];
        }
    };

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Like every setter in this class, this stores the option only in the native context, and
        // the matching getter reads it back from there.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    private static native void detectGlareNativeSet(long context, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long context);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    /**
     * Sets full document image DPI. The given DPI should be in range from 100 to 400.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // @IntRange only drives static analysis; at run time the value goes through
        // DpiOptionsUtils.checkDpiRange before it reaches native code, so 100 and 400 are both
        // within the stated range while 50 or 500 fall outside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    /**
     * Sets factors by which each edge of the full document image is extended.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors object is flattened with serializeToArray into the float array that the
        // native setter accepts.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Gets extension factors of the full document image.
     */
    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // A new ImageExtensionFactors is built from the native array on every call, so callers
        // never get back the object they passed to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long context);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long context, float[] arr);

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocument) {
        // Stores only the flag that controls encoding; the encoded bytes themselves are read later
        // through Result.getEncodedFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocument);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void encodeFullDocumentImageNativeSet(long context, boolean encodeFullDocument);

    private static native boolean encodeFullDocumentImageNativeGet(long context);
}
