package com.microblink.entities.recognizers.blinkcard;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.CombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.CombinedResult;
import com.microblink.entities.recognizers.blinkid.digitalsignature.DigitalSignatureOptions;
import com.microblink.entities.recognizers.blinkid.digitalsignature.DigitalSignatureResult;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.CombinedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedCombinedFullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Recognizer for reading payment cards.
 * <p>
 * This recognizer can return:
 * <ul>
 *     <li>card number,</li>
 *     <li>valid thru date, </li>
 *     <li>owner,</li>
 *     <li>CVV,</li>
 *     <li>issuer,</li>
 *     <li>inventory number,</li>
 *     <li>cropped card image,</li>
 *     <li>digital signature of recognition result.</li>
 * </ul>
 */
public final class BlinkCardRecognizer extends Recognizer<BlinkCardRecognizer.Result> implements
        CombinedRecognizer,
        DigitalSignatureOptions,
        GlareDetectorOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    static {
        // Native methods of this class fail with UnsatisfiedLinkError if called before the library
        // is loaded, so loading happens once, when the class is initialized and before any
        // constructor runs.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Creates new instance of {@link BlinkCardRecognizer}.
     */
    public BlinkCardRecognizer() {
        // A fresh native recognizer is allocated here, and the Java object takes it over through
        // the private constructor.
        this(nativeConstruct());
    }

    @Override
    public void destruct(long nativeContext) {
        // The context to free is passed in rather than read from getNativeContext, so teardown
        // does not depend on this object's own field.
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    /**
     * Create a new {@link BlinkCardRecognizer} instance with same configuration settings and result as this instance.
     *
     * @return new instance of {@link BlinkCardRecognizer} with same configuration settings and result.
     */
    @Override
    public BlinkCardRecognizer clone() {
        // The native recognizer, with its settings and result, is copied, and the clone wraps that
        // copy. Later changes to either instance do not go through the other's Java object.
        return new BlinkCardRecognizer(nativeCopy(getNativeContext()));
    }

    private BlinkCardRecognizer(long nativeContext) {
        // The Result is built over the result context taken from this recognizer's native context,
        // not a separately constructed one. Reading the Result therefore goes to the same native
        // object the recognizer fills.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private BlinkCardRecognizer(Parcel in, long nativeContext) {
        // The native context must already exist when the superclass reads the parcel, because
        // restored state is written into it.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /**
     * Returns whether card number should be anonymized.
     *
     * @return whether card number should be anonymized.
     *
     * @see #setAnonymizeCardNumber(boolean)
     */
    public boolean isAnonymizeCardNumber() {
        // No setting is held in a Java field: every getter and setter goes straight to the native
        // context, so clone and serialize always see the latest values.
        return anonymizeCardNumberNativeGet(getNativeContext());
    }

    /**
     * Sets whether card number should be anonymized.
     *
     * @param anonymizeCardNumber a flag indicating whether to anonymize card number or not.
     *
     * @see #isAnonymizeCardNumber()
     */
    public void setAnonymizeCardNumber(boolean anonymizeCardNumber) {
        anonymizeCardNumberNativeSet(getNativeContext(), anonymizeCardNumber);
    }

    /**
     * Returns whether CVV should be anonymized.
     *
     * @return whether cvv should be anonymized.
     *
     * @see #setAnonymizeCvv(boolean)
     */
    public boolean isAnonymizeCvv() {
        return anonymizeCvvNativeGet(getNativeContext());
    }

    /**
     * Sets whether CVV should be anonymized.
     *
     * @param anonymizeCvv a flag indicating whether to anonymize CVV or not.
     *
     * @see #isAnonymizeCvv()
     */
    public void setAnonymizeCvv(boolean anonymizeCvv) {
        anonymizeCvvNativeSet(getNativeContext(), anonymizeCvv);
    }

    /**
     * Returns whether owner name should be anonymized.
     *
     * @return whether owner name should be anonymized.
     *
     * @see #setAnonymizeOwner(boolean)
     */
    public boolean isAnonymizeOwner() {
        return anonymizeOwnerNativeGet(getNativeContext());
    }

    /**
     * Sets whether owner name should be anonymized.
     *
     * @param anonymizeOwner a flag indicating whether to anonymize owner name or not.
     *
     * @see #isAnonymizeOwner()
     */
    public void setAnonymizeOwner(boolean anonymizeOwner) {
        anonymizeOwnerNativeSet(getNativeContext(), anonymizeOwner);
    }

    /**
     * Sets whether glare should be detected.
     *
     * @param detectGlare whether glare should be detected.
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Returns whether glare detection is enabled.
     *
     * @return whether glare is detected.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Sets whether full document image should be encoded and made accessible through result, via
     * {@link BlinkCardRecognizer.Result#getEncodedFrontFullDocumentImage()} and
     * {@link BlinkCardRecognizer.Result#getEncodedBackFullDocumentImage()}.
     *
     * @param encodeFullDocumentImage whether to encode full document image or not
     *
     * @see #setReturnFullDocumentImage(boolean)
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Returns whether full document image is encoded and made accessible through result.
     *
     * @return whether full document images are encoded
     *
     * @see #setEncodeFullDocumentImage(boolean)
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets the DPI to which the full document image should be scaled.
     *
     *  @param fullDocumentImageDpi desired DPI for full document image. Valid values are in range from 100 to 400.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // The DPI is checked for the documented 100 to 400 range first, and the native setting is
        // written only after the check returns.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Gets the DPI to which the full document image is scaled.
     *
     * @return Full document image DPI.
     *
     * @see #setFullDocumentImageDpi(int)
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets the factors by which the full document image should be extended (padded) on each side of the document.
     *
     *  @param imageExtensionFactors the image extension factors to set.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // A null argument fails here when the array is built. The factors reach native code as a
        // flat float array, and the getter rebuilds them with createFromArray, so the two must
        // agree on element order.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    /**
     * Gets padding factors of full document image for each side.
     *
     * @return padding factors of full document image.
     *
     * @see #setFullDocumentImageExtensionFactors(ImageExtensionFactors)
     */
    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // A new ImageExtensionFactors is built from the native array on each call.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Returns whether cropped card image should be returned through result or not. Cropped images are available
     * via {@link BlinkCardRecognizer.Result#getFullDocumentFrontImage()} and
     * {@link BlinkCardRecognizer.Result#getFullDocumentBackImage()}.
     *
     * @return whether cropped images should be returned.
     *
     * @see #setReturnFullDocumentImage(boolean)
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Specifies if recognizer should return cropped images, available via
     * {@link BlinkCardRecognizer.Result#getFullDocumentFrontImage()} and
     * {@link BlinkCardRecognizer.Result#getFullDocumentBackImage()}.
     *
     * @param returnFullDocumentImage whether to return cropped images.
     *
     * @see #shouldReturnFullDocumentImage()
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Returns whether cvv should be extracted or not.
     *
     * @return whether cvv should be extracted.
     *
     * @see #setExtractCvv(boolean)
     */
    public boolean shouldExtractCvv() {
        return extractCvvNativeGet(getNativeContext());
    }

    /**
     * Sets whether CVV should be extracted or not
     *
     * @param extractCvv a flag indicating whether CVV should be extracted or not.
     *
     * @see #shouldExtractCvv()
     */
    public void setExtractCvv(boolean extractCvv) {
        extractCvvNativeSet(getNativeContext(), extractCvv);
    }

    /**
     * Returns whether expiration date should be extracted or not
     *
     * @return whether expiration date should be extracted.
     *
     * @see #setExtractValidThru(boolean)
     */
    public boolean shouldExtractValidThru() {
        return extractValidThruNativeGet(getNativeContext());
    }

    /**
     * Sets whether expiration date should be extracted or not
     *
     * @param extractValidThru a flag indicating whether expiration date should be extracted or not.
     *
     * @see #shouldExtractValidThru()
     */
    public void setExtractValidThru(boolean extractValidThru) {
        extractValidThruNativeSet(getNativeContext(), extractValidThru);
    }

    /**
     * Returns whether owner name should be extracted or not
     *
     * @return whether owner name should be extracted.
     *
     * @see #setExtractOwner(boolean)
     */
    public boolean shouldExtractOwner() {
        return extractOwnerNativeGet(getNativeContext());
    }

    /**
     * Sets whether owner name should be extracted or not
     *
     * @param extractOwner a flag indicating whether owner name should be extracted or not.
     *
     * @see #shouldExtractOwner()
     */
    public void setExtractOwner(boolean extractOwner) {
        extractOwnerNativeSet(getNativeContext(), extractOwner);
    }

    /**
     * Returns whether inventory number should be extracted or not
     *
     * @return whether inventory number should be extracted.
     *
     * @see #setExtractInventoryNumber(boolean)
     */
    public boolean shouldExtractInventoryNumber() {
        return extractInventoryNumberNativeGet(getNativeContext());
    }

    /**
     * Sets whether inventory number should be extracted or not
     *
     * @param extractInventoryNumber a flag indicating whether inventory number should be extracted or not.
     *
     * @see #shouldExtractInventoryNumber()
     */
    public void setExtractInventoryNumber(boolean extractInventoryNumber) {
        extractInventoryNumberNativeSet(getNativeContext(), extractInventoryNumber);
    }

    /**
     * Sets whether result should be signed with digital signature.
     *
     * @param signResult True if result should be digitally signed, otherwise false
     */
    @Override
    public void setSignResult(boolean signResult) {
        signResultNativeSet(getNativeContext(), signResult);
    }

    /**
     * Returns if result will be digitally signed
     *
     * @return True if result should be digitally signed
     */
    @Override
    public boolean shouldSignResult() {
        return signResultNativeGet(getNativeContext());
    }

    // - Native methods for properties
    private static native void anonymizeCardNumberNativeSet(long handle, boolean anonymizeCardNumber);

    private static native void anonymizeCvvNativeSet(long handle, boolean anonymizeCvv);

    private static native void anonymizeOwnerNativeSet(long handle, boolean anonymizeOwner);

    private static native void detectGlareNativeSet(long handle, boolean detectGlare);

    private static native void encodeFullDocumentImageNativeSet(long handle, boolean fullDocumentImage);

    /**
     * Each native declaration is bound by name and signature to the loaded library, so renaming
     * one or changing its parameter types breaks the call at run time.
     */
    private static native void fullDocumentImageDpiNativeSet(long handle, int fullDocumentImageDpiNative);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long handle, float[] fullDocumentImageExtensionFactorsNative);

    private static native void returnFullDocumentImageNativeSet(long handle, boolean fullDocumentImage);

    private static native void extractCvvNativeSet(long handle, boolean extractCvv);

    private static native void extractValidThruNativeSet(long handle, boolean extractValidThru);

    private static native void extractOwnerNativeSet(long handle, boolean extractOwner);

    private static native void extractInventoryNumberNativeSet(long handle, boolean extractInventoryNumber);

    private static native boolean anonymizeCardNumberNativeGet(long handle);

    private static native boolean anonymizeCvvNativeGet(long handle);

    private static native boolean anonymizeOwnerNativeGet(long handle);

    private static native boolean detectGlareNativeGet(long handle);

    private static native boolean encodeFullDocumentImageNativeGet(long handle);

    private static native int fullDocumentImageDpiNativeGet(long handle);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long handle);

    private static native boolean returnFullDocumentImageNativeGet(long handle);

    private static native boolean extractCvvNativeGet(long handle);

    private static native boolean extractValidThruNativeGet(long handle);

    private static native boolean extractOwnerNativeGet(long handle);

    private static native boolean extractInventoryNumberNativeGet(long handle);

    private static native void signResultNativeSet(long handle, boolean signResult);

    private static native boolean signResultNativeGet(long handle);
    // - END Native methods for properties

    // BEGIN: Native methods that provide constructor and streaming functionality
    private static native long nativeConstruct();

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] byteData);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    /**
     * Takes the other entity's result context, not its recognizer context, so only the result is
     * carried over and this recognizer's settings stay as they are.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);
    // END: Native methods that provide constructor and streaming functionality

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing; passing the native context to itself is never
        // attempted.
        if (this != anotherEntity) {
            // Only another BlinkCardRecognizer is accepted, so the result context handed to native
            // code always belongs to this recognizer type.
            if (!(anotherEntity instanceof BlinkCardRecognizer)) {
                // Any other entity type is rejected with an IllegalArgumentException before native
                // code is reached.
                throw new IllegalArgumentException(StringTable.get(34149));
            }

            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    /**
     * A public way to allocate a bare native recognizer context. The parcel CREATOR uses it so
     * that restoring gets a fresh context before state is read.
     */
    public static long construct() {
        return nativeConstruct();
    }

    public static final Parcelable.Creator<BlinkCardRecognizer> CREATOR = new Parcelable.Creator<BlinkCardRecognizer>() {
        @Override
        public BlinkCardRecognizer createFromParcel(Parcel in) {
            // The order matters: a new native context is built first, then the superclass fills it
            // from the parcel.
            return new BlinkCardRecognizer(in, construct());
        }

        @Override
        public BlinkCardRecognizer[] newArray(int size) {
            // The array comes back filled with nulls, as the Parcelable contract expects.
            return new BlinkCardRecognizer[size];
        }
    };

    @Nullable
    @Override
    public CombinedResult getCombinedResult() {
        // The combined result is this recognizer's own Result object, so it reflects whatever the
        // recognizer last produced.
        return getResult();
    }

    /**
     * Result of {@link BlinkCardRecognizer}.
     */
    public final static class Result extends Recognizer.Result implements CombinedResult, DigitalSignatureResult, CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult {

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Result.nativeConstruct makes a standalone native result that is not tied to any
                // recognizer, and the parcel contents are then read into it.
                final Result result = new Result(nativeConstruct());
                readResultFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Fills an existing Result from the parcel, so callers holding a Result built elsewhere
         * can restore into it.
         */
        public static void readResultFromParcel(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Returns card number
         *
         * @return card number
         */
        @NonNull
        public String getCardNumber() {
            return cardNumberNativeGet(getNativeContext());
        }

        /**
         * Returns CVV
         *
         * @return CVV
         */
        @NonNull
        public String getCvv() {
            return cvvNativeGet(getNativeContext());
        }

        /**
         * Gets cropped image of the front side of the card.
         *
         * @return Cropped image of the front side of the card, <code>null</code> if not available.
         */
        @Nullable
        @Override
        public Image getFullDocumentFrontImage() {
            long nativeFullDocumentImage = fullDocumentFrontImageNativeGet(getNativeContext());
            // A zero handle means no front image is available, and null is returned instead of
            // wrapping it.
            return nativeFullDocumentImage != 0
                    ? ImageBuilder.buildImageFromNativeContext(nativeFullDocumentImage, true, this)
                    : null;
        }

        /**
         * Gets cropped image of the back side of the card.
         *
         * @return Cropped image of the back side of the card, <code>null</code> if not available.
         */
        @Nullable
        @Override
        public Image getFullDocumentBackImage() {
            long nativeFullDocumentImage = fullDocumentBackImageNativeGet(getNativeContext());
            // As for the front image, a zero handle yields null.
            return nativeFullDocumentImage != 0
                    ? ImageBuilder.buildImageFromNativeContext(nativeFullDocumentImage, true, this)
                    : null;
        }

        /**
         * Returns inventory number
         *
         * @return inventory number
         */
        @NonNull
        public String getInventoryNumber() {
            return inventoryNumberNativeGet(getNativeContext());
        }

        /**
         * Returns card issuer
         *
         * @return card issuer, or <code>null</code> if not known
         */
        @Nullable
        public CardIssuer getIssuer() {
            // The native side reports the issuer as an index into CardIssuer.
            int ordinal = issuerNativeGet(getNativeContext());
            // A value of -1 marks an unknown issuer and maps to null.
            if (ordinal == -1) {
                return null;
            }
            // The mapping follows CardIssuer declaration order: 0 is the first constant, 1 the
            // second, and so on. Reordering or inserting constants changes which issuer is
            // reported. Any value other than -1 that is outside the enum's size throws
            // ArrayIndexOutOfBoundsException.
            return CardIssuer.values()[ordinal];
        }

        /**
         * Returns owner name
         *
         * @return owner name
         */
        @NonNull
        public String getOwner() {
            return ownerNativeGet(getNativeContext());
        }

        /**
         * Gets digital signature.
         *
         * @return byte array where digital signature is stored
         */
        @NonNull
        @Override
        public byte[] getDigitalSignature() {
            return digitalSignatureNativeGet(getNativeContext());
        }

        /**
         * Gets the digital signature version.
         *
         * @return version of the signature as number.
         */
        @Override
        public long getDigitalSignatureVersion() {
            return digitalSignatureVersionNativeGet(getNativeContext());
        }

        /**
         * Gets whether data from the front and back side of the document matches.
         *
         * @return True if data from front and back matches, else false.
         */
        @Override
        public boolean isDocumentDataMatch() {
            return documentDataMatchNativeGet(getNativeContext());
        }

        /**
         * Method that returns information if scanning the first side of the document is done.
         *
         * @return True if scanning of the first side is done otherwise false;
         */
        @Override
        public boolean isScanningFirstSideDone() {
            return scanningFirstSideDoneNativeGet(getNativeContext());
        }

        /**
         * Returns valid thru date
         *
         * @return valid thru date
         */
        @NonNull
        public DateResult getValidThru() {
            // The DateResult object is created on the native side.
            return validThruNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFrontFullDocumentImage() {
            // The encoded front image is tied to setEncodeFullDocumentImage on the recognizer.
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedBackFullDocumentImage() {
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Writes into this result's own native context, replacing its current contents.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public Result clone() {
            // Copies the native result, so the clone is independent of the recognizer that
            // produced this one.
            return new Result(nativeCopy(getNativeContext()));
        }

        // BEGIN: Native methods that provide constructor and streaming functionality
        private static native long nativeConstruct();

        @Override
        public void destruct(long nativeContext) {
            // Frees only the result context passed in. Results built from a recognizer share that
            // recognizer's native state.
            nativeDestruct(nativeContext);
        }

        private static native void nativeDestruct(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] byteData);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native long nativeCopy(long nativeContext);

        // END: Native methods that provide constructor and streaming functionality

        // - Native methods for Result
        private static native String cardNumberNativeGet(long nativeContext);

        private static native String cvvNativeGet(long nativeContext);

        private static native long fullDocumentFrontImageNativeGet(long nativeContext);

        private static native long fullDocumentBackImageNativeGet(long nativeContext);

        private static native String inventoryNumberNativeGet(long nativeContext);

        private static native int issuerNativeGet(long nativeContext);

        private static native String ownerNativeGet(long nativeContext);

        private static native byte[] digitalSignatureNativeGet(long nativeContext);

        private static native long digitalSignatureVersionNativeGet(long handle);

        private static native boolean documentDataMatchNativeGet(long nativeContext);

        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);

        private static native DateResult validThruNativeGet(long nativeContext);

        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);
        // END Native methods for Result

        @Override
        public String toString() {
            // Returns a fixed table string that does not depend on any result field, so card
            // number, CVV and owner never show up through toString.
            return StringTable.get(19263);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Serializes only this result's native state, without any recognizer settings.
            return nativeSerialize(getNativeContext());
        }
    }
}
