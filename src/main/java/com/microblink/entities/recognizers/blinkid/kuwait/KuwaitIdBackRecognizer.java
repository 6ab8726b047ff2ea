package com.microblink.entities.recognizers.blinkid.kuwait;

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

import ns.StringTable;

/**
 * Recognizer for the back of a Kuwait ID. All settings live in a native context, so each getter
 * and setter reads or writes that context rather than a Java field.
 */
public final class KuwaitIdBackRecognizer extends Recognizer<KuwaitIdBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Creator that is used to transfer the whole {@link KuwaitIdBackRecognizer}.
     */
    public static final Parcelable.Creator<KuwaitIdBackRecognizer> CREATOR;

    static {
        // The native library has to be loaded before CREATOR, or any other code in this class,
        // calls a native method. That is why loading comes first in the static block.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<KuwaitIdBackRecognizer>() {
            @Override
            public KuwaitIdBackRecognizer createFromParcel(Parcel parcel) {
                // Restoring from a parcel starts with a fresh native context. The base constructor
                // then applies the parcelled state to that context.
                return new KuwaitIdBackRecognizer(parcel, KuwaitIdBackRecognizer.constructNative());
            }

            @Override
            public KuwaitIdBackRecognizer[] newArray(int size) {
                return new KuwaitIdBackRecognizer[size];
            }
        };
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the native context that belongs to this recognizer. After this, no getter or
        // setter may use the context.
        KuwaitIdBackRecognizer.nativeDestruct(nativeContext);
    }

    public KuwaitIdBackRecognizer() {
        // Every instance made this way gets its own new native context.
        this(KuwaitIdBackRecognizer.nativeConstruct());
    }

    /**
     * Deserialize the recognizer by restoring its configuration options.
     *
     * @param savedOptions byte array containing the saved options.
     */
    @Override
    public void deserialize(@NonNull byte[] savedOptions) {
        KuwaitIdBackRecognizer.nativeDeserialize(getNativeContext(), savedOptions);
    }

    private KuwaitIdBackRecognizer(long nativeContext) {
        // The result wraps the result context held inside this recognizer's native context. That
        // makes it a view of this recognizer's output, not a separate copy.
        super(nativeContext, new KuwaitIdBackRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private KuwaitIdBackRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new KuwaitIdBackRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Creates a new copy of KuwaitIdBackRecognizer which has the same settings as the original.
     */
    @Override
    public KuwaitIdBackRecognizer clone() {
        // Copies the native settings into a new context. The clone and its result are therefore
        // independent of the original.
        long nativeContext = nativeCopy(getNativeContext());
        return new KuwaitIdBackRecognizer(nativeContext);
    }

    /**
     * Each call makes a new native context. The caller has to hand it to an owner that will
     * release it.
     */
    public static long constructNative() {
        return KuwaitIdBackRecognizer.nativeConstruct();
    }

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean extractSerialNoNativeGet(long nativeContext);

    private static native void extractSerialNoNativeSet(long nativeContext, boolean extractSerialNo);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native long nativeConstruct();

    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] savedOptions);

    private static native void nativeDestruct(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    @Override
    public void consumeResultFrom(@NonNull Entity recognizer) {
        // Taking a result from itself would do nothing, so it returns early.
        if (this == recognizer) {
            return;
        }

        // A result can only be taken from another recognizer of this same type. Any other entity
        // causes an IllegalArgumentException.
        if (!(recognizer instanceof KuwaitIdBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(12237));
        }

        // Passes the other recognizer's result context so the native side can move that result
        // into this recognizer.
        KuwaitIdBackRecognizer.nativeConsumeResult(getNativeContext(), recognizer.getResult().getNativeContext());
    }

    /**
     * Gets desired DPI for the image of the whole document to be returned if the document is successfully read.
     * Returned image is defined with {@link FullDocumentImageResult}
     * @return desired image DPI for the image of the whole document
     */
    @Override
    public int getFullDocumentImageDpi() {
        return KuwaitIdBackRecognizer.fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Gets extension factors for the image of the whole document
     * @return extension factors for the image of the whole document
     */
    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side hands back the factors as a flat float array. They are rebuilt into an
        // object here.
        float[] frameArray = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(frameArray);
    }

    /**
     * Serialize the recognizer by storing its configuration options.
     *
     * @return byte array containing serialized options.
     */
    @Override
    @Nullable
    public byte[] serialize() {
        return KuwaitIdBackRecognizer.nativeSerialize(getNativeContext());
    }

    /**
     * Sets whether to detect glare on the input image
     * @param detectGlare - true if glare should be detected
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        KuwaitIdBackRecognizer.detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Sets whether the image of the full document should be encoded.
     *
     * @param encodeFullDocumentImage - whether to encode the image of the full document image
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        KuwaitIdBackRecognizer.encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Determines whether data encoded in serial number should be extracted
     * @param extractSerialNo - must be true to enable serial number extraction
     */
    public void setExtractSerialNo(boolean extractSerialNo) {
        KuwaitIdBackRecognizer.extractSerialNoNativeSet(getNativeContext(), extractSerialNo);
    }

    /**
     * Sets desired DPI for the image of the whole document to be returned if the document is successfully read.
     * Returned image is defined with {@link FullDocumentImageResult}
     * @param fullDocumentImageDpi desired image DPI for the image of the whole document
     * DPI value must be in range [100, 400]
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // The value is checked against the [100, 400] range before the native setting is changed.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        KuwaitIdBackRecognizer.fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Sets the extension factors for the image of the whole document
     * @param fullDocumentImageExtensionFactors image extension factors
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // Flattened to the same float-array layout that the getter reads back.
        float[] frameArray = fullDocumentImageExtensionFactors.serializeToArray();
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), frameArray);
    }

    /**
     * Sets whether you want to return cropped and transformed image of the whole document to the results
     * @param returnFullDocumentImage true if you want to return full document image to the result
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        KuwaitIdBackRecognizer.returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Gets whether glare detection is enabled
     * @return true if glare detection is enabled
     */
    @Override
    public boolean shouldDetectGlare() {
        return KuwaitIdBackRecognizer.detectGlareNativeGet(getNativeContext());
    }

    /**
     * Gets whether the full document image will be encoded
     * @return true if the document image will be encoded
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return KuwaitIdBackRecognizer.encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Gets whether data encoded in serial number will be extracted
     * @return true if serial number extraction is enabled
     */
    public boolean shouldExtractSerialNo() {
        return KuwaitIdBackRecognizer.extractSerialNoNativeGet(getNativeContext());
    }

    /**
     * Gets whether full document image will be returned.
     * @return true if full document image will be returned
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return KuwaitIdBackRecognizer.returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * The result of Kuwait Id Back recognizer
     */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {
        /**
         * Result of this recognizer. Every field is read from the native result context.
         */
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long mrzResultNativeGet(long nativeContext);

        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] savedResult);

        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native String serialNoNativeGet(long nativeContext);


        @Override
        public void destruct(long nativeContext) {
            // Frees only this result's own native context.
            nativeDestruct(nativeContext);
        }

        /**
         * Gets encoded and compressed image of the document.
         *
         * @return encoded and compressed image of the document
         */
        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Gets image of the whole document
         * @return image of the whole document
         */
        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A native context of zero means there is no image, for example when returning the
            // image is disabled or nothing was read yet.
            long imgContext = fullDocumentImageNativeGet(getNativeContext());
            if (imgContext != 0L) {
                // This result is handed to the builder together with the image context.
                return ImageBuilder.buildImageFromNativeContext(imgContext, true, this);
            } else {
                return null;
            }
        }

        @Nullable
        public MrzResult getMrzResult() {
            // Zero means the native side holds no MRZ result.
            long mrzResultNativeContext = mrzResultNativeGet(getNativeContext());
            if (mrzResultNativeContext != 0) {
                // The MRZ result is built with this result passed in alongside its context.
                return new MrzResult(mrzResultNativeContext, this);
            } else {
                return null;
            }
        }

        @NonNull
        public String getSerialNo() {
            return serialNoNativeGet(this.getNativeContext());
        }

        /**
         * Serialize the result by storing its content.
         *
         * @return byte array containing serialized result.
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                // Builds an empty native result first, then fills it with the parcelled content.
                Result result = new Result(nativeConstruct());
                readResultFromParcel(result, parcel);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Writes the parcel contents into the native context that the given result already holds.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /**
         * Deserialize the result by restoring its content.
         *
         * @param savedResult byte array containing serialized result.
         */
        @Override
        public void deserialize(@NonNull byte[] savedResult) {
            // Replaces the contents of this result's native context with the saved bytes.
            nativeDeserialize(getNativeContext(), savedResult);
        }


        @Override
        public KuwaitIdBackRecognizer.Result clone() {
            // Copies the native content, so changes to the clone do not touch this result.
            long nativeContext = nativeCopy(getNativeContext());
            return new KuwaitIdBackRecognizer.Result(nativeContext);
        }

        public Result(long nativeContext) {
            // Wraps an existing native result context. No new context is created here.
            super(nativeContext);
        }

        @Override
        public String toString() {
            // The text comes from the shared string table using a fixed key. It does not reflect
            // any field of the result.
            return StringTable.get(11492);
        }
    }
}
