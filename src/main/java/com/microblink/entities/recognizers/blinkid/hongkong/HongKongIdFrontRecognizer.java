/*
 * Wraps a native document recognizer whose settings and scan results live in native memory,
 * addressed by long context handles. Every Java getter and setter passes the handle from
 * getNativeContext to a static native method, so the Java objects keep no copy of any setting or
 * field. Each recognizer is built around one native context and gets a Result bound to the result
 * context taken from that same native object, so reading the result shows whatever the native scan
 * last wrote. Parcel restoring, cloning and serialization each either create a fresh native
 * context or copy one, and then fill it. The static initializer loads the native library before
 * any of these calls can run.
 */
package com.microblink.entities.recognizers.blinkid.hongkong;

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
 * Recognizer used for scanning the front side of the Hong Kong ID documents.
 */
@SuppressWarnings("unused")
public final class HongKongIdFrontRecognizer extends Recognizer<HongKongIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /** Results from HongKongID Front Recognizer */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Restores a standalone Result from a parcel: a new native result context is allocated
         * first, then readResultFromParcel fills it, because the parcel data needs a live context
         * to be written into.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                // A result created here owns its own native context instead of sharing one with a
                // recognizer, unlike the Result built in the recognizer's private constructors.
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
         * Creates result bound to the given native context.
         */
        public Result(long nativeContext) {
            // The base class keeps this handle, and getNativeContext returns it to every accessor
            // below, so all reads go to this one native result.
            super(nativeContext);
        }

        /**
         * Gets commercial code.
         * @return commercial code read from the document.
         */
        @NonNull
        public String getCommercialCode() {
            // Each field getter reads native state on every call, and no value is cached in this
            // class, so a second call after more scanning can return a different value.
            return commercialCodeNativeGet(getNativeContext());
        }

        /**
         * Gets date of birth.
         * @return date of birth read from the document.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Gets date of issue.
         * @return date of issue read from the document.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Gets document number.
         * @return document number read from the document.
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Returns the face image.
         * {@link FaceImageOptions#shouldReturnFaceImage()} must be set to
         * <code>true</code> before performing the scan in order for this method
         * to work.
         *
         * @return face image, or <code>null</code> if no face image is available.
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means the native result holds no face image, and the method then
            // returns null instead of wrapping an invalid pointer.
            final long nativeFaceImage = faceImageNativeGet(getNativeContext());
            if (nativeFaceImage != 0L) {
                // The native handle is wrapped into an Image, and this result is passed along with
                // it.
                return ImageBuilder.buildImageFromNativeContext(
                        nativeFaceImage, true, this
                );
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The returned bytes come straight from native state; whether they are filled in
            // depends on the recognizer's face-image encode setting at scan time.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Returns the full document image.
         * {@link FullDocumentImageOptions#shouldReturnFullDocumentImage()} must be set to
         * <code>true</code> before performing the scan in order for this method
         * to work.
         *
         * @return full document image, or <code>null</code> if no full document
         * image is available.
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            final long nativeFullDocImage = fullDocumentImageNativeGet(getNativeContext());
            if (nativeFullDocImage != 0L) {
                // Same zero-handle rule as getFaceImage: a handle of 0 gives null, and any other
                // value is wrapped into an Image tied to this result.
                return ImageBuilder.buildImageFromNativeContext(
                        nativeFullDocImage, true, this
                );
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Gets full name.
         * @return full name read from the document.
         */
        @NonNull
        public String getFullName() {
            return fullNameNativeGet(getNativeContext());
        }

        /**
         * Gets residential status.
         * @return residential status read from the document.
         */
        @NonNull
        public String getResidentialStatus() {
            return residentialStatusNativeGet(getNativeContext());
        }

        /**
         * Gets sex.
         * @return sex read from the document.
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Dumps the whole native result state as bytes; deserialize, given the same bytes,
            // writes them back into an existing context.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites this result's current native context in place rather than allocating a
            // new one, so anything holding this Result sees the restored values.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the native memory behind the given handle; the handle is passed in rather than
            // read from getNativeContext, and it must not be used after this call.
            nativeDestruct(nativeContext);
        }

        @NonNull
        @Override
        public Result clone() {
            // nativeCopy gives back a separate native context, so the clone and the original can
            // be read or destroyed independently.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString() {
            // Returns a fixed entry from StringTable picked by a constant index; it holds none of
            // the scanned field values.
            return StringTable.get(41982);
        }

        /**
         * Static entry used by CREATOR to fill a freshly constructed Result; it only delegates to
         * the base class's readFromParcel.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /**
         * All native accessors are static and take the handle explicitly, so they touch no Java
         * field and work only through the context value passed in.
         */
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native String commercialCodeNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native String documentNumberNativeGet(long nativeContext);
        private static native String fullNameNativeGet(long nativeContext);
        private static native String residentialStatusNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] state);
        private static native long nativeConstruct();
        private static native long nativeCopy(long nativeContext);
        private static native void nativeDestruct(long nativeContext);

    }

    /**
     * Restores a recognizer from a parcel: a native context is built first, then the private
     * parcel constructor binds a Result to it and lets the base class read the parcel into it.
     */
    public static final Parcelable.Creator<HongKongIdFrontRecognizer> CREATOR = new Parcelable.Creator<HongKongIdFrontRecognizer>() {
        @Override
        public HongKongIdFrontRecognizer createFromParcel(Parcel parcel) {
            return new HongKongIdFrontRecognizer(parcel, HongKongIdFrontRecognizer.constructNativeContext());
        }

        @Override
        public HongKongIdFrontRecognizer[] newArray(int size) {
            return new HongKongIdFrontRecognizer[size];
        }
    };

    /**
     * Creates a new instance of HongKongIdFrontRecognizer.
     */
    public HongKongIdFrontRecognizer() {
        // A fresh native context holds the native default settings; the private constructor then
        // binds this recognizer's Result to it.
        this(nativeConstruct());
    }

    /**
     * Creates new copy of this HongKongIdFrontRecognizer.
     */
    @Override
    @NonNull
    public HongKongIdFrontRecognizer clone() {
        // Copies native settings into a new context, and the private constructor gives the copy
        // its own Result bound to that new context's result.
        return new HongKongIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the recognizer's native context; the Result built from it shares that native
        // object.
        nativeDestruct(nativeContext);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity otherRecognizer) {
        // Consuming its own result is a no-op, so the native call never gets the same context as
        // both source and target.
        if (this == otherRecognizer) {
            return;
        }
        // Only another instance of this recognizer type can hand over a result; any other Entity
        // raises IllegalArgumentException with a message taken from StringTable.
        if (!(otherRecognizer instanceof HongKongIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(38917));
        }
        // Passes the other recognizer's result context, not its recognizer context, and the native
        // side writes into this recognizer's state, so this recognizer's Result shows the consumed
        // data afterwards.
        nativeConsumeResult(getNativeContext(), otherRecognizer.getResult().getNativeContext());
    }

    /**
     * Checks whether to extract commercial code.
     * @return whether to extract commercial code.
     */
    public boolean shouldExtractCommercialCode() {
        // Each extraction flag is a get/set pair over native settings; these settings sit in the
        // native context, so they are carried along by clone, serialize and parcel restore.
        return extractCommercialCodeNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract commercial code.
     *
     * @param extract <code>true</code> to scan commercial code, <code>false</code> otherwise.
     */
    public void setExtractCommercialCode(boolean extract) {
        // Set extraction flags before scanning; the Result getters read whatever the native scan
        // produced under the flags in effect at that time.
        extractCommercialCodeNativeSet(getNativeContext(), extract);
    }

    /**
     * Checks whether to extract date of birth.
     * @return whether to extract date of birth.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract date of birth.
     *
     * @param extract <code>true</code> to scan date of birth, <code>false</code> otherwise.
     */
    public void setExtractDateOfBirth(boolean extract) {
        // Like every setter here, this writes straight into native settings and does no checking
        // on the Java side.
        extractDateOfBirthNativeSet(getNativeContext(), extract);
    }

    /**
     * Checks whether to extract date of issue.
     * @return whether to extract date of issue.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract date of issue.
     *
     * @param extract <code>true</code> to scan date of issue, <code>false</code> otherwise.
     */
    public void setExtractDateOfIssue(boolean extract) {
        extractDateOfIssueNativeSet(getNativeContext(), extract);
    }

    /**
     * Checks whether to extract full name.
     * @return whether to extract full name.
     */
    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract full name.
     *
     * @param extract <code>true</code> to scan full name, <code>false</code> otherwise.
     */
    public void setExtractFullName(boolean extract) {
        // The full-name flag is stored in native settings next to the other extraction flags;
        // nothing in this class makes the flags depend on each other.
        extractFullNameNativeSet(getNativeContext(), extract);
    }

    /**
     * Checks whether to extract residential status.
     * @return whether to extract residential status.
     */
    public boolean shouldExtractResidentialStatus() {
        return extractResidentialStatusNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract residential status.
     *
     * @param extract <code>true</code> to scan residential status, <code>false</code> otherwise.
     */
    public void setExtractResidentialStatus(boolean extract) {
        extractResidentialStatusNativeSet(getNativeContext(), extract);
    }

    /**
     * Checks whether to extract sex.
     * @return whether to extract sex.
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract sex.
     *
     * @param extract <code>true</code> to scan sex, <code>false</code> otherwise.
     */
    public void setExtractSex(boolean extract) {
        // The sex flag follows the same pattern: a boolean written to native settings and read
        // back by shouldExtractSex.
        extractSexNativeSet(getNativeContext(), extract);
    }

    @Override
    public boolean shouldDetectGlare() {
        // Glare detection is a native setting like the others, and setDetectGlare below writes it.
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Checks whether the face image should be returned in the result.
     * @return <code>true</code> if the face image should be returned, <code>false</code>
     * if face image should not be returned.
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        // This flag pairs with Result.getEncodedFaceImage, whose bytes come from the native result
        // after scanning.
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Sets whether to return face image in the result.
     * @param returnFaceImage <code>true</code> if face image
     *                        should be returned, <code>false</code>
     *                        if face image should not be
     *                        returned.
     *
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Result.getFaceImage returns null unless this is true before the scan, according to that
        // method's own comment.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * Checks whether the full document image should be returned in the result.
     * @return <code>true</code> if the full document image should be returned, <code>false</code>
     * if full document image should not be returned.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        // This flag pairs with Result.getEncodedFullDocumentImage.
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to return full document image in the result.
     * @param returnFullDocument <code>true</code> if full document image
     *                           should be returned, <code>false</code>
     *                           if full document image should not be
     *                           returned.
     *
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocument) {
        // Result.getFullDocumentImage needs this set to true before scanning, or it yields null.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocument);
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocument) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocument);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Serializes the recognizer's settings, not its result, which has its own serialize; the
        // result may be null, as the annotation allows.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] state) {
        // Writes saved settings into the existing native context, replacing its current flags and
        // options.
        nativeDeserialize(getNativeContext(), state);
    }

    /**
     * Native entry points for creating, copying, serializing and freeing the recognizer context;
     * each one other than nativeConstruct takes a handle from getNativeContext or from a copy.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] state);

    private static native void nativeDestruct(long nativeContext);

    /**
     * Native entry points that read and write individual settings; every getter above maps
     * one-to-one onto one of them.
     */
    private static native void nativeConsumeResult(long nativeContext, long otherNativeContext);

    private static native boolean extractCommercialCodeNativeGet(long nativeContext);

    private static native void extractCommercialCodeNativeSet(long nativeContext, boolean extract);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extract);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extract);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractFullNameNativeSet(long nativeContext, boolean extract);

    private static native boolean extractResidentialStatusNativeGet(long nativeContext);

    private static native void extractResidentialStatusNativeSet(long nativeContext, boolean extract);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean extract);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocument);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocument);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    static {
        // Loads the native library when the class is initialized, before any constructor or static
        // native method can run, so the first native call does not fail to link.
        NativeLibraryLoader.ensureLoaded();
    }

    private HongKongIdFrontRecognizer(long nativeContext) {
        // The result context is read from inside the recognizer's native object, so the recognizer
        // and its Result share native memory and no separate result is constructed.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private HongKongIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same binding as the other private constructor, with the parcel handed to the base class
        // so it can restore saved state into the new native context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Public wrapper around nativeConstruct so the parcel CREATOR can build a context before
     * calling the private constructor.
     */
    public static long constructNativeContext() {
        return nativeConstruct();
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The IntRange annotation is only a lint hint; checkDpiRange runs before the native set,
        // so a value it rejects never reaches native settings.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // Factors are flattened into a float array for the native side, and the getter below
        // rebuilds them with createFromArray, so serializeToArray and createFromArray must agree
        // on the array layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the native array on every call, so changing the
        // returned object does not change the native settings until it is passed back to the
        // setter.
        return ImageExtensionFactors.createFromArray(
                fullDocumentImageExtensionFactorsNativeGet(getNativeContext())
        );
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as the full-document DPI setter: check the value first, then write it to
        // native settings.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }
}
