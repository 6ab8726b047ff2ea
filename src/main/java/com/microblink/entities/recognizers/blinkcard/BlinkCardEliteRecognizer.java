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
 * <p>A recognizer for scanning BlinkCard Elite from front and back side.</p>
 *
 * <b>Card extraction settings</b>
 * <ul>
 *     <li>Card Number</li>
 *     <li>Owner</li>
 *     <li>Valid thru date</li>
 *     <li>CVV</li>
 *     <li>Inventory number</li>
 * </ul>
 * See {@link #setExtractOwner(boolean)}, {@link #setExtractValidThru(boolean)},
 * {@link #setAnonymizeCardNumber(boolean)}, {@link #setAnonymizeOwner(boolean)},
 * {@link #setAnonymizeCvv(boolean)} and {@link #setExtractInventoryNumber(boolean)}
 *
 * <b>Detect glare</b>
 * <p>
 * See {@link GlareDetectorOptions#setDetectGlare(boolean)}
 * </p>
 *
 * <b>Full document image processing parameters</b>
 * When enabled returns full front and back card images.
 * <br/><br/>The returned full document image has so called "extension factor" added as padding
 * around the card, which can be changed in {@link #setFullDocumentImageExtensionFactors(ImageExtensionFactors)}.
 *
 * <p> See {@link #setReturnFullDocumentImage(boolean)}, {@link #setFullDocumentImageDpi(int)} and
 * {@link #setFullDocumentImageExtensionFactors(ImageExtensionFactors)}</p>
 *
 * <b>Encode extracted full document images, such that they are included into recognition result</b>
 * <p>
 * See {@link #setEncodeFullDocumentImage(boolean)}
 * </p>
 *
 * <b>Sign recognition results</b>
 * <p>
 * Digitally sign the result of the recognition. See {@link #setSignResult(boolean)} for more.
 * </p>
 *
 */
public final class BlinkCardEliteRecognizer extends Recognizer<BlinkCardEliteRecognizer.Result> implements
        CombinedRecognizer, DigitalSignatureOptions, GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // Runs at class initialisation, so the native library is loaded before any static native
        // method of this class or its Result is called.
        NativeLibraryLoader.ensureLoaded();
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the native recognizer state for the given handle; the handle must not be used
        // by any other method afterwards.
        nativeDestruct(nativeContext);
    }

    /**
     * Creates new BlinkCardEliteRecognizer.
     */
    public BlinkCardEliteRecognizer() {
        // The native context is created first because the private constructor needs it to look up
        // the result context.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        // Writes the bytes into the existing native context; no new context is created and the
        // Result keeps pointing at the same result context.
        nativeDeserialize(getNativeContext(), bytes);
    }

    private BlinkCardEliteRecognizer(long nativeContext) {
        // The Result wraps the result context that belongs to this native recognizer context, so
        // it reads whatever the recognizer last produced rather than holding a separate copy.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private BlinkCardEliteRecognizer(long nativeContext, Parcel p) {
        // Used only by CREATOR: the native context is freshly constructed there, and the base
        // constructor gets the parcel to restore the saved state into it.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), p);
    }

    @Override
    public BlinkCardEliteRecognizer clone() {
        // Copies the whole native state, settings and result alike, into a new context, so changes
        // to the clone never reach the original; the clone gets its own Result through the private
        // constructor.
        long newNativeContext = nativeCopy(getNativeContext());
        return new BlinkCardEliteRecognizer(newNativeContext);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming a result from itself is a no-op, so the native side never copies a result onto
        // the same result context it reads from.
        if (this == entity) {
            return;
        }
        // Only another BlinkCardEliteRecognizer is accepted, because its result context must have
        // the same native layout as this one; any other entity throws IllegalArgumentException.
        if (!(entity instanceof BlinkCardEliteRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(16272));
        }
        // Copies the other recognizer's current result into this recognizer's result context; the
        // other entity's own state is passed only by handle.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    /**
     * Should recognizer try to extract owner field from payment card.
     * @return true if card owner is to be extracted, false otherwise.
     */
    public boolean shouldExtractOwner() {
        // Every getter and setter reads or writes native state directly; there is no Java-side
        // cache, so a getter always reflects the last native value.
        return extractOwnerNativeGet(getNativeContext());
    }

    /**
     * Configure if recognizer should try to extract owner field from payment card.
     * @param extractOwner pass true if card owner is to be extracted, false otherwise.
     */
    public void setExtractOwner(boolean extractOwner) {
        extractOwnerNativeSet(getNativeContext(), extractOwner);
    }

    /**
     * Should recognizer try to extract valid thru date from payment card.
     * @return true if card valid thru date is to be extracted, false otherwise.
     */
    public boolean shouldExtractValidThru() {
        return extractValidThruNativeGet(getNativeContext());
    }

    /**
     * Configure if recognizer should try to extract valid thru date from payment card.
     * @param extractValidThru pass true if card valid thru date is to be extracted, false otherwise.
     */
    public void setExtractValidThru(boolean extractValidThru) {
        extractValidThruNativeSet(getNativeContext(), extractValidThru);
    }

    /**
     * Should recognizer try to extract inventory number field from payment card.
     * @return true if card inventory number is to be extracted, false otherwise.
     */
    public boolean shouldExtractInventoryNumber() {
        return extractInventoryNumberNativeGet(getNativeContext());
    }

    /**
     * Configure if recognizer should try to extract inventory number field from payment card.
     * @param extractInventoryNumber pass true if card inventory number is to be extracted, false otherwise.
     */
    public void setExtractInventoryNumber(boolean extractInventoryNumber) {
        extractInventoryNumberNativeSet(getNativeContext(), extractInventoryNumber);
    }

    /**
     * Should recognizer anonymize card number field from payment card.
     * @return true if card number is to be anonymized, false otherwise.
     */
    public boolean isAnonymizeCardNumber() {
        // This is the recognizer's current setting; it is what the card number and CVV getters of
        // the result refer to for knowing whether digits are anonymized.
        return anonymizeCardNumberNativeGet(getNativeContext());
    }

    /**
     * Configure if recognizer should anonymize card number field from payment card.
     * @param anonymizeCardNumber pass true if card number is to be anonymized, false otherwise.
     */
    public void setAnonymizeCardNumber(boolean anonymizeCardNumber) {
        anonymizeCardNumberNativeSet(getNativeContext(), anonymizeCardNumber);
    }

    /**
     * Should recognizer anonymize owner field from payment card.
     * @return true if card owner is to be anonymized, false otherwise.
     */
    public boolean isAnonymizeOwner() {
        return anonymizeOwnerNativeGet(getNativeContext());
    }

    /**
     * Configure if recognizer should anonymize owner field from payment card.
     * @param anonymizeOwner pass true if card owner is to be anonymized, false otherwise.
     */
    public void setAnonymizeOwner(boolean anonymizeOwner) {
        anonymizeOwnerNativeSet(getNativeContext(), anonymizeOwner);
    }

    /**
     * Should recognizer anonymize CVV field from payment card.
     * @return true if CVV is to be anonymized, false otherwise.
     */
    public boolean isAnonymizeCvv() {
        return anonymizeCvvNativeGet(getNativeContext());
    }

    /**
     * Configure if recognizer should anonymize CVV field from payment card.
     * @param anonymizeCvv pass true if CVV is to be anonymized, false otherwise.
     */
    public void setAnonymizeCvv(boolean anonymizeCvv) {
        anonymizeCvvNativeSet(getNativeContext(), anonymizeCvv);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // May return null, as annotated; callers must check before storing or sending the bytes.
        return nativeSerialize(getNativeContext());
    }

    @Override
    @Nullable
    public CombinedResult getCombinedResult() {
        // The recognizer's own Result implements CombinedResult, so this returns the same object
        // as getResult() and not a copy.
        return getResult();
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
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
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The dpi is checked against the 100 to 400 range before it reaches native code, so an
        // out-of-range value such as 72 is handled by checkDpiRange and not by the native setter.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native layer keeps the four-sided padding as a flat float array; createFromArray and
        // serializeToArray must agree on the element order, or top, bottom, left and right factors
        // get swapped.
        float[] coreBindingsFactors = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(coreBindingsFactors);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // The factors are stored natively as a flat array, and the same object can be reused
        // afterwards without affecting this recognizer.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean shouldEncodeImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), shouldEncodeImage);
    }

    @Override
    public boolean shouldSignResult() {
        return signResultNativeGet(getNativeContext());
    }

    @Override
    public void setSignResult(boolean shouldSignResult) {
        signResultNativeSet(getNativeContext(), shouldSignResult);
    }

    /**
     * <p>This class contains results of {@link BlinkCardEliteRecognizer} recognizer.</p>
     * <ul>
     *     <li>Scanning done - Indicates if scanning of the first side has been done</li>
     *     <li>Document data match - Indicates if data of card front and back side match</li>
     *     <li>Fields extracted and anonymized -
     *      Currently supported fields are card number, owner, valid thru, cvv and inventory number. See {@link BlinkCardEliteRecognizer#setExtractOwner(boolean)},
     *      {@link BlinkCardEliteRecognizer#setExtractValidThru(boolean)}, {@link BlinkCardEliteRecognizer#setAnonymizeCardNumber(boolean)},
     *      {@link BlinkCardEliteRecognizer#setAnonymizeOwner(boolean)}, {@link BlinkCardEliteRecognizer#setAnonymizeCvv(boolean)}
     *      and {@link BlinkCardEliteRecognizer#setExtractInventoryNumber(boolean)}</li>
     *     <li>Image extraction - Return full document images (front and back side), optionally encoded into result.
     *     See {@link BlinkCardEliteRecognizer#setReturnFullDocumentImage(boolean)}, {@link BlinkCardEliteRecognizer#setFullDocumentImageDpi(int)},
     *     {@link BlinkCardEliteRecognizer#setDetectGlare(boolean)}, {@link BlinkCardEliteRecognizer#setEncodeFullDocumentImage(boolean)}
     *     and {@link BlinkCardEliteRecognizer#setFullDocumentImageExtensionFactors(ImageExtensionFactors)}</li>
     *     <li>Record digital signature - Digitally sign the recognizer results. See {@link BlinkCardEliteRecognizer#setSignResult(boolean)}</li>
     * </ul>
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements CombinedResult, DigitalSignatureResult, CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult {

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public Result clone() {
            // The copied result context is independent: it is not tied to any recognizer, and
            // later recognition does not update it.
            long newNativeContext = nativeCopy(getNativeContext());
            return new Result(newNativeContext);
        }

        /**
         * Has scanning of the first side of the card been done.
         *
         * @return true if the scanning of the first side has been done. False otherwise.
         */
        @Override
        public boolean isScanningFirstSideDone() {
            return scanningFirstSideDoneNativeGet(getNativeContext());
        }

        /**
         * Are document data of card front and back matching.
         *
         * @return true if document data of front and back document side matches. False otherwise.
         */
        @Override
        public boolean isDocumentDataMatch() {
            return documentDataMatchNativeGet(getNativeContext());
        }

        /**
         * Gets version number of digital signature.
         *
         * @return version number of the digital signature.
         *
         * @see #getDigitalSignature
         */
        @Override
        public long getDigitalSignatureVersion() {
            return digitalSignatureVersionNativeGet(getNativeContext());
        }

        /**
         * Gets digital signature of the result.
         *
         * @return digital signature of the result fields.
         *
         * @see #getDigitalSignatureVersion()
         */
        @Override
        @NonNull
        public byte[] getDigitalSignature() {
            return digitalSignatureNativeGet(getNativeContext());
        }

        /**
         * Full document image of the front side of the document, or null if there is none.
         * <p></p>
         *
         * See {@link BlinkCardEliteRecognizer#setReturnFullDocumentImage(boolean)}
         * and {@link BlinkCardEliteRecognizer#setFullDocumentImageDpi(int)}
         * <p></p>
         *
         * If such image's encoding is required, see {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}.
         *
         * @return full document image of the front side of the document.
         */
        @Override
        @Nullable
        public Image getFullDocumentFrontImage() {
            long nativeImageFrontContext = fullDocumentFrontImageNativeGet(getNativeContext());
            // The native getter returns 0 when no front image exists, for example when full
            // document images are not requested, and that case maps to null.
            if (nativeImageFrontContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageFrontContext, true, this);
            } else {
                return null;
            }
        }

        /**
         * Full document image of the back side of the document, or null if there is none.
         *
         * <p></p>
         *
         * See {@link BlinkCardEliteRecognizer#setReturnFullDocumentImage(boolean)}
         * and {@link BlinkCardEliteRecognizer#setFullDocumentImageDpi(int)}
         * <p></p>
         *
         * If such image's encoding is required, see {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}.
         *
         * @return full document image of the back side of the document.
         */
        @Override
        @Nullable
        public Image getFullDocumentBackImage() {
            long nativeImageBackContext = fullDocumentBackImageNativeGet(getNativeContext());
            // A zero handle means no back image is available, so null is returned instead of
            // building an Image from it.
            if(nativeImageBackContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageBackContext, true, this);
            } else {
                return null;
            }
        }

        /**
         * Encoded full document image of the front side of the document.
         * <p></p>
         *
         * If such image's extraction and encoding is required, see {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}.
         *
         * @return encoded full document image of the front side of the document.
         */
        @Override
        @NonNull
        public byte[] getEncodedFrontFullDocumentImage() {
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Encoded full document image of the back side of the document.
         *
         * <br/> <p></p>
         *
         * If such image's extraction and encoding is requested, see {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}.
         *
         * @return encoded full document image of the back side of the document.
          */
        @Override
        @NonNull
        public byte[] getEncodedBackFullDocumentImage() {
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Gets the owner of the payment card.
         *
         * @return owner name of the card.
         */
        @NonNull
        public String getOwner() { return ownerNativeGet(getNativeContext());}

        /**
         * Gets valid thru field of the payment card.
         *
         * @return valid thru date of the card.
         */
        @NonNull
        public DateResult getValidThru() {return validThruNativeGet(getNativeContext());}

        /**
         * Get card number of the payment card. Check
         * {@link BlinkCardEliteRecognizer#isAnonymizeCardNumber()} to know whether digits are anonymized.
         *
         * @return card number of the payment card.
         */
        @NonNull
        public String getCardNumber() {return cardNumberNativeGet(getNativeContext());}


        /**
         * Get inventory number field of the payment card.
         *
         * @return inventory number of the payment card.
         */
        @NonNull
        public String getInventoryNumber() {
            return inventoryNumberNativeGet(getNativeContext());
        }

        /**
         * Get CVV number of the payment card. Check
         * {@link BlinkCardEliteRecognizer#isAnonymizeCvv()} to know whether CVV number is anonymized.
         *
         * @return CVV number of the payment card.
         */
        @NonNull
        public String getCvv() {
            return cvvNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed string, independent of the scanned fields, so card number, owner and
            // CVV are never rendered by toString.
            return StringTable.get(22911);
        }

        /**
         * A {@link Creator} that creates this {@link Parcelable} from {@link Parcel}
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                // A parcelled Result gets its own newly constructed native result context, not one
                // owned by a recognizer, and readFromParcel then fills it.
                Result result = new Result(nativeConstruct());
                populateFromParcel(result, source);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable contract
                // expects.
                return new Result[size];
            }
        };

        /**
         * Public static so parcel reading can be triggered on an already constructed Result; it
         * only delegates to readFromParcel.
         */
        public static void populateFromParcel(Result r, Parcel src) {
            r.readFromParcel(src);
        }

        private static native long nativeConstruct();
        private static native long nativeCopy(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] serializedBytes);
        private static native void nativeDestruct(long nativeContext);

        /**
         * These natives act on a result context handle, never on a recognizer context; passing the
         * wrong kind of handle is not checked on the Java side.
         */
        private static native long digitalSignatureVersionNativeGet(long nativeContext);
        private static native byte[] digitalSignatureNativeGet(long nativeContext);
        private static native boolean documentDataMatchNativeGet(long nativeContext);
        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);
        private static native long fullDocumentFrontImageNativeGet(long nativeContext);
        private static native long fullDocumentBackImageNativeGet(long nativeContext);
        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);
        private static native String ownerNativeGet(long nativeContext);
        private static native DateResult validThruNativeGet(long nativeContext);
        private static native String inventoryNumberNativeGet(long nativeContext);
        private static native String cardNumberNativeGet(long nativeContext);
        private static native String cvvNativeGet(long nativeContext);
    }

    /**
     * All natives are static and receive the handle explicitly, so they hold no reference to the
     * Java object that owns it.
     */
    private static native long nativeConstruct();
    private static native long nativeCopy(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] serializedBytes);
    private static native void nativeDestruct(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    private static native boolean extractOwnerNativeGet(long nativeContext);
    private static native void extractOwnerNativeSet(long nativeContext, boolean extractOwner);
    private static native boolean extractValidThruNativeGet(long nativeContext);
    private static native void extractValidThruNativeSet(long nativeContext, boolean validThru);
    private static native boolean extractInventoryNumberNativeGet(long nativeContext);
    private static native void extractInventoryNumberNativeSet(long nativeContext, boolean extractInventoryNumber);

    private static native boolean anonymizeCardNumberNativeGet(long nativeContext);
    private static native void anonymizeCardNumberNativeSet(long nativeContext, boolean anonymizeCardNumber);
    private static native boolean anonymizeOwnerNativeGet(long nativeContext);
    private static native void anonymizeOwnerNativeSet(long nativeContext, boolean anonymizeOwner);
    private static native boolean anonymizeCvvNativeGet(long nativeContext);
    private static native void anonymizeCvvNativeSet(long nativeContext, boolean anonymizeCvv);

    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean signResultNativeGet(long nativeContext);
    private static native void signResultNativeSet(long nativeContext, boolean signResult);

    /**
     * Public so the parcel CREATOR, and any caller needing a raw context, can allocate one without
     * building a recognizer object.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    /**
     * A {@link Creator} that creates {@link Parcelable} type {@link BlinkCardEliteRecognizer} from {@link Parcel}
     */
    public static final Creator<BlinkCardEliteRecognizer> CREATOR = new Creator<BlinkCardEliteRecognizer>() {
        @Override
        public BlinkCardEliteRecognizer createFromParcel(Parcel parcel) {
            // A new native context is allocated first, so parcel data is always applied to fresh
            // defaults and never to a context shared with another recognizer.
            long nativeContext = BlinkCardEliteRecognizer.createNativeContext();
            return new BlinkCardEliteRecognizer(nativeContext, parcel);
        }

        @Override
        public BlinkCardEliteRecognizer[] newArray(int size) {
            // Elements are null until filled by the caller, as Parcelable expects.
            return new BlinkCardEliteRecognizer[size];
        }
    };
}
