/*
 * Wraps a native recognizer for the front of a Slovenian identity card behind a Java API. Every
 * option getter and setter forwards to a static native function, keyed by the handle from
 * getNativeContext(), so the Java object keeps no option values in fields of its own. The nested
 * Result is built over a result handle looked up from the recognizer's handle, and its getters
 * read fields, images and encoded bytes through native calls in the same way. Cloning,
 * serializing, parceling and merging results all go through native calls too, which is why the
 * native library must be loaded in the static block before any of them run.
 */
package com.microblink.entities.recognizers.blinkid.slovenia;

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
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Recognizer for the front side of the Slovenian ID card.
 */
public final class SloveniaIdFrontRecognizer extends Recognizer<SloveniaIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    static {
        // Class initialization runs this before any constructor or static method of the class.
        // Because of that, nativeConstruct reached from the public constructor, createNativeHandle
        // or CREATOR always finds the library loaded.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Every construction path ends here or in the parcel constructor below. In both, the Result is
     * created over the handle that nativeGetNativeResultContext returns for this recognizer's
     * handle, so the result is tied to the recognizer's native object and does not get a handle of
     * its own.
     */
    private SloveniaIdFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Only CREATOR calls this. The handle already exists when the superclass receives the parcel,
     * so whatever the superclass reads from the parcel can be applied to a live native object.
     */
    private SloveniaIdFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Constructor.
     */
    public SloveniaIdFrontRecognizer() {
        // Allocates a native handle and delegates, so the result is bound exactly as in the
        // private constructor.
        this(nativeConstruct());
    }

    @Override
    public SloveniaIdFrontRecognizer clone() {
        // Wraps the new handle returned by nativeCopy, so the clone's Result is looked up again
        // from that handle and is not shared with this recognizer's Result object.
        return new SloveniaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Creates a new native recognizer handle.
     */
    public static long createNativeHandle() {
        // Performs the same allocation as the public constructor but does not wrap it. CREATOR
        // uses it to get the handle it passes to the parcel constructor.
        return nativeConstruct();
    }

    @Override
    public boolean shouldDetectGlare() {
        // Like every option accessor in this class, this reads the native object directly, so the
        // value always reflects the latest native setter call on this handle.
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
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
        // The range check runs before the native store, so checkDpiRange handles a value such as
        // 50 or 500 before native code sees it. @IntRange is only a lint hint and does not stop
        // such values at runtime.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // Applies the same 100–400 DPI check as the face image setter, before the value is stored
        // natively.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side keeps the factors as a float array. createFromArray rebuilds an
        // ImageExtensionFactors from that array on every call, and the setter below stores them
        // with the inverse conversion, serializeToArray.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // @NonNull is advisory only. A null argument fails at the serializeToArray call, before
        // anything reaches native code.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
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
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Applies the same 100–400 DPI check as the other image DPI setters.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destruct(long nativeContext) {
        // Takes the handle as a parameter instead of calling getNativeContext(), so the superclass
        // chooses when to release the native object and which handle to release.
        nativeDestruct(nativeContext);
    }

    /**
     * The per-field extraction flags below follow the same pattern: one native boolean per field,
     * read and written through a static native pair. The Result getters for the matching fields
     * are separate native reads on the result handle.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    public boolean shouldExtractGivenNames() {
        return extractGivenNamesNativeGet(getNativeContext());
    }

    public void setExtractGivenNames(boolean extractGivenNames) {
        extractGivenNamesNativeSet(getNativeContext(), extractGivenNames);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    public void setExtractNationality(boolean extractNationality) {
        extractNationalityNativeSet(getNativeContext(), extractNationality);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity recognizer) {
        // Merging a recognizer into itself is skipped, because the source and the target would be
        // the same native object.
        if(this == recognizer) {
            return;
        }
        // Only another SloveniaIdFrontRecognizer is accepted. nativeConsumeResult receives this
        // recognizer's handle together with the other recognizer's result handle, so passing any
        // other Entity type raises IllegalArgumentException with a message from StringTable.
        if(recognizer instanceof SloveniaIdFrontRecognizer) {
            nativeConsumeResult(getNativeContext(), recognizer.getResult().getNativeContext());
        } else {
            throw new IllegalArgumentException(StringTable.getString(18963));
        }
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // The annotation allows a null return. deserialize expects a buffer in the form that this
        // method returns.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] buffer) {
        // Writes into the existing native object and does not create a new recognizer, so it needs
        // a constructed instance whose handle is still live.
        nativeDeserialize(getNativeContext(), buffer);
    }

    /**
     * This class represents the result of SloveniaIdFrontRecognizer.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * The outer recognizer passes a handle derived from its own handle. clone and CREATOR pass
         * handles from nativeCopy and nativeConstruct instead.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Static entry point that lets the nested CREATOR fill a newly constructed result from a
         * parcel.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        @Override
        public Result clone() {
            // Follows the same pattern as the recognizer's clone: a new Result over the handle
            // returned by nativeCopy.
            return new Result(nativeCopy(getNativeContext()));
        }

        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * This flag is read from its own native field, separately from the DateResult that
         * getDateOfExpiry returns.
         */
        public boolean isDateOfExpiryPermanent() {
            return dateOfExpiryPermanentNativeGet(getNativeContext());
        }

        @NonNull
        public String getGivenNames() {
            return givenNamesNativeGet(getNativeContext());
        }

        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A handle value of 0 means no face image, and the method then returns null. A nonzero
            // handle is passed to ImageBuilder together with this result.
            long nativePtr = faceImageNativeGet(getNativeContext());
            if (nativePtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativePtr, true, this);
            }
            return null;
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Follows the same 0-means-absent rule as getFaceImage, here for the full document
            // image.
            long nativePtr = fullDocumentImageNativeGet(getNativeContext());
            if (nativePtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativePtr, true, this);
            }
            return null;
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Follows the same 0-means-absent rule as getFaceImage, here for the signature image.
            long nativePtr = signatureImageNativeGet(getNativeContext());
            if (nativePtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativePtr, true, this);
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Declared @NonNull, unlike the Image getters, which return null when the native
            // handle is 0.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            // Calls Result's own static nativeDestruct, which is a separate member from the
            // recognizer's method of the same name.
            nativeDestruct(nativeContext);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] buffer) {
            nativeDeserialize(getNativeContext(), buffer);
        }

        @NonNull
        @Override
        public String toString() {
            // Returns one fixed StringTable string whatever the field values are, so it does not
            // show the recognized data; read the getters for that.
            return StringTable.getString(41081);
        }

        // region Native methods
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * The image getters return raw native handles as long values, and 0 stands for an absent
         * image, as the Java getters test.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        /**
         * The date and text getters return ready-made Java objects, so the Java side does no
         * conversion.
         */
        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native boolean dateOfExpiryPermanentNativeGet(long nativeContext);

        private static native String givenNamesNativeGet(long nativeContext);

        private static native String nationalityNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String surnameNativeGet(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native long nativeCopy(long nativeContext);

        /**
         * In the shown code, only Result's CREATOR calls this. The Result constructors otherwise
         * take handles supplied from outside.
         */
        private static native long nativeConstruct();

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] buffer);
        // endregion

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                // A result restored from a parcel gets a freshly constructed native result, not
                // one derived from a recognizer handle. The parcel contents are then read into it.
                Result recognizer = new Result(nativeConstruct());
                Result.readResultFromParcel(recognizer, parcel);
                return recognizer;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }

    /**
     * Allocates a handle through createNativeHandle first. The parcel constructor then hands the
     * parcel to the superclass along with that handle.
     */
    public static final Parcelable.Creator<SloveniaIdFrontRecognizer> CREATOR = new Parcelable.Creator<SloveniaIdFrontRecognizer>() {
        @Override
        public SloveniaIdFrontRecognizer createFromParcel(Parcel parcel) {
            return new SloveniaIdFrontRecognizer(parcel, createNativeHandle());
        }

        @Override
        public SloveniaIdFrontRecognizer[] newArray(int size) {
            return new SloveniaIdFrontRecognizer[size];
        }
    };

    // region Native methods
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * The setters for glare, image and extraction options have no Java-side checks apart from the
     * DPI checks made before calling the DPI setters.
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeImage);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);

    private static native boolean extractSurnameNativeGet(long nativeContext);

    private static native void extractGivenNamesNativeSet(long nativeContext, boolean extractGivenNames);

    private static native boolean extractGivenNamesNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractNationalityNativeSet(long nativeContext, boolean extractNationality);

    private static native boolean extractNationalityNativeGet(long nativeContext);

    /**
     * The Java setter calls this only after checkDpiRange has seen the value.
     */
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factorsArray);

    /**
     * Recognizer-level destroy, copy and construct. They share their names with Result's methods
     * but are separate static members of the outer class.
     */
    private static native void nativeDestruct(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native long nativeConstruct();

    /**
     * Receives this recognizer's handle and the other recognizer's result handle, in that order,
     * as consumeResultFrom passes them.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] buffer);
    // endregion
}
