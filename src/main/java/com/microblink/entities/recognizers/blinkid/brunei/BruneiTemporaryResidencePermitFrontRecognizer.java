/*
 * Wraps a native document recognizer whose settings and results live entirely in native memory,
 * reached through a long context handle that is passed to static native methods. The outer class
 * holds options: glare detection, which text fields to extract, whether to return or encode face
 * and full-document images, their DPI, and extension factors. The nested Result reads extracted
 * values from the result context that belongs to the native recognizer. Every instance is built by
 * getting a handle from constructNative or nativeCopy and then calling the private constructor,
 * which asks Entity for the matching result context and wraps it in a Result. Cloning, parceling
 * and consumeResultFrom all work on native state, because the Java fields hold only handles.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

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
 * Recognizer for the front side of Brunei temporary residence permits.
 */
public final class BruneiTemporaryResidencePermitFrontRecognizer
extends Recognizer<BruneiTemporaryResidencePermitFrontRecognizer.Result>
implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,  FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // Runs once, when the class is first used and before any native method below can be
        // called; if the library were not loaded, every native call in this file would fail with
        // UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Represents a result of BruneiTemporaryResidencePermitFrontRecognizer.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * The handle goes to Recognizer.Result and every getter reads through getNativeContext(),
         * so a Result keeps no Java copies of field values and always shows the current native
         * state.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Gets the document number of the scanned document.
         *
         * @return document number
         */
        @NonNull
        public String getDocumentNumber() {
            // Reads straight from native memory on each call, so two calls can differ if
            // recognition ran in between.
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Returns the face image of the document.
         *
         * @return face image, or null if no face image is available
         */
        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero handle is the native signal that no face image exists, and it maps to null;
            // any other value is handed to ImageBuilder together with this result.
            long imageNativeContext = faceImageNativeGet(getNativeContext());
            if (imageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(imageNativeContext, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets the encoded face image.
         *
         * @return the encoded image of the face
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Returns the full document image.
         *
         * @return document image, or null if no document image is available
         */
        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero-means-absent rule as getFaceImage, applied to the full-document image
            // handle.
            long fullDocumentNativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentNativeContext, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets the encoded full document image.
         *
         * @return the encoded full document image of the recognized document
         */
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Unlike the Image getters, this returns a byte array from native code with no zero
            // check on the Java side.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

         /**
         * Get date of birth extracted from document
         *
         * @return the owner's date of birth
         */
        @NonNull
        public
        DateResult getDateOfBirth() {
            // The date comes back as a DateResult object built on the native side, not as a handle
            // to wrap.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Get full name of document owner extracted from document
         *
         * @return the owner's full name
         */
        @NonNull
        public String getFullName() {
            // Each text getter below follows the same pattern: a single native read keyed by this
            // result's context.
            return fullNameNativeGet(getNativeContext());
        }


        /**
         * Get address of owner extracted from document
         *
         * @return the owner's address
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Get place of birth of document owner extracted from document
         *
         * @return the owner's place of birth
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }
        /**
         * Get sex of document owner extracted from document
         *
         * @return information about document owner's sex.
         */

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }



        @Nullable
        @Override
        public byte[] serialize() {
            // Serializes only the native result state, since the Java object holds nothing else.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites the native state behind the current handle in place, so the handle itself
            // does not change.
            nativeDeserialize(getNativeContext(), data);
        }
        @Override
        public void destruct(long nativeContext) {
            // Takes the handle as a parameter rather than reading getNativeContext(), so the
            // caller decides which context is released.
            nativeDestruct(nativeContext);
        }

        /**
         * All natives are static and take the handle explicitly, so they act on whatever context
         * is passed, including one that came from another instance.
         */
        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] serializedData);

        private static native void nativeDestruct(long nativeContext);
        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native String fullNameNativeGet(long nativeContext);
        private static native String addressNativeGet(long nativeContext);
        private static native String placeOfBirthNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        @Override
        public Result clone() {
            // Wraps the handle returned by nativeCopy in a new Result, so the clone gets its own
            // handle instead of sharing this one.
            return new Result(nativeCopy(getNativeContext()));
        }
        @Override
        public String toString() {
            // The text is looked up in StringTable by index and does not include any extracted
            // field values.
            return StringTable.get(30390);
        }
        public static void readResultFromParcel(Result r, Parcel p) {
            r.readFromParcel(p);
        }
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel in) {
                // Restoring from a parcel first builds an empty native result with
                // nativeConstruct, so readFromParcel has a context to fill.
                Result result = new Result(nativeConstruct());
                Result.readResultFromParcel(result, in);
                return result;
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

    }

    @Override
    public BruneiTemporaryResidencePermitFrontRecognizer clone() {
        // Copies the native recognizer first; the private constructor then gets the copy's own
        // result context from Entity.
        long newNativeContext = nativeCopy(this.getNativeContext());
        return new BruneiTemporaryResidencePermitFrontRecognizer(newNativeContext);
    }

    public BruneiTemporaryResidencePermitFrontRecognizer() {
        // Every public instance starts from a newly constructed native recognizer, and its Result
        // is derived from that recognizer in the private constructor.
        this(BruneiTemporaryResidencePermitFrontRecognizer.constructNative());
    }

    /**
     * Creates a native recognizer object.
     *
     * @return long representing native recognizer object
     */
    public static long constructNative() {
        // Public so that callers such as the parcel CREATOR can get a native handle before calling
        // a constructor.
        return nativeConstruct();
    }

    @Override
    public void destruct(long nativeRecognizerContext) {
        // Releases the recognizer context that is passed in; the Result keeps its own destruct for
        // its own context.
        nativeDestruct(nativeRecognizerContext);
    }
    @Nullable
    @Override
    public byte[] serialize() {
        // Captures the recognizer settings held in native memory behind the current handle.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity source) {
        // Consuming from itself does nothing; any other source must be the same recognizer type,
        // otherwise IllegalArgumentException is thrown before a mismatched result context reaches
        // native code.
        if (this != source) {
            if (!(source instanceof BruneiTemporaryResidencePermitFrontRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(5864));
            }
            // Only the source's result context is passed, so the source's settings are neither
            // read nor changed here.
            nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
        }
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Each option setter writes directly into native settings, and the paired getter reads
        // them back, so the Java object caches no option values.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Encoding options are separate from the return options below; encoded bytes are read
        // through Result's getEncoded methods.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Controls whether the native side produces a face image, which Result.getFaceImage
        // reports as a non-zero handle.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Controls the full-document image that Result.getFullDocumentImage wraps when its handle
        // is non-zero.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * @param extractDateOfBirth - whether to extract dateOfBirth or not
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        // Each extract flag is stored natively and decides whether the native side fills in the
        // matching Result field.
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * @return whether dateOfBirth is extracted or not
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }


    /**
     * @param extractFullName - whether to extract fullName or not
     */
    public void setExtractFullName(boolean extractFullName) {
        // Paired with shouldExtractFullName and read by the native side when Result.getFullName is
        // filled.
        extractFullNameNativeSet(getNativeContext(), extractFullName);
    }

    /**
     * @return whether fullName is extracted or not
     */
    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }

    /**
     * @param extractAddress - whether to extract address or not
     */
    public void setExtractAddress(boolean extractAddress) {
        // Paired with shouldExtractAddress; the value read back is what native code holds, not a
        // Java copy.
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * @return whether address is extracted or not
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * @param extractPlaceOfBirth - whether to extract placeOfBirth or not
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        // Same native set and get pattern as the other extract flags, here for place of birth.
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * @return whether placeOfBirth is extracted or not
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }
    /**
     * @param extractSex - whether to extract sex or not
     */
    public void setExtractSex(boolean extractSex) {
        // Last extract flag; like the others, it has no Java-side default, only what native code
        // holds.
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * @return whether sex is extracted or not
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }


    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The annotation documents the range 100 to 400, and checkDpiRange is called before the
        // value is written to native settings.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        // Returns whatever DPI native code holds, whether it was set here or restored by
        // deserialize.
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        DpiOptionsUtils.checkDpiRange(dpi);
        // Same range check and call order as setFaceImageDpi, applied to the full-document image.
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // The factors cross to native code as a float array from serializeToArray, and the getter
        // rebuilds them with createFromArray, so both must agree on the array layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the native array on each call.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    private BruneiTemporaryResidencePermitFrontRecognizer(long nativeContext) {
        // The result handle is always derived from the recognizer handle through Entity and is
        // never constructed separately, so recognizer and Result refer to the same native object.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private BruneiTemporaryResidencePermitFrontRecognizer(Parcel in, long nativeContext) {
        // Same wiring as the other private constructor, but the Parcel is also passed to
        // Recognizer so it can restore the saved state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /**
     * Recognizer natives mirror those of Result: construct, copy, serialize and destruct, plus one
     * get and set pair for each option.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] serializedRecognizer);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    /**
     * Receives the result context of another recognizer, as chosen by consumeResultFrom after its
     * type check.
     */
    private static native void nativeConsumeResult(long nativeContext, long recognizerResultNativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDateOfBirth);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);


    private static native void extractFullNameNativeSet(long nativeContext, boolean extractFullName);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);

    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    public static final Parcelable.Creator<BruneiTemporaryResidencePermitFrontRecognizer> CREATOR = new Parcelable.Creator<BruneiTemporaryResidencePermitFrontRecognizer>() {
        public BruneiTemporaryResidencePermitFrontRecognizer createFromParcel(Parcel in) {
            // A fresh native recognizer is constructed before the parcel is read, so the Parcel
            // constructor always has a valid context to restore into.
            return new BruneiTemporaryResidencePermitFrontRecognizer(in, BruneiTemporaryResidencePermitFrontRecognizer.constructNative());
        }

        public BruneiTemporaryResidencePermitFrontRecognizer[] newArray(int size) {
            // Returns an array of nulls for Parcelable, so no native objects are created here.
            return new BruneiTemporaryResidencePermitFrontRecognizer[size];
        }
    };
}
