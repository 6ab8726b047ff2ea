/*
 * Wraps a native recognizer for the back of an Australian driver's licence, held as a long handle,
 * so that every setting getter and setter just passes getNativeContext() to a static native method
 * and nothing is cached on the Java side. The nested Result wraps a separate native result context
 * taken from the recognizer's handle, and reads extracted fields and images from it on each call.
 * Both classes are restored from a Parcel by first constructing a fresh native object and then
 * reading the parcel into it. clone() and consumeResultFrom() copy native state between handles
 * instead of sharing it.
 */
package com.microblink.entities.recognizers.blinkid.australia;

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
 * Recognizer used for scanning the back side of Australian driver's licence documents.
 */
public final class AustraliaDlBackRecognizer extends Recognizer<AustraliaDlBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {
    static {
        // Runs once when the class is initialised, so the native library is loaded before
        // nativeConstruct or any other native method of this class can be called.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * The Result is bound to the result context that belongs to this native recognizer, so it is
     * obtained from the same ptr rather than built on its own.
     */
    private AustraliaDlBackRecognizer(long ptr) {
        super(ptr, new AustraliaDlBackRecognizer.Result(nativeGetNativeResultContext(ptr)));
    }

    /**
     * Called only from CREATOR with a freshly constructed native handle; the superclass receives
     * the parcel so it can restore the saved state into that handle.
     */
    private AustraliaDlBackRecognizer(Parcel in, long ptr) {
        super(ptr, new AustraliaDlBackRecognizer.Result(nativeGetNativeResultContext(ptr)), in);
    }

    /**
     * Create a new Australia's DL Back recognizer.
     *
     */
    public AustraliaDlBackRecognizer() {
        // nativeConstruct allocates a new native recognizer with its default settings, and the
        // private constructor takes over that handle.
        this(nativeConstruct());
    }

    /**
     * Creates a copy of this recognizer.
     */
    @Override
    public AustraliaDlBackRecognizer clone() {
        // nativeCopy duplicates the native state into a new handle, so later setting changes on
        // the clone leave this instance untouched.
        return new AustraliaDlBackRecognizer(nativeCopy(getNativeContext()));
    }


    /**
     * Result of {@link AustraliaDlBackRecognizer}.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Wraps the given native result context; destruct below hands that same context to
         * nativeDestruct.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Used by Result.CREATOR to fill an already constructed Result from the parcel through the
         * superclass readFromParcel.
         */
        public static void restoreFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Overwrites the native result state with bytes in the form produced by serialize().
            nativeDeserialize(getNativeContext(), bytes);
        }

        public @NonNull
        String getAddress() {
            // Each getter queries the native result on every call, so its value reflects the
            // latest recognition that wrote into this context.
            return addressNativeGet(getNativeContext());
        }

        public @NonNull
        String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        public @NonNull
        String getLicenceNumber() {
            return licenceNumberNativeGet(getNativeContext());
        }

        public @NonNull
        DateResult getLicenceExpiry() {
            // The expiry comes back from native code already built as a DateResult, not as a
            // string to parse.
            return licenceExpiryNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Annotated as possibly null; the returned bytes are what deserialize() accepts.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public AustraliaDlBackRecognizer.Result clone() {
            // Copies the native result into a new context, so the clone stays unchanged when the
            // recognizer later writes new results.
            return new AustraliaDlBackRecognizer.Result(nativeCopy(getNativeContext()));
        }

        /**
         * Return whole document image captured from camera.
         *
         * @return <code>Image</code> of the whole document captured from camera, or <code>null</code>
         * if no image is available.
         */
        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // The native getter returns 0 when there is no image, for example when returning the
            // full document image was not enabled, and that case maps to null.
            long nativeImage = fullDocumentImageNativeGet(getNativeContext());
            if (nativeImage != 0) {
                // Builds a Java Image over the native image handle and passes this Result along
                // with it.
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            } else {
                return null;
            }
        }

        /**
         * Return encoded whole document image captured from camera. Note that whole document image
         * encoding must be enabled with {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}.
         *
         * @return <code>byte[]</code> of the whole document captured from camera.
         */
        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // Holds encoded data only if setEncodeFullDocumentImage(true) was set on the
            // recognizer before scanning.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }


        @Override
        public String toString() {
            // Returns a fixed entry from StringTable rather than any of the extracted field
            // values.
            return StringTable.get(3924);
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the native result context passed in; using this Result after that is not
            // covered here.
            nativeDestruct(nativeContext);
        }

        private static native long nativeConstruct();

        private static native void nativeDeserialize(long context, byte[] serializedResult);

        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native long nativeCopy(long nativeContext);

        private static native String addressNativeGet(long nativeContext);

        private static native String lastNameNativeGet(long nativeContext);

        private static native String licenceNumberNativeGet(long nativeContext);

        private static native DateResult licenceExpiryNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * A new native result must exist before readFromParcel has somewhere to write, so
         * construction comes first and restoring second.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result result = new Result(Result.nativeConstruct());
                restoreFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable.Creator
                // contract expects.
                return new Result[size];
            }
        };
    }

    private static native long nativeConstruct();

    @Override
    public void destruct(long nativeContext) {
        // Frees the native recognizer context passed in.
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        // Applies settings serialized by serialize() to this recognizer's native object.
        nativeDeserialize(getNativeContext(), bytes);
    }

    private static native void nativeDeserialize(long context, byte[] serializedOptions);

    private static native void nativeDestruct(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    /**
     * {@inheritDoc}
     */
    @Override
    public void consumeResultFrom(@NonNull Entity otherEntity) {
        // Consuming from itself is a no-op, which also keeps the same context from being passed as
        // both source and destination.
        if (this == otherEntity) {
            return;
        }
        // Any other entity type is rejected with IllegalArgumentException, whose message comes
        // from StringTable.
        if (!(otherEntity instanceof AustraliaDlBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(29245));
        }
        // Passes this recognizer's context together with the other recognizer's result context, so
        // native code writes that result into this recognizer's result, which Result then reads.
        nativeConsumeResult(getNativeContext(), otherEntity.getResult().getNativeContext());
    }

    private static native void nativeConsumeResult(long destinationNativeContext, long sourceNativeContext);

    /**
     * Allocates a bare native recognizer without a Java wrapper; the caller must hand the handle
     * to a constructor, as CREATOR does.
     */
    public static long construct() {
        return AustraliaDlBackRecognizer.nativeConstruct();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public byte[] serialize() {
        // Serializes the current settings; the bytes are the input that deserialize() expects.
        return nativeSerialize(getNativeContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Setters write straight through to native state, and the matching getters below read that
        // state back.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeImage) {
        // Affects only scans made after this call; getEncodedFullDocumentImage() depends on it.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeImage);
    }

    public void setExtractAddress(boolean extract) {
        extractAddressNativeSet(getNativeContext(), extract);
    }

    public void setExtractLastName(boolean extract) {
        extractLastNameNativeSet(getNativeContext(), extract);
    }

    public void setExtractLicenceNumber(boolean extract) {
        extractLicenceNumberNativeSet(getNativeContext(), extract);
    }

    public void setExtractLicenseExpiry(boolean extract) {
        extractLicenseExpiryNativeSet(getNativeContext(), extract);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The value is validated by DpiOptionsUtils before it reaches native code; the annotation
        // gives the accepted range as 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened to a float array with serializeToArray(), and the getter
        // rebuilds them with createFromArray(), so both must agree on the array layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnImage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
    }

    public boolean shouldExtractLicenceNumber() {
        return extractLicenceNumberNativeGet(getNativeContext());
    }

    public boolean shouldExtractLicenseExpiry() {
        return extractLicenseExpiryNativeGet(getNativeContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds the factors object from the float array stored natively, giving a new object on
        // each call.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean value);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean value);

    private static native boolean extractLastNameNativeGet(long nativeContext);

    private static native void extractLastNameNativeSet(long nativeContext, boolean value);

    private static native boolean extractLicenceNumberNativeGet(long nativeContext);

    private static native void extractLicenceNumberNativeSet(long nativeContext, boolean value);

    private static native boolean extractLicenseExpiryNativeGet(long nativeContext);

    private static native void extractLicenseExpiryNativeSet(long nativeContext, boolean value);

    /**
     * Setting for encoding of the full document image of the scanned documents
     *
     * @param encodeFullDocumentImage whether encoding of FullDocumentImage should be enabled or disabled
     */
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    /**
     * Getting for encoding of the full document image of the scanned documents
     *
     * @return whether encoding of FullDocumentImage is enabled or disabled
     */
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] imageExtensionFactors);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * Setting for returning of the full document images of scanned documents
     *
     * @param returnFullDocumentImage whether returning of FullDocumentImage should be enabled or disabled
     */
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    /**
     * Getting for returning of the full document image on the scanned documents.
     *
     * @return whether returning of FullDocumentImage is enabled or disabled
     */
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    /**
     * construct() gives a fresh native recognizer, and the parcel constructor restores the saved
     * settings into it.
     */
    public static final Parcelable.Creator<AustraliaDlBackRecognizer> CREATOR = new Parcelable.Creator<AustraliaDlBackRecognizer>() {
        @Override
        public AustraliaDlBackRecognizer createFromParcel(Parcel in) {
            return new AustraliaDlBackRecognizer(in, AustraliaDlBackRecognizer.construct());
        }

        @Override
        public AustraliaDlBackRecognizer[] newArray(int size) {
            return new AustraliaDlBackRecognizer[size];
        }
    };


}
