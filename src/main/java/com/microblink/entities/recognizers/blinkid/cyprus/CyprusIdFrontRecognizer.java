/*
 * Wraps a natively implemented recognizer for the front side of a Cyprus ID, keeping all settings
 * and results in native memory reached through a long handle. Three image kinds (face, full
 * document and signature) each get a return flag, a dpi value checked by DpiOptionsUtils and an
 * encode flag, and the full document image adds extension factors. The recognizer's Result is
 * built over the result context derived from the recognizer's handle, so reading it after
 * recognition sees the same native state. Parceling, cloning and merging create or copy native
 * handles instead of Java fields, and the Result adds the ID number as a string.
 */
package com.microblink.entities.recognizers.blinkid.cyprus;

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

/**
 * Implements eleven option interfaces, and every method they require forwards to one native
 * function from the list at the end of the class, so no option state is held in Java.
 */
public final class CyprusIdFrontRecognizer extends Recognizer<CyprusIdFrontRecognizer.Result> implements
        GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    /**
     * Creator responsible for creating Android compatible Parcelable version of this Recognizer
     */
    public static final Parcelable.Creator<CyprusIdFrontRecognizer> CREATOR = new Parcelable.Creator<CyprusIdFrontRecognizer>() {
        // A default native context must exist before the Parcel constructor, because the
        // superclass is given the parcel and the handle together.
        public CyprusIdFrontRecognizer createFromParcel(Parcel in) {
            long nativeContext = constructNativeContext();
            // deserialize
            return new CyprusIdFrontRecognizer(in, nativeContext);
        }

        // Array factory for the Parcelable framework; the slots start out null.
        public CyprusIdFrontRecognizer[] newArray(int size) {
            return new CyprusIdFrontRecognizer[size];
        }
    };

    /**
     * Constructs default native context; used when recreating this Recognizer from Parcel.
     */
    public static long constructNativeContext() {
        // Gives CREATOR a new native handle; each call allocates separate native memory that
        // destruct later frees.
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
    public CyprusIdFrontRecognizer() {
        // Creates a native context and delegates to the private constructor so the Result is
        // always wired to that context's result part.
        this(nativeConstruct());
    }

    /** Constructs object around given native context */
    private CyprusIdFrontRecognizer(long nativeContext) {
        // construct Recognizer object
        super(nativeContext,
                new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /** Constructs object from Parcel */
    private CyprusIdFrontRecognizer(Parcel parcel, long nativeContext) {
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
        // Merging an instance into itself returns at once without touching native code.
        if (this == source) {
            return; // consuming from self does nothing
        }
        // Rejects any Entity that is not a CyprusIdFrontRecognizer with IllegalArgumentException,
        // whose message text comes from a string table lookup. A back-side recognizer is rejected
        // here too, even though it is in the same package.
        if (!(source instanceof CyprusIdFrontRecognizer)) {
            throw new IllegalArgumentException(ns.StringTable.get(42123));

        }
        // Passes the source's Result context, obtained through getResult, as the second argument,
        // and this recognizer's context as the first; native code does the combining.
        nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
    }

    /** Destructs native context of this object */
    @Override
    public void destruct(long nativeContext) {
        // Frees the native context handed in; it was produced by nativeConstruct or nativeCopy.
        nativeDestruct(nativeContext);
    }

    /**
     * Creates a copy of this Recognizer object.
     * @return
     *  Copy of this Recognizer backed by a copy of its native context.
     */
    @Override
    public CyprusIdFrontRecognizer clone() {
        // call private method nativeCopy to get native context pointer to
        // native copy of this Recognizer.
        long nativeContextClone = nativeCopy(getNativeContext());

        // now just create new Recognizer with newly constructed native context
        return new CyprusIdFrontRecognizer(nativeContextClone);
    }

    @Override
    public void deserialize( @NonNull byte[] data) {
        // Loads settings into the context that already exists; no new native object is allocated.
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
        // Reads the current native context out as bytes; the result may be null, so callers must
        // check it.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Sets whether glare detection should be used.
     *
     * @param detectGlare turn on or off glare detection
     */
    public void setDetectGlare(boolean detectGlare) {
        // The glare flag is kept only in native state.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * @see #setDetectGlare(boolean)
     * @return whether glare detection is in use
     */
    public boolean shouldDetectGlare() {
        // Reads the flag back from native state on each call.
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Set whether face image should be returned for this recognizer.
     *
     * @param returnFaceImage
     *            new value for returning face image property.
     */
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Sets only the request for a face image; Result.getFaceImage later returns null when no
        // face image pointer exists.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * @return whatever face image should be returned for this recognizer.
     */
    public boolean shouldReturnFaceImage() {
        // Returns the native flag rather than a Java field.
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * @return dpi in face image.
     */
    public int getFaceImageDpi() {
        // Returns the face image dpi currently stored in the native context.
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set face image dpi. The value is checked with {@link DpiOptionsUtils#checkDpiRange(int)}.
     *
     * @param faceImageDpi
     *          new dpi
     */
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // Checked before the native call; with the documented range of 100 to 400, a value of 250
        // is in range and 99 is not.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        // The native setter is reached only after checkDpiRange has returned normally.
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }


    /**
     * Set whether encoded face image should be returned for this recognizer.
     *
     * @param encodeFaceImage
    *           new value for encoding face image property.
     */
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Stores the face encode flag; it is a separate native value from the face return flag.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * @return whether face image should be encoded for this recognizer.
     */
    public boolean shouldEncodeFaceImage() {
        // Reads the face encode flag from native state.
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Set whether full document image should be returned for this recognizer.
     *
     * @param returnFullDocumentImage
     *            new value for returning full document image property.
     */
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Stores the full document image request in native state; the image is later read through
        // Result.getFullDocumentImage.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * @return whatever full document image should be returned for this recognizer.
     */
    public boolean shouldReturnFullDocumentImage() {
        // Returns the native full document image flag.
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * @return dpi in full document image.
     */
    public int getFullDocumentImageDpi() {
        // Returns the full document image dpi as stored natively.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set full document image dpi. The value is checked with {@link DpiOptionsUtils#checkDpiRange(int)}.
     *
     * @param fullDocumentImageDpi new dpi
     */
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Uses the same range check as the face and signature dpi setters before anything is
        // written natively.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Set whether encoded full document image should be returned for this recognizer.
     *
     * @param encodeFullDocumentImageForbatchId
     * new value for encoding full document image property.
     */
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImageForbatchId) {
        // Sets the full document encode flag in native state.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImageForbatchId);
    }

    /**
     * @return whether full document image should be encoded for this recognizer.
     */
    public boolean shouldEncodeFullDocumentImage() {
        // Reads the full document encode flag back.
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * @return extension factors for full document image.
     */
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Converts the native float array back into an ImageExtensionFactors object, the inverse
        // of serializeToArray in the setter, so the array layout must match both ways.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Sets full document image extension factors.
     *
     * @param fullDocumentImageExtensionFactors
     *          full document image extension factors.
     */
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // The factors are flattened to a float array because the native setter takes only
        // primitive arrays.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    /**
     * Set whether signature image should be returned for this recognizer.
     *
     * @param returnSignatureImage
     *            new value for returning signature image property.
     */
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        // Stores the signature image request; Result.getSignatureImage returns null when no
        // signature pointer exists.
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    /**
     * @return whatever signature image should be returned for this recognizer.
     */
    public boolean shouldReturnSignatureImage() {
        // Returns the native signature image flag.
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * @return dpi in signature image.
     */
    public int getSignatureImageDpi() {
        // Returns the signature image dpi held in the native context.
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set signature image dpi. The value is checked with {@link DpiOptionsUtils#checkDpiRange(int)}.
     *
     * @param signatureImageDpi
     *          new dpi
     */
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int signatureImageDpi) {
        // Validates the dpi the same way as the face and full document setters; 100 and 400 are
        // the documented bounds.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        // Reached only after checkDpiRange has returned.
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    /**
     * Sets whether encoded signature image should be returned for this recognizer.
     *
     * @param encodeSignatureImage
     *          new value for encoding signature image property.
     */
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Stores the signature encode flag, which is separate from the signature return flag.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * @return whether signature image should be encoded for this recognizer.
     */
    public boolean shouldEncodeSignatureImage() {
        // Reads the signature encode flag back from native state.
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Holds the result of Cyprus Id Front recognition process.
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult,
            SignatureImageResult, EncodedSignatureImageResult
    {
        /**
         * Creator responsible for creating Android compatible Parcelable version of Results
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            // Builds a Result over its own freshly allocated native result context and then fills
            // it from the parcel, so it is independent of any recognizer.
            public Result createFromParcel(Parcel in) {
                Result object = new Result(nativeConstruct());
                restoreFromParcel(object, in);
                return object;
            }

            // Returns a null-filled array for the Parcelable framework.
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Reads the data from Parcel and restores it to given Result object.
         */
        public static void restoreFromParcel(Result object, Parcel in) {
            // Relies on readFromParcel from Recognizer.Result; the object must already hold a
            // native context, as createFromParcel ensures.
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
            // Stores the handle as given; the same constructor serves recognizer-owned result
            // contexts and standalone ones.
            super(nativeContext);
        }

        /** Destroys native context behind this {@link Result} */
        @Override
        public void destruct(long nativeContext) {
            // Frees the native result context passed in.
            nativeDestruct(nativeContext);
        }

        /** Deserializes given data into native context of this {@link Result} */
        @Override
        public void deserialize( @NonNull byte[] data) {
            // Replaces the native result context's contents with the given bytes.
            nativeDeserialize(getNativeContext(), data);
        }

        /** Serializes {@link Result} into byte array */
        @Override
        @Nullable
        public byte[] serialize() {
            // The returned array may be null.
            return nativeSerialize(getNativeContext());
        }

        /** Copies current result. */
        @Override
        public Result clone() {
            // The copy wraps the new handle from nativeCopy, not this Result's handle.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Returns 0 when the result holds no face image, otherwise a raw native pointer.
         */
        private static native long faceImageNativeGet(long nativeContext);

        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero pointer yields null. Otherwise ImageBuilder wraps the pointer and is given
            // this Result along with it.
            long faceImagePtr = Result.faceImageNativeGet(getNativeContext());
            if (faceImagePtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(faceImagePtr, true, this);
            }
            return null;
        }

        /**
         * Encoded face image bytes as produced natively.
         */
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returned directly, with no copy or null check on the Java side.
            return Result.encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Raw pointer to the full document image, 0 when absent.
         */
        private static native long fullDocumentImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same pattern as getFaceImage: null for a zero pointer, otherwise an Image built with
            // this Result passed along.
            long fullDocumentImageRawPtr = Result.fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentImageRawPtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentImageRawPtr, true, this);
            }
            return null;
        }

        /**
         * Encoded full document image bytes from native code.
         */
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Returned directly from the native call.
            return Result.encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Raw pointer to the signature image, 0 when absent.
         */
        private static native long signatureImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Returns null for a zero pointer; otherwise the pointer is wrapped through
            // ImageBuilder together with this Result.
            long signatureImagePtr = Result.signatureImageNativeGet(getNativeContext());
            if (signatureImagePtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(signatureImagePtr, true, this);
            }
            return null;
        }

        /**
         * Encoded signature image bytes from native code.
         */
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            // Returned as the native call gives it.
            return Result.encodedSignatureImageNativeGet(getNativeContext());
        }

        /**
         * Reads the ID number string from the native result context.
         */
        private static native String idNumberNativeGet(long nativeContext);

        /**
        * @return ID number of the scanned document.
        */
        @NonNull
        public String getIdNumber() {
            // The string is returned straight from native code; no Java-side check is made.
            return Result.idNumberNativeGet(getNativeContext());
        }


        @Override
        public String toString(){
            // The text comes from a string table lookup and holds no result field.
            return ns.StringTable.get(3146);
        }
    }

    /**
     * Native getter and setter pairs for every option above; all take the recognizer's context
     * handle, not the Result's.
     */
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);
    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
}
