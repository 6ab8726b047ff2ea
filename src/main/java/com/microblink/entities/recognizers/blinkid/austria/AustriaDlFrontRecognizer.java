/*
 * Exposes the front-side Austrian driving licence recognizer to Java as a thin wrapper around a
 * native object. Every setting and every result field passes through a static native method that
 * takes the long handle from getNativeContext(), so no value is cached on the Java side. A
 * recognizer is built by first creating a native recognizer and then wrapping the native result
 * handle that belongs to it in a Result. The Result getters therefore read whatever the
 * recognizer's native side last extracted. Callers set options (glare detection, which images to
 * return or encode, their DPI, frame extension, which text fields to extract) before recognition
 * runs, and read the Result afterwards. Parcelling, cloning, serialization and consumeResultFrom
 * all hand the work to native copy and serialize routines.
 */
package com.microblink.entities.recognizers.blinkid.austria;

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

import strings.StringTable;

/**
 * Recognizer for the front side of Austrian driving licences.
 */
public final class AustriaDlFrontRecognizer extends Recognizer<AustriaDlFrontRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    /**
     * Class containing all information that can be obtained from scanning
     * the front side of Austrian driving licences.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {


        /**
         * Rebuilds a Result from a parcel in two steps. It allocates a brand-new native result
         * first, so the object has a handle before the inherited readFromParcel writes the
         * parcelled data into it.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel p) {
                Result result = new Result(nativeConstruct());
                // Filling comes after construction because readFromParcel works on the native
                // context that nativeConstruct just allocated.
                fillFromParcel(result, p);
                return result;
            }

            @Override
            public Result[] newArray(int arg0) {
                // Per the Parcelable.Creator contract, this returns an array of the given length
                // filled with nulls.
                return new Result[arg0];
            }
        };

        /**
         * Public and static so an already constructed Result can be refilled from a parcel, not
         * only one made by CREATOR; it only delegates to the inherited readFromParcel.
         */
        public static void fillFromParcel(Result result, Parcel p) {
            result.readFromParcel(p);
        }

        /**
         * Returns authority that issued the document.
         *
         * @return issuing authority string from the document
         */
        @NonNull
        public String getIssuingAuthority() {
            // Reads the value from native memory on every call, so two calls on either side of
            // another recognition pass can return different strings.
            return issuingAuthorityNativeGet(getNativeContext());
        }

        /**
         * Returns issuing authority that is present on a document (raw result).
         *
         * @return issuing authority string from the document
         */
        @NonNull
        private static native String issuingAuthorityNativeGet( long instanceHandle );

        /**
         * Returns licence number of the document.
         *
         * @return licence number string from the document
         */
        @NonNull
        public String getLicenceNumber() {
            // Same pattern as the other text getters: the handle goes to the native reader each
            // time and nothing is stored in a Java field.
            return licenceNumberNativeGet(getNativeContext());
        }

        /**
         * Returns licence number that is present on a document (raw result).
         *
         * @return licence number string from the document
         */
        @NonNull
        private static native String licenceNumberNativeGet( long instanceHandle );

        /**
         * Returns the date of expiry of the document.
         *
         * @return date of expiry of the document
         * @see DateResult
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            // The DateResult object is produced entirely by the native reader; this method adds no
            // parsing or validation of its own.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Returns expiration date of the document (raw result).
         *
         * @return expiration date of the document
         */
        @NonNull
        private static native DateResult dateOfExpiryNativeGet( long instanceHandle );

        /**
         * Returns the date of issue of the document.
         *
         * @return date of issue of the document
         * @see DateResult
         */
        @NonNull
        public DateResult getDateOfIssue() {
            // The value is fetched again from the native result on every call rather than copied
            // once at construction.
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Returns date of issue of the document (raw result).
         *
         * @return date of issue of the document
         */
        @NonNull
        private static native DateResult dateOfIssueNativeGet( long instanceHandle );

        /**
         * Returns the date of birth of the document holder.
         *
         * @return date of birth of the document holder
         * @see DateResult
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The value comes from the same native result object that the recognizer fills during
            // scanning.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Returns date of birth of document holder (raw result).
         *
         * @return date of birth of document holder
         */
        @NonNull
        private static native DateResult dateOfBirthNativeGet( long instanceHandle );

        /**
         * Returns document holder's vehicle categories.
         *
         * @return string that contains document holder's vehicle categories
         */
        @NonNull
        public String getVehicleCategories() {
            // The string is returned exactly as the native side formats it; the Java code does not
            // split it into separate categories.
            return vehicleCategoriesNativeGet(getNativeContext());
        }

        /**
         * Returns document holder's vehicle categories (raw result).
         *
         * @return string that contains document holder's vehicle categories
         */
        @NonNull
        private static native String vehicleCategoriesNativeGet( long instanceHandle );

        /**
         * Returns place of birth of document holder.
         *
         * @return string that contains place of birth of document holder
         */
        @NonNull
        public String getPlaceOfBirth() {
            // Like the other text fields, this is read through the current native handle, so it
            // reflects the most recent native state.
            return placeOfBirthNativeGet(getNativeContext());
        }

        /**
         * Returns place of birth of the document holder (raw result).
         *
         * @return place of birth of the document holder
         */
        @NonNull
        private static native String placeOfBirthNativeGet( long instanceHandle );

        /**
         * Returns the name of the personal document holder.
         *
         * @return name of the personal document holder
         */
        @NonNull
        public String getName() {
            // Reads the surname-style name field from the native result; the first name comes from
            // a separate native reader.
            return nameNativeGet(getNativeContext());
        }

        /**
         * Returns name of personal document holder (raw result).
         *
         * @return name of personal document holder
         */
        @NonNull
        private static native String nameNativeGet( long instanceHandle );

        /**
         * Returns the first name of the personal document holder.
         *
         * @return first name of the personal document holder
         */
        @NonNull
        public String getFirstName() {
            // This is a separate native field from getName, so the two can be enabled or disabled
            // independently through the recognizer's extract flags.
            return firstNameNativeGet(getNativeContext());
        }

        /**
         * Returns first name of personal document holder (raw result).
         *
         * @return first name of personal document holder
         */
        @NonNull
        private static native String firstNameNativeGet( long instanceHandle );

        /**
         * Returns image of the document face, or null if there is none.
         *
         * @return image of the document face
         */
        @Override
        @Nullable
        public Image getFaceImage() {
            // A native handle of 0 is the sentinel for "no face image". For example, a handle of 0
            // returns null, while any non-zero handle is wrapped into an Image by ImageBuilder
            // together with this Result.
            long nativeHandle = faceImageNativeGet(getNativeContext());
            if (nativeHandle != 0) {
                // Passes this Result along with the handle, so the built Image is tied to the
                // result object it came from.
                return ImageBuilder.buildImageFromNativeContext(nativeHandle, true, this);
            }
            return null;
        }

        /**
         * Returns the encoded bytes the native side holds. Whether encoding happens at all is
         * decided by the recognizer's setEncodeFaceImage before scanning.
         */
        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // This always goes through native code; the @NonNull contract is kept by the native
            // getter, not by a check here.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // Relies on the recognizer's setEncodeFullDocumentImage flag, which decides whether
            // native code produces these bytes.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            // Relies on the recognizer's setEncodeSignatureImage flag, which decides whether
            // native code produces these bytes.
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        /**
         * Returns native handle of the document face image, or 0 if there is none.
         *
         * @return native handle of the document face image
         */
        private static native long faceImageNativeGet( long instanceHandle );

        /**
         * Returns full document image, or null if there is none.
         *
         * @return full document image
         */
        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Uses the same zero-handle rule as getFaceImage: 0 yields null, and any other value
            // is wrapped through ImageBuilder.
            long nativeHandle = fullDocumentImageNativeGet(getNativeContext());
            if (nativeHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeHandle, true, this);
            }
            // Reached only when the native getter reports handle 0.
            return null;
        }

        /**
         * Returns native handle of the full document image, or 0 if there is none.
         *
         * @return native handle of the full document image
         */
        private static native long fullDocumentImageNativeGet( long instanceHandle );

        /**
         * Returns image containing document holder's signature, or null if there is none.
         *
         * @return image containing document holder's signature
         */
        @Override
        @Nullable
        public Image getSignatureImage() {
            // Uses the same zero-handle rule as the other image getters: 0 yields null, and any
            // other value is wrapped through ImageBuilder.
            long nativeHandle = signatureImageNativeGet(getNativeContext());
            if (nativeHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeHandle, true, this);
            }
            // Reached only when the native getter reports handle 0.
            return null;
        }

        /**
         * Returns native handle of the signature image, or 0 if there is none.
         *
         * @return native handle of the signature image
         */
        private static native long signatureImageNativeGet( long instanceHandle );

        /**
         * Returns the encoded face image.
         *
         * @return encoded face image
         */
        private static native byte[] encodedFaceImageNativeGet( long instanceHandle );

        /**
         * Returns the encoded full document image.
         *
         * @return encoded full document image
         */
        private static native byte[] encodedFullDocumentImageNativeGet( long instanceHandle );

        /**
         * Returns the encoded signature image.
         *
         * @return encoded signature image
         */
        private static native byte[] encodedSignatureImageNativeGet( long instanceHandle );

        /**
         * Wraps a native result handle that already exists. The callers are CREATOR (a freshly
         * constructed handle), clone (a native copy) and the recognizer constructors (the handle
         * that belongs to the recognizer's native object).
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the native result behind the given handle. Any getter called with that handle
            // afterwards would operate on released native memory.
            nativeDestruct(nativeContext);
        }

        private static native long nativeConstruct();

        private static native void nativeDestruct( long instanceHandle );

        @Override
        public Result clone() {
            // Produces an independent Result by deep-copying the native object. Changes to the
            // copy's native data do not reach this instance, and the reverse is also true.
            return new Result(nativeCopy(getNativeContext()));
        }

        private static native long nativeCopy( long instanceHandle );

        @Override
        public String toString() {
            // Returns a fixed string looked up from StringTable by key. It does not describe any
            // field values, so it cannot be used to inspect the result's contents.
            return StringTable.get(29092);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // Delegates entirely to native serialization. It may return null, as the annotation
            // allows, and callers must handle that case.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites this result's native data in place with the given bytes; the handle stays
            // the same.
            nativeDeserialize(getNativeContext(), data);
        }

        /**
         * Returns serialized result data.
         */
        private static native byte[] nativeSerialize( long instanceHandler );

        /**
         * Deserializes result data onto this native result object.
         */
        private static native void nativeDeserialize( long instanceHandler, byte[] source );
    }


    static {
        // Runs once when the class is initialized so the native library is loaded before the
        // recognizer's native methods are called. Without it, those calls would fail with
        // UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Creates a new instance of recognizer using default settings.
     */
    public AustriaDlFrontRecognizer() {
        // Allocates a native recognizer with default settings, then hands it to the private
        // constructor, which also wraps that recognizer's result.
        this(nativeConstruct());
    }

    /**
     * Creates recognizer instances from a parcel, which is needed when the recognizer
     * is parceled between activities.
     */
    public static final Parcelable.Creator<AustriaDlFrontRecognizer> CREATOR = new Parcelable.Creator<AustriaDlFrontRecognizer>() {
        // Allocates a fresh native recognizer first and then lets the base constructor restore the
        // parcelled state onto it. Each unparcelled instance therefore owns its own native object.
        @Override
        public AustriaDlFrontRecognizer createFromParcel(Parcel p) {
            return new AustriaDlFrontRecognizer(p, createNativeContext());
        }

        @Override
        public AustriaDlFrontRecognizer[] newArray(int arg0) {
            return new AustriaDlFrontRecognizer[arg0];
        }
    };

    @Override
    public void destruct(long nativeContext) {
        // Releases the native recognizer for the given handle through its own nativeDestruct,
        // which is separate from Result's.
        nativeDestruct(nativeContext);
    }

    /**
     * Returns a handle to a new native recognizer. Both the default constructor and
     * createNativeContext depend on it.
     */
    private static native long nativeConstruct();

    private AustriaDlFrontRecognizer(long nativeContext) {
        // The Result receives the result handle that comes from this recognizer's native context,
        // not a separate allocation. This link is why the Result getters see what the recognizer
        // extracted.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private AustriaDlFrontRecognizer(Parcel p, long nativeContext) {
        // Identical wiring to the handle-only constructor, except that the parcel is also passed
        // up so the base class can restore state from it.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), p);
    }

    private static native void nativeDestruct( long instanceHandler );

    @Override
    public AustriaDlFrontRecognizer clone() {
        // Copies the whole native recognizer, including its settings, then wraps the copy through
        // the private constructor so the clone gets its own linked Result.
        return new AustriaDlFrontRecognizer(nativeCopy(getNativeContext()));
    }

    private static native long nativeCopy( long instanceHandler );

    @Override
    @Nullable
    public byte[] serialize() {
        // Serializes the recognizer's native state into bytes and may return null. This is
        // separate from the Result's serialize method.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Writes the deserialized state into the existing native recognizer rather than creating a
        // new one.
        nativeDeserialize(getNativeContext(), data);
    }

    private static native byte[] nativeSerialize( long instanceHandler );

    private static native void nativeDeserialize( long instanceHandler, byte[] source );

    /**
     * Copies result from the provided recognizer to this recognizer
     *
     * @param source recognizer from which data should be copied
     */
    @Override
    public void consumeResultFrom( @NonNull Entity source ) {
        // Three cases are handled. The same instance returns immediately with nothing copied.
        // Another AustriaDlFrontRecognizer has its result copied natively. Any other entity,
        // including null because null fails instanceof, throws IllegalArgumentException.
        if(this==source) {
            return;
        } else if(source instanceof AustriaDlFrontRecognizer) {
            // Sends this recognizer's handle together with the source's result handle, not the
            // source recognizer handle, so only the result data is taken over and the settings are
            // left alone.
            nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
            return;
        } else {
            // The exception message is looked up from StringTable and is not built from the
            // argument.
            throw new IllegalArgumentException(StringTable.get(6293));
        }
    }

    private static native void nativeConsumeResult( long instanceHandler, long sourceResultHandler );

    /**
     * Public factory for a raw native recognizer handle, used by CREATOR. Each call allocates a
     * new native object that only becomes managed once it is passed to a constructor.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public boolean shouldDetectGlare() {
        // Reads the current native flag on each call; there is no Java copy of the setting.
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Returns whether glare detection is turned on or off.
     * For more information see {@link GlareDetectorOptions}.
     *
     * @return true if glare detection is enabled, false otherwise.
     */
    private static native boolean detectGlareNativeGet( long instanceHandle );

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Takes effect on the native recognizer at once, so it should be set before recognition
        // begins.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Configures whether glare detection should be turned on or off.
     * For more information see {@link GlareDetectorOptions}.
     *
     * @param detectGlare if true, glare detection will be enabled, otherwise it will be disabled.
     */
    private static native void detectGlareNativeSet( long instanceHandle, boolean detectGlare );

    @Override
    public boolean shouldReturnFaceImage() {
        // Reports the native return-face-image flag as currently stored.
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Returns whether or not the image of the document face should be extracted for this recognizer.
     *
     * @return true if the image of the document face should be extracted for this recognizer, false otherwise.
     */
    private static native boolean returnFaceImageNativeGet( long instanceHandle );

    @Override
    public void setReturnFaceImage(boolean shouldReturnFaceImage) {
        // Controls whether the native side keeps a face image that Result.getFaceImage can later
        // wrap.
        returnFaceImageNativeSet(getNativeContext(), shouldReturnFaceImage);
    }

    /**
     * Configure whether or not the image of the document face should be returned.
     *
     * @param shouldReturnFaceImage set true if you want image of the document face to be returned.
     *                              Otherwise, set false.
     */
    private static native void returnFaceImageNativeSet( long instanceHandle, boolean shouldReturnFaceImage );

    @Override
    public boolean shouldEncodeFaceImage() {
        // Each encode getter forwards to its own native flag; the three flags are independent of
        // one another.
        return encodeFaceImageNativeGet(getNativeContext());
    }
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }
    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Returns encoding settings for face image.
     *
     * @return true if recognizer will encode face image, false otherwise
     */
    private static native boolean encodeFaceImageNativeGet( long instanceHandle );
    /**
     * Native reader for the full-document encode flag that shouldEncodeFullDocumentImage returns.
     */
    private static native boolean encodeFullDocumentImageNativeGet( long instanceHandle );
    /**
     * Native reader for the signature encode flag that shouldEncodeSignatureImage returns.
     */
    private static native boolean encodeSignatureImageNativeGet( long instanceHandle );

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Only changes the encode setting. Whether a face image exists at all is controlled
        // separately by setReturnFaceImage.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * Configure the recognizer to encode the extracted face image.
     * For later access see {@link Result#getEncodedFaceImage()}.
     *
     * @param encodeFaceImage set to {@code true} if you want recognizer to encode face image
     */
    private static native void encodeFaceImageNativeSet( long instanceHandle, boolean encodeFaceImage );

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Only changes the encode setting for the full document image; the return flag for that
        // image is set separately.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Configure the recognizer to encode the extracted full document image.
     * For later access see {@link Result#getEncodedFullDocumentImage()}.
     *
     * @param encodeFullDocumentImage set to {@code true} if you want recognizer to encode full document image
     */
    private static native void encodeFullDocumentImageNativeSet( long instanceHandle, boolean encodeFullDocumentImage );

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Only changes the encode setting for the signature image; the return flag for that image
        // is set separately.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * Configure the recognizer to encode the extracted signature image.
     * For later access see {@link Result#getEncodedSignatureImage()}.
     *
     * @param encodeSignatureImage set to {@code true} if you want recognizer to encode signature image
     */
    private static native void encodeSignatureImageNativeSet( long instanceHandle, boolean encodeSignatureImage );

    @Override
    public boolean shouldReturnFullDocumentImage() {
        // Reads the native flag; the value is not stored in Java.
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Returns whether or not the full document image should be extracted for this recognizer.
     *
     * @return true if the full document image should be extracted for this recognizer, false otherwise.
     */
    private static native boolean returnFullDocumentImageNativeGet( long instanceHandle );
    @Override
    public void setReturnFullDocumentImage(boolean shouldReturnFullDocumentImage) {
        // Controls whether Result.getFullDocumentImage can find a non-zero native handle after
        // scanning.
        returnFullDocumentImageNativeSet(getNativeContext(), shouldReturnFullDocumentImage);
    }

    /**
     * Configure whether or not the full document image should be returned in the result.
     *
     * @param shouldReturnFullDocumentImage set true if you want full document image to be returned. Otherwise,
     *                                      set false.
     */
    private static native void returnFullDocumentImageNativeSet( long instanceHandle, boolean shouldReturnFullDocumentImage );

    @Override
    public boolean shouldReturnSignatureImage() {
        // Reads the native flag that says whether the signature image is returned.
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Gets whether or not the image containing signature should be returned.
     *
     * @return true if image containing signature should be returned, false otherwise.
     */
    private static native boolean returnSignatureImageNativeGet( long instanceHandle );

    @Override
    public void setReturnSignatureImage(boolean shouldReturnSignatureImage) {
        // Controls whether Result.getSignatureImage can find a non-zero native handle after
        // scanning.
        returnSignatureImageNativeSet(getNativeContext(), shouldReturnSignatureImage);
    }

    /**
     * Sets whether or not image containing signature should be returned.
     *
     * @param shouldReturnSignatureImage should the image containing signature be returned.
     */
    private static native void returnSignatureImageNativeSet( long instanceHandle, boolean shouldReturnSignatureImage );

    @Override
    public int getFaceImageDpi() {
        // Each image type keeps its own DPI value natively; this one reads the face image DPI.
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public int getFullDocumentImageDpi() {
        // Read independently from the face and signature DPI values.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public int getSignatureImageDpi() {
        // Read independently from the face and full-document DPI values.
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /**
     * Gets DPI for images extracted from the document.
     * For more information see {@link FaceImageDpiOptions}.
     *
     * @return DPI for images extracted from the document
     */
    private static native int faceImageDpiNativeGet( long instanceHandle );
    /**
     * Native reader backing getFullDocumentImageDpi.
     */
    private static native int fullDocumentImageDpiNativeGet( long instanceHandle );
    /**
     * Native reader backing getSignatureImageDpi.
     */
    private static native int signatureImageDpiNativeGet( long instanceHandle );

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
        // The range check runs before the native write. The @IntRange annotation only informs
        // static analysis, so a value such as 50 is not stopped by it at run time, and this call
        // is the runtime guard.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // This has the same check-then-write order as the face DPI setter, with the same 100 to
        // 400 bounds given in the annotation.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int signatureImageDpi) {
        // This has the same check-then-write order as the other DPI setters.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    /**
     * Sets DPI for extracted document images.
     * For more information see {@link FaceImageDpiOptions}.
     *
     * @param faceImageDpi DPI for extracted images
     */
    private static native void faceImageDpiNativeSet( long instanceHandle, int faceImageDpi );
    /**
     * Native writer for the full-document DPI, reached only after checkDpiRange.
     */
    private static native void fullDocumentImageDpiNativeSet( long instanceHandle, int fullDocumentImageDpi );
    /**
     * Native writer for the signature DPI, reached only after checkDpiRange.
     */
    private static native void signatureImageDpiNativeSet( long instanceHandle, int signatureImageDpi );

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Native code keeps the factors as a float array. This method turns that array into an
        // ImageExtensionFactors object, so the array layout must match what createFromArray
        // expects.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // Flattens the factors with serializeToArray, which is the inverse of createFromArray in
        // the getter. A null argument fails with NullPointerException before any native call.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    /**
     * Returns factors by which the document frame in each dimension should
     * be grown. For more info see {@link FullDocumentImageExtensionOptions}.
     *
     * @return factors by which the document frame should be extended in
     * each direction
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet( long instanceHandle );

    /**
     * Sets factors by which the document frame in each dimension should
     * be grown. For more info see {@link FullDocumentImageExtensionOptions}.
     *
     * @param fullDocumentImageExtensionFactors factors by which the document frame should
     *                                          be extended in each direction
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet( long instanceHandle, float[] fullDocumentImageExtensionFactors );

    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Reads back the native flag that says whether the date of issue is extracted.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Returns true if date of issue field should
     * be extracted by the recognizer.
     *
     * @return return value of extract date of issue setting
     */
    private static native boolean extractDateOfIssueNativeGet( long instanceHandle );

    /**
     * If set to true, date of issue field will be
     * extracted by the recognizer.
     *
     * @param extractDateOfIssue set value of extract date of issue setting
     */
    private static native void extractDateOfIssueNativeSet( long instanceHandle, boolean extractDateOfIssue );

    /**
     * Decides whether native recognition fills the field that Result.getDateOfExpiry reads.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Reads the native setting each time; there is no Java copy to fall out of sync with it.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Returns true if date of expiry field should
     * be extracted by the recognizer.
     *
     * @return return value of extract date of expiry setting
     */
    private static native boolean extractDateOfExpiryNativeGet( long instanceHandle );

    /**
     * If set to true, date of expiry field will be
     * extracted by the recognizer.
     *
     * @param extractDateOfExpiry set value of extract date of expiry setting
     */
    private static native void extractDateOfExpiryNativeSet( long instanceHandle, boolean extractDateOfExpiry );

    /**
     * Decides whether native recognition fills the field that Result.getIssuingAuthority reads.
     */
    public void setExtractIssuingAuthority(boolean extractIssuingAuthority) {
        extractIssuingAuthorityNativeSet(getNativeContext(), extractIssuingAuthority);
    }

    /**
     * Reads back the native issuing-authority extraction flag.
     */
    public boolean shouldExtractIssuingAuthority() {
        return extractIssuingAuthorityNativeGet(getNativeContext());
    }

    /**
     * Returns true if issuing authority field should
     * be extracted by the recognizer.
     *
     * @return return value of extract issuing authority setting
     */
    private static native boolean extractIssuingAuthorityNativeGet( long instanceHandle );

    /**
     * If set to true, issuing authority field will be
     * extracted by the recognizer.
     *
     * @param extractIssuingAuthority set value of extract issuing authority setting
     */
    private static native void extractIssuingAuthorityNativeSet( long instanceHandle, boolean extractIssuingAuthority );

    /**
     * Controls the name field on its own; the first name has a separate flag through
     * setExtractFirstName.
     */
    public void setExtractName(boolean extractName) {
        extractNameNativeSet(getNativeContext(), extractName);
    }

    /**
     * Reads back the native name extraction flag.
     */
    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /**
     * Returns true if name field should
     * be extracted by the recognizer.
     *
     * @return return value of extract name setting
     */
    private static native boolean extractNameNativeGet( long instanceHandle );

    /**
     * If set to true, name field will be
     * extracted by the recognizer.
     *
     * @param extractName set value of extract name setting
     */
    private static native void extractNameNativeSet( long instanceHandle, boolean extractName );

    /**
     * Controls the first-name field on its own, separately from setExtractName.
     */
    public void setExtractFirstName(boolean extractFirstName) {
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }

    /**
     * Reads back the native first-name extraction flag.
     */
    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    /**
     * Returns true if first name field should
     * be extracted by the recognizer.
     *
     * @return return value of extract first name setting
     */
    private static native boolean extractFirstNameNativeGet( long instanceHandle );

    /**
     * If set to true, first name field will be
     * extracted by the recognizer.
     *
     * @param extractFirstName set value of extract first name setting
     */
    private static native void extractFirstNameNativeSet( long instanceHandle, boolean extractFirstName );

    /**
     * Decides whether native recognition fills the field that Result.getDateOfBirth reads.
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Reads back the native date-of-birth extraction flag.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Returns true if date of birth field should
     * be extracted by the recognizer.
     *
     * @return return value of extract date of birth setting
     */
    private static native boolean extractDateOfBirthNativeGet( long instanceHandle );

    /**
     * If set to true, date of birth field will be
     * extracted by the recognizer.
     *
     * @param extractDateOfBirth set value of extract date of birth setting
     */
    private static native void extractDateOfBirthNativeSet( long instanceHandle, boolean extractDateOfBirth );

    /**
     * Decides whether native recognition fills the field that Result.getPlaceOfBirth reads.
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Reads back the native place-of-birth extraction flag.
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Returns true if place of birth field should
     * be extracted by the recognizer.
     *
     * @return return value of extract place of birth setting
     */
    private static native boolean extractPlaceOfBirthNativeGet( long instanceHandle );

    /**
     * If set to true, place of birth field will be
     * extracted by the recognizer.
     *
     * @param extractPlaceOfBirth set value of extract place of birth setting
     */
    private static native void extractPlaceOfBirthNativeSet( long instanceHandle, boolean extractPlaceOfBirth );

    /**
     * Decides whether native recognition fills the string that Result.getVehicleCategories reads.
     */
    public void setExtractVehicleCategories(boolean extractVehicleCategories) {
        extractVehicleCategoriesNativeSet(getNativeContext(), extractVehicleCategories);
    }

    /**
     * Reads back the native vehicle-categories extraction flag, as the other extraction getters
     * do.
     */
    public boolean shouldExtractVehicleCategories() {
        return extractVehicleCategoriesNativeGet(getNativeContext());
    }

    /**
     * Returns true if vehicle categories field should
     * be extracted by the recognizer.
     *
     * @return return value of extract vehicle categories setting
     */
    private static native boolean extractVehicleCategoriesNativeGet( long instanceHandle );

    /**
     * If set to true, vehicle categories field will be
     * extracted by the recognizer.
     *
     * @param extractVehicleCategories set value of extract vehicle categories setting
     */
    private static native void extractVehicleCategoriesNativeSet( long instanceHandle, boolean extractVehicleCategories );

}
