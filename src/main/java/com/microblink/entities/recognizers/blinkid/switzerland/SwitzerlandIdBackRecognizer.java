/*
 * Wraps a native recognizer for the back side of a Swiss identity card and exposes what it reads
 * through the nested Result. Every setter and getter forwards to a static native method with the
 * handle from getNativeContext(), so the Java objects keep no settings or field values of their
 * own and the native side owns all state. The private constructors take the result context
 * embedded in the recognizer's native object and wrap it in a Result, so each recognizer and its
 * result form one native pair. Parcel creators, serialize/deserialize, clone and consumeResultFrom
 * all work by creating, copying or passing native handles. The static block must load the native
 * library before any of these calls can run.
 */
package com.microblink.entities.recognizers.blinkid.switzerland;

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
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * A recognizer that performs the OCR of the back side of the Swiss identity card.
 */
public final class SwitzerlandIdBackRecognizer extends Recognizer<SwitzerlandIdBackRecognizer.Result> implements
        GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    public static final class Result extends Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Wraps an existing native result handle; the base class keeps it, and every getter below
         * reads it back through getNativeContext().
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Gets the {@link DateResult} object containing the date of expiry.
         *
         * @return {@link DateResult} object containing the date of expiry
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            // Like the other field getters, this reads straight from the native result on each
            // call, so values reflect the native state at call time rather than a cached copy.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Gets the date of issue
         *
         * @return the date of issue
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Gets the place of origin
         *
         * @return the place of origin
         */
        @NonNull
        public String getPlaceOfOrigin() {
            return placeOfOriginNativeGet(getNativeContext());
        }

        /**
         * Gets the height of the holder
         *
         * @return the height of the holder
         */
        @Deprecated
        @NonNull
        public String getHeight() {
            // Reads the same native result as the other getters; the value depends on the height
            // extraction flag set on the recognizer through setExtractHeight.
            return heightNativeGet(getNativeContext());
        }

        /**
         * Gets the authority
         *
         * @return the authority
         */
        @NonNull
        public String getAuthority() {
            return authorityNativeGet(getNativeContext());
        }

        /**
         * Gets the sex
         *
         * @return the sex
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Gets encoded full document image.
         */
        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Represents full document image, if available. Null otherwise. The full document image is
         * represented as a {@link Image} object.
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // A native image handle of zero means the result holds no full document image.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0L) {
                // Builds the Image from the native image handle, passing this Result along with
                // the true flag to ImageBuilder.
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                // Returning null here, rather than wrapping a zero handle, keeps callers from
                // getting an Image with no native data behind it.
                return null;
            }
        }

        /**
         * Gets the {@link MrzResult}
         * @return {@link MrzResult}, or null if there is none
         */
        @Nullable
        public MrzResult getMrzResult() {
            // Uses the same zero-handle check as getFullDocumentImage.
            long nativeContext = mrzResultNativeGet(getNativeContext());
            // A nonzero handle is wrapped in a new MrzResult that also receives this Result; a
            // zero handle yields null.
            return nativeContext != 0L ? new MrzResult(nativeContext, this) : null;
        }

        // native methods for this result
        private static native void nativeDestruct(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] data);
        private static native long nativeCopy(long nativeContext);
        /**
         * Allocates an empty native result; CREATOR calls it so there is a native object to
         * restore parcel data into.
         */
        private static native long nativeConstruct();
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native String placeOfOriginNativeGet(long nativeContext);
        private static native String heightNativeGet(long nativeContext);
        private static native String authorityNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native long mrzResultNativeGet(long nativeContext);

        /**
         * RestoreFromParcel result. Required by {@link Parcelable} interface.
         */
        public static void restoreFromParcel(Result result, Parcel in) {
            // Delegates to the base class readFromParcel, which fills the result that already
            // wraps a native handle, so the result must be constructed before this call.
            result.readFromParcel(in);
        }

        /**
         * Required by {@link Parcelable} interface.
         */
        public static final Parcelable.Creator<SwitzerlandIdBackRecognizer.Result> CREATOR = new Parcelable.Creator<SwitzerlandIdBackRecognizer.Result>() {
            @Override
            public SwitzerlandIdBackRecognizer.Result createFromParcel(Parcel in) {
                // The native result has to exist before restoring, because the parcel data is read
                // into the object behind getNativeContext().
                Result result = new Result(nativeConstruct());
                restoreFromParcel(result, in);
                return result;
            }

            @Override
            public SwitzerlandIdBackRecognizer.Result[] newArray(int i) {
                // Only allocates the array; its elements stay null.
                return new SwitzerlandIdBackRecognizer.Result[i];
            }
        };

        @NonNull
        @Override
        public String toString() {
            // Returns one fixed StringTable entry, so the text never includes any extracted field
            // values.
            return StringTable.get(7556);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites the native result behind this object with the given bytes; it is the
            // counterpart of serializeResult.
            nativeDeserialize(getNativeContext(), data);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // The returned bytes describe the whole native result and can be passed back to
            // deserializeResult to restore it.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public SwitzerlandIdBackRecognizer.Result clone() {
            // Wraps the handle returned by nativeCopy in a new Result rather than sharing this
            // object's handle.
            return new SwitzerlandIdBackRecognizer.Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the handle passed in as the argument, not necessarily the one from
            // getNativeContext().
            nativeDestruct(nativeContext);
        }
    }

    /**
     * Build a new instance of SwitzerlandIdBackRecognizer.
     */
    public SwitzerlandIdBackRecognizer() {
        // Creates a fresh native recognizer and hands its handle to the private constructor, which
        // also builds the matching Result.
        this(nativeConstruct());
    }

    /**
     * Enable/disable detecting the glare.
     *
     * @param detectGlare True, if the recognizer should detect glare on the document image. False if not.
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // The flag lives only in the native recognizer; shouldDetectGlare reads it back from
        // there.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Gets the flag defining if the recognizer should detect the glare in the image.
     *
     * @return True if the recognizer is set to detect glare, false otherwise.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Enable/disable returning the full document image.
     *
     * @param returnFullDocumentImage {@code true} if the full document image should be returned. {@code false} if not.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Whether the image can later be read from Result.getFullDocumentImage depends on this
        // flag; a result without an image gives null there.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Gets the flag defining if the recognizer should return the full document image.
     *
     * @return True if the recognizer is set to return the full document image, false otherwise.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets the full document image dpi. If you request this image to be returned by setting {@link SwitzerlandIdBackRecognizer#setReturnFullDocumentImage(boolean)},
     * you can set the dpi of the returned image to any valid value between 100 and 400.
     *
     * @param fullDocumentImageDpi int number that represents the resolution in DPI in which the
     * image will be returned by the recognizer.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // The dpi is checked by DpiOptionsUtils before anything is sent to native code, so the
        // native setter is reached only after that check returns; the annotated range is 100 to
        // 400, so a value such as 300 passes while 50 or 500 fall outside it.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Get full document image dpi.
     *
     * @return dpi of the full document image.
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set the factors by which you can extend the document image returned by the recognizer.
     *
     * @param factors the extension factors for the sides of the image.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors cross to native code as the float array from serializeToArray, and
        // getFullDocumentImageExtensionFactors rebuilds them with createFromArray, so both
        // conversions must use the same element order.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Get values by which full document image will be extended.
     *
     * @return multiply factors for each side of the image.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Enable/disable returning encoded full document image.
     *
     * @see SwitzerlandIdBackRecognizer#setReturnFullDocumentImage(boolean)
     * @see Result#getEncodedFullDocumentImage()
     *
     * @param encodeFullDocumentImage {@code true} if the full document image should be encoded. {@code false} if not.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Controls the bytes returned by Result.getEncodedFullDocumentImage; the image itself is
        // governed by setReturnFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Gets the flag defining if the recognizer should return encoded full document image.
     *
     * @return True if the recognizer is set to return encoded full document image, false otherwise.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Enable/disable the extraction of the sex.
     *
     * @param extractSex true, if the recognizer should extract the sex. False if not.
     */
    public void setExtractSex(boolean extractSex) {
        // Each extraction flag is stored only in the native recognizer, and its should method
        // reads it back from there, so there is no Java-side copy to keep in sync.
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * Gets the flag defining if the recognizer should extract the sex.
     *
     * @return True if the recognizer is set to extract the sex, false otherwise.
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Enable/disable the extraction of the height.
     *
     * @param extractHeight true, if the recognizer should extract the height. False if not.
     */
    public void setExtractHeight(boolean extractHeight) {
        // Pairs with the deprecated Result.getHeight, which reads the field this flag governs.
        extractHeightNativeSet(getNativeContext(), extractHeight);
    }

    /**
     * Gets the flag defining if the recognizer should extract the height.
     *
     * @return True if the recognizer is set to extract the height, false otherwise.
     */
    public boolean shouldExtractHeight() {
        return extractHeightNativeGet(getNativeContext());
    }

    /**
     * Enable/disable the extraction of the authority.
     *
     * @param extractAuthority true, if the recognizer should extract the authority. False if not.
     */
    public void setExtractAuthority(boolean extractAuthority) {
        extractAuthorityNativeSet(getNativeContext(), extractAuthority);
    }

    /**
     * Gets the flag defining if the recognizer should extract the authority.
     *
     * @return True if the recognizer is set to extract the authority, false otherwise.
     */
    public boolean shouldExtractAuthority() {
        return extractAuthorityNativeGet(getNativeContext());
    }

    /**
     * Enable/disable the extraction of the date of expiry.
     *
     * @param extractDateOfExpiry true, if the recognizer should extract the date of expiry. False if not.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Gets the flag defining if the recognizer should extract the date of expiry.
     *
     * @return True if the recognizer is set to extract the date of expiry, false otherwise.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Enable/disable the extraction of the place of origin.
     *
     * @param extractPlaceOfOrigin true, if the recognizer should extract the place of origin. False if not.
     */
    public void setExtractPlaceOfOrigin(boolean extractPlaceOfOrigin) {
        extractPlaceOfOriginNativeSet(getNativeContext(), extractPlaceOfOrigin);
    }

    /**
     * Gets the flag defining if the recognizer should extract the place of origin.
     *
     * @return True if the recognizer is set to extract the place of origin, false otherwise.
     */
    public boolean shouldExtractPlaceOfOrigin() {
        return extractPlaceOfOriginNativeGet(getNativeContext());
    }

    /**
     * Enable/disable the extraction of the date of issue.
     *
     * @param extractDateOfIssue true, if the recognizer should extract the date of issue. False if not.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        // Governs the value returned by Result.getDateOfIssue.
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Indicates should the Date Of Issue be extracted or not
     *
     * @return true, if Date Of Issue should be extracted, false otherwise
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    // native methods of the recognizer
    private static native void nativeDestruct(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] data);
    private static native long nativeCopy(long nativeContext);
    private static native long nativeConstruct();
    /**
     * Takes this recognizer's handle and another recognizer's result handle; only
     * consumeResultFrom calls it.
     */
    private static native void nativeConsumeResult(long nativeContext, long subRecognizerContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);
    private static native boolean extractSexNativeGet(long nativeContext);
    private static native void extractHeightNativeSet(long nativeContext, boolean extractHeight);
    private static native boolean extractHeightNativeGet(long nativeContext);
    private static native void extractAuthorityNativeSet(long nativeContext, boolean extractAuthority);
    private static native boolean extractAuthorityNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractPlaceOfOriginNativeSet(long nativeContext, boolean extractPlaceOfOrigin);
    private static native boolean extractPlaceOfOriginNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean shouldExtractDateOfIssue);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    static {
        // Runs when the class is initialized, before any static native method declared here can be
        // invoked.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Used when restoring from a parcel: the base class gets the new handle, a Result around that
     * handle's result context, and the parcel to read.
     */
    private SwitzerlandIdBackRecognizer(Parcel in, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    private SwitzerlandIdBackRecognizer(long nativeContext) {
        // Entity.nativeGetNativeResultContext pulls the result handle out of the recognizer's
        // native object, so the Result reads exactly what this recognizer produces.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Creates a new native recognizer and returns its native context.
     */
    public static long constructNativeHandle() {
        // Lets CREATOR allocate the native recognizer before the parcel constructor wraps it.
        return nativeConstruct();
    }

    /**
     * Required by {@link Parcelable} interface.
     */
    public static final Parcelable.Creator<SwitzerlandIdBackRecognizer> CREATOR = new Parcelable.Creator<SwitzerlandIdBackRecognizer>() {
        @Override
        public SwitzerlandIdBackRecognizer createFromParcel(Parcel in) {
            // A new native handle is built first; the parcel data is then applied onto it through
            // the base constructor.
            return new SwitzerlandIdBackRecognizer(in, constructNativeHandle());
        }

        @Override
        public SwitzerlandIdBackRecognizer[] newArray(int i) {
            return new SwitzerlandIdBackRecognizer[i];
        }
    };

    @Override
    public void destruct(long nativeContext) {
        // Frees the handle passed in as the argument.
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Replaces the native recognizer state with the given bytes; the counterpart of serialize.
        nativeDeserialize(getNativeContext(), data);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // Produces bytes from the native recognizer state that deserialize can apply to another
        // instance.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself does nothing; returning early avoids passing one native object as
        // both source and target.
        if (this == other) {
            return;
        }

        // Only another SwitzerlandIdBackRecognizer is accepted; any other Entity raises
        // IllegalArgumentException with a StringTable message.
        if (!(other instanceof SwitzerlandIdBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(6941));
        }

        // Passes this recognizer's handle together with the other recognizer's result handle, so
        // the native side receives the other's result rather than its recognizer.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    @Override
    public SwitzerlandIdBackRecognizer clone() {
        // Copies the native recognizer and runs the private constructor, which wraps the copy's
        // own result context in a new Result.
        return new SwitzerlandIdBackRecognizer(nativeCopy(getNativeContext()));
    }
}
