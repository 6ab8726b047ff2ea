/*
 * Wraps a native recognizer for the front of the MyTentera card behind Java accessors. Every
 * setting and every result field is read or written through a static native method, keyed by the
 * long handle from getNativeContext(), so neither class keeps field values in Java. The
 * recognizer's constructors first obtain a native recognizer handle and then build the Result from
 * the result handle that nativeGetNativeResultContext reports for it. Options are set on the
 * recognizer; the Result getters read back what the native side holds when they are called. Both
 * classes support Parcel transport, byte serialization and cloning through native copy calls.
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
 * Recognizer used for recognition of the front side of the Malaysian MyTentera ID card. See
 * {@link Result} for list of all supported fields
 */
public final class MalaysiaMyTenteraFrontRecognizer extends Recognizer<MalaysiaMyTenteraFrontRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Result of MalaysiaMyTenteraFrontRecognizer
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Wraps an existing native result handle; the base class keeps it, and every getter below
         * reads it back through getNativeContext().
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }


        /**
         * Unparcelling first allocates an empty native result with nativeConstruct and only then
         * fills it from the parcel, so the reading step always has a live handle to write into.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                Result objectResult = new Result(nativeConstruct());
                readResultFromParcel(objectResult, source);
                return objectResult;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };


        /**
         * Native lifecycle: nativeConstruct yields a new handle, nativeCopy yields the handle of a
         * copy used by clone, and nativeDestruct is reached through destruct.
         */
        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);
        private static native long nativeCopy(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] data);

        /**
         * Image getters return a native image handle, where zero means no image; the encoded
         * variants return byte arrays directly.
         */
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native String fullNameNativeGet(long nativeContext);
        private static native String armyNumberNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);
        private static native String religionNativeGet(long nativeContext);
        private static native String fullAddressNativeGet(long nativeContext);

        /**
         * The birth date is returned as a DateResult object built on the native side, not as a raw
         * string like the other fields.
         */
        private static native DateResult birthDateNativeGet(long nativeContext);
        private static native String zipcodeNativeGet(long nativeContext);
        private static native String cityNativeGet(long nativeContext);
        private static native String streetNativeGet(long nativeContext);
        private static native String nricNativeGet(long nativeContext);
        private static native String ownerStateNativeGet(long nativeContext);



        /**
         * Get full name of the card holder
         * @return full name
         */
        @NonNull
        public String getFullName() {
            // Each getter queries the native result on every call and nothing is cached in Java,
            // so the value reflects the native state at the moment of the call.
            return fullNameNativeGet(getNativeContext());
        }

        /**
         * Get army number of the card holder
         * @return army number
         */
        @NonNull
        public String getArmyNumber() {
            return armyNumberNativeGet(getNativeContext());
        }

        /**
         * Get full address of the card holder
         * @return full address
         * @see #getStreet()
         * @see #getZipcode()
         * @see #getCity()
         */
        @NonNull
        public String getFullAddress() {
            return fullAddressNativeGet(getNativeContext());
        }

        /**
         * Get Sex of the card holder
         * @return Sex
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Get religion of the card holder.
         * @return card holder religion
         */
        @NonNull
        public String getReligion() {
            return religionNativeGet(getNativeContext());
        }

        /**
         * Get street of the card holder.
         * @return card holder street
         */
        @NonNull
        public String getStreet() {
            return streetNativeGet(getNativeContext());
        }

        /**
         * Get the birth date as DateResult object.
         * @return card holder's date of birth.
         */
        @NonNull
        public DateResult getBirthDate() {
            return birthDateNativeGet(getNativeContext());
        }

        /**
         * Get zip code of the card holder.
         * @return card holder zip code
         */
        @NonNull
        public String getZipcode() {
            return zipcodeNativeGet(getNativeContext());
        }

        /**
         * Get city of the card holder.
         * @return card holder city
         */
        @NonNull
        public String getCity() {
            return cityNativeGet(getNativeContext());
        }

        /**
         * Get nric of the card holder.
         * @return card holder nric
         */
        @NonNull
        public String getNric() {
            return nricNativeGet(getNativeContext());
        }

        /**
         * Get ownerState of the card holder.
         * @return card holder owner state
         */
        @NonNull
        public String getOwnerState() {
            return ownerStateNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero handle is mapped to null; any other handle is wrapped into an Image by
            // ImageBuilder, with this result passed along.
            long imageContext = faceImageNativeGet(getNativeContext());
            if (imageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(imageContext, true, this);
            } else {
                return null;
            }
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero-means-null rule as the face image, applied to the full document image
            // handle.
            long imageContext = fullDocumentImageNativeGet(getNativeContext());
            if (imageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(imageContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The encoded bytes come straight from the native result, and the method is annotated
            // as never returning null.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites this result's native state in place from the given bytes, such as bytes
            // produced by serialize, rather than creating a new result.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        @Nullable
        public byte[] serialize () {
            // Delegates to the result's own nativeSerialize declared just below; the return is
            // annotated as nullable.
            return nativeSerialize(getNativeContext());
        }
        private static native byte[] nativeSerialize(long _context);

        @Override
        public MalaysiaMyTenteraFrontRecognizer.Result clone() {
            // Wraps the handle returned by nativeCopy in a new Result instead of reusing this
            // result's handle.
            return new MalaysiaMyTenteraFrontRecognizer.Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString () {
            // Returns a fixed StringTable entry, independent of any extracted field values.
            return StringTable.get(35380);
        }

        /**
         * Used by CREATOR after nativeConstruct; it expects an already constructed result and
         * fills it through the inherited readFromParcel.
         */
        public static void readResultFromParcel(MalaysiaMyTenteraFrontRecognizer.Result emptyResult, Parcel parcel) {
            emptyResult.readFromParcel(parcel);
        }


        @Override
        public void destruct(long nativeContext) {
            // Releases the native result identified by the handle passed in, not the one returned
            // by getNativeContext().
            nativeDestruct(nativeContext);
        }

    }


    /**
     * The Result is bound to the result handle that the native side reports for this recognizer's
     * handle, so reading the result reads this recognizer's native output.
     */
    private MalaysiaMyTenteraFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private MalaysiaMyTenteraFrontRecognizer(Parcel source, long nativeContext) {
        // Same binding as the other constructor; the parcel is also handed to the base
        // constructor, after the native handle already exists.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), source);
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the native recognizer for the given handle.
        nativeDestruct(nativeContext);
    }


    public static final Parcelable.Creator<MalaysiaMyTenteraFrontRecognizer> CREATOR = new Parcelable.Creator<MalaysiaMyTenteraFrontRecognizer>() {
        @Override
        public MalaysiaMyTenteraFrontRecognizer createFromParcel(Parcel source) {
            // A fresh native recognizer is constructed first; the private constructor then applies
            // the parcel contents to it.
            return new MalaysiaMyTenteraFrontRecognizer(source, constructNativeContext());
        }

        @Override
        public MalaysiaMyTenteraFrontRecognizer[] newArray(int size) {
            return new MalaysiaMyTenteraFrontRecognizer[size];
        }
    };

    /**
     * Create new instance of MalaysiaMyTenteraFrontRecognizer
     */
    public MalaysiaMyTenteraFrontRecognizer() {
        // Allocates a new native recognizer with default settings and goes through the private
        // constructor, which also creates the bound Result.
        this(nativeConstruct());
    }

    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    /**
     * Takes this recognizer's handle and the other recognizer's result handle, as passed by
     * consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long otherRecognizerNativeContext);
    private static native long nativeCopy(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] data);


    /**
     * Each setting is a get/set pair of native calls on the recognizer handle; the Java methods
     * below only forward to them.
     */
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean enabled);

    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encode);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean enabled);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] serializedFactors);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);

    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean checkGlare);

    private static native boolean extractFullNameAndAddressNativeGet(long nativeContext);
    private static native void extractFullNameAndAddressNativeSet(long nativeContext, boolean extract);

    private static native boolean extractReligionNativeGet(long nativeContext);
    private static native void extractReligionNativeSet(long nativeContext, boolean extract);


    @Override
    public void consumeResultFrom(@NonNull Entity otherRecognizer) {
        // Passing this recognizer returns at once; another MalaysiaMyTenteraFrontRecognizer has
        // its result handle passed to nativeConsumeResult; any other Entity type throws
        // IllegalArgumentException.
        if (this == otherRecognizer) {
            return;
        } else if (otherRecognizer instanceof MalaysiaMyTenteraFrontRecognizer) {
            nativeConsumeResult(getNativeContext(), otherRecognizer.getResult().getNativeContext());
        } else {
            throw new IllegalArgumentException(StringTable.get(1868));
        }
    }

    /**
     * Extraction toggles specific to this document type; the flag is stored only on the native
     * side and read back from there.
     */
    public boolean shouldExtractFullNameAndAddress() {
        return extractFullNameAndAddressNativeGet(getNativeContext());
    }

    public void setExtractFullNameAndAddress(boolean extractFullNameAndAddress) {
        extractFullNameAndAddressNativeSet(getNativeContext(), extractFullNameAndAddress);
    }

    /**
     * Reads the religion extraction flag from the native recognizer.
     */
    public boolean shouldExtractReligion() {
        return extractReligionNativeGet(getNativeContext());
    }

    public void setExtractReligion(boolean extractReligion) {
        extractReligionNativeSet(getNativeContext(), extractReligion);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The annotated range is 100 to 400; the value goes through DpiOptionsUtils.checkDpiRange
        // first, so the native setter runs only if that check returns normally.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same range rule as the face image DPI: DpiOptionsUtils.checkDpiRange runs before the
        // native setter is reached.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Extension factors cross the native boundary as a float array; createFromArray rebuilds
        // them here, and the setter uses serializeToArray, so both must agree on the array layout.
        return ImageExtensionFactors.createFromArray(
                fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // Stores the factors natively as the flattened array produced by serializeToArray.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldDetectGlare() {
        // Glare detection flag, kept only on the native side.
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Replaces the recognizer's native settings in place from the given bytes, such as bytes
        // produced by serialize.
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    @Nullable
    public byte[] serialize () {
        // Delegates to the recognizer's own nativeSerialize declared just below; the return is
        // annotated as nullable.
        return nativeSerialize(getNativeContext());
    }
    private static native byte[] nativeSerialize(long _context);



    @Override
    public MalaysiaMyTenteraFrontRecognizer clone() {
        // Builds a new recognizer around a copied native handle through the private constructor,
        // so the clone also gets its own Result bound to the copy's result handle.
        return new MalaysiaMyTenteraFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Public entry to nativeConstruct, used by CREATOR so that a native handle exists before the
     * parcel is applied.
     */
    public static long constructNativeContext() {
        return nativeConstruct();
    }

    static {
        // Loads the native library when the class is initialised, before any of its native methods
        // can be called.
        NativeLibraryLoader.ensureLoaded();
    }
}
