/*
 * Wraps a native document recognizer for the front of an Italian driving licence; every setting
 * and every result field lives in native memory reached through a long context handle. Each setter
 * and getter forwards to a static native method together with getNativeContext(), so no Java field
 * holds recognition state. The nested Result wraps a second handle, which the private constructor
 * obtains from the recognizer handle. Cloning, deserializing and Parcel creation each build or
 * copy native contexts, and destruct releases them. The static block must load the native library
 * before any of these calls.
 */
package com.microblink.entities.recognizers.blinkid.italy;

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
 * Recognizer for recognizing front side of Italian driving-licence.
 */
public final class ItalyDlFrontRecognizer extends Recognizer<ItalyDlFrontRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    // Native library must be available before any native method is used.
    static {
        // Runs once when the class is loaded, before any native method below can be reached; a
        // native method called without its library bound throws UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Lifecycle entry points: nativeConstruct returns a fresh handle with default settings,
     * nativeDestruct frees a handle, and nativeCopy returns the new handle that clone wraps, so
     * the clone never shares a handle with the original.
     */
    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    private static native long nativeCopy(long nativeContext);

    /**
     * Takes this recognizer's handle and another recognizer's result handle; consumeResultFrom is
     * the only caller.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    /**
     * Byte-array round trip of the native recognizer state, used by serialize and deserialize; the
     * Java side never interprets the bytes.
     */
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] bytes);

    /**
     * Each extraction option is a native set/get pair, so a getter returns whatever the native
     * object currently holds, including defaults from nativeConstruct or values restored by
     * deserialize.
     */
    private static native void extractAddressNativeSet(long nativeContext, boolean extract);
    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extract);
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extract);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extract);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    private static native void extractGivenNameNativeSet(long nativeContext, boolean extract);
    private static native boolean extractGivenNameNativeGet(long nativeContext);

    private static native void extractIssuingAuthorityNativeSet(long nativeContext, boolean extract);
    private static native boolean extractIssuingAuthorityNativeGet(long nativeContext);

    private static native void extractLicenceCategoriesNativeSet(long nativeContext, boolean extract);
    private static native boolean extractLicenceCategoriesNativeGet(long nativeContext);

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extract);
    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean extract);
    private static native boolean extractSurnameNativeGet(long nativeContext);

    /**
     * Face, full-document and signature image options follow the same pattern: a return flag, a
     * dpi value and an encode flag per image kind.
     */
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);
    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    /**
     * Extension factors cross the native boundary as a flat float array, produced by
     * ImageExtensionFactors.serializeToArray and read back with createFromArray.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int dpi);
    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    /**
     * Backs the GlareDetectorOptions methods.
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * Result class for {@link ItalyDlFrontRecognizer}.
     */
    public final static class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Field getters of the result read from the native result handle on every call; nothing is
         * cached in Java, so a value can change after the recognizer consumes or produces a new
         * result.
         */
        private static native String addressNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native String givenNameNativeGet(long nativeContext);
        private static native String issuingAuthorityNativeGet(long nativeContext);
        private static native String licenceCategoriesNativeGet(long nativeContext);
        private static native String licenceNumberNativeGet(long nativeContext);
        private static native String placeOfBirthNativeGet(long nativeContext);
        private static native String surnameNativeGet(long nativeContext);

        /**
         * Returns an image handle, with 0 meaning no image is available; the Java getters below
         * check for 0 before wrapping it.
         */
        private static native long faceImageNativeGet(long nativeContext);
        /**
         * Encoded variants come back as byte arrays rather than handles.
         */
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * These lifecycle methods belong to the nested class and are declared separately from the
         * recognizer's methods of the same names, so they act on result handles only.
         */
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] bytes);
        private static native long nativeCopy(long nativeContext);
        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);

        /**
         * Returns the licence number on scanned driving licence.
         * @return Driving licence number holder string selected.
         */

        @NonNull
        public String getLicenceNumber() {
            // Like the other text getters, this reads the value straight from the native result
            // each time it is called.
            return licenceNumberNativeGet(getNativeContext());
        }

        /**
         * Returns the Issuing authority on scanned driving licence.
         * @return Issuing authority string on the record.
         */
        @NonNull
        public String getIssuingAuthority() {
            return issuingAuthorityNativeGet(getNativeContext());
        }

        /**
         * Returns the surname on scanned driving licence.
         * @return Driving licence surname holder string.
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /**
         * Returns the given names on scanned driving licence.
         * @return   Driving licence holder's given name(s) selected.
         */
        @NonNull
        public String getGivenName() {
            return givenNameNativeGet(getNativeContext());
        }

        /**
         * Returns the address on scanned driving licence.
         * @return the licence holder's address.
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Returns the place of the birth on the scanned driving licence.
         *
         * @return Place of birth string on the record.
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        /**
         * Returns the licence categories on scanned driving licence.
         * @return  Licence categories string on the record.
         */
        @NonNull
        public String getLicenceCategories() {
            return licenceCategoriesNativeGet(getNativeContext());
        }

        /**
         * Returns the date of birth on scanned driving licence.
         *
         * @return Date of birth selected.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // Dates come back as DateResult objects built on the native side rather than as raw
            // strings.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Returns the expiry date of the document.
         *
         * @return Expiry date selected.
         */

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Returns the date of issue date for the driving licence.
         *
         * @return Date of issue selected.
         */

        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        
        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero handle means there is no face image, so null is returned instead of wrapping
            // an empty native pointer.
            long nativeContext = faceImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                // Passes the handle to ImageBuilder together with true and this result.
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Unlike getFaceImage, this has no zero check; the native call supplies the byte array
            // directly.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        
        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero-handle check as getFaceImage, applied to the full-document image.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            }
            return null;
        }
        
        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        
        @Override
        @Nullable
        public Image getSignatureImage() {
            // Same zero-handle check as getFaceImage, applied to the signature image.
            long nativeContext = signatureImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            }
            return null;
        }
        
        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        
        @Nullable
        @Override
        public byte[] serialize() {
            // Snapshot of the native result state; deserialize below writes such bytes back into
            // this result's existing handle in place.
            return nativeSerialize(getNativeContext());
        }

        
        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        
        @NonNull
        @Override
        public ItalyDlFrontRecognizer.Result clone() {
            // The copy gets its own handle from nativeCopy, so the original and the clone can each
            // be destructed independently.
            long nativeContext = nativeCopy(getNativeContext());
            return new ItalyDlFrontRecognizer.Result(nativeContext);
        }

        /**
         * Internal use.
         */
        public Result(long nativeContext) {
            // Stores the given handle in the base class; every getter above depends on it through
            // getNativeContext().
            super(nativeContext);
        }

        
        @Override
        public void destruct(long nativeContext) {
            // Frees the handle it is given, using the nested class's own nativeDestruct rather
            // than the recognizer's.
            nativeDestruct(nativeContext);
        }



        @Override
        public String toString() {
            // Returns a fixed string looked up from StringTable, not a summary of the field
            // values.
            return StringTable.get(2399);
        }

        
        public static void readResultFromParcel(ItalyDlFrontRecognizer.Result result, Parcel p) {
            // Static wrapper so the CREATOR below can invoke readFromParcel on a newly built
            // result.
            result.readFromParcel(p);
        }

        
        public static final Creator<ItalyDlFrontRecognizer.Result> CREATOR = new Creator<ItalyDlFrontRecognizer.Result>() {
            
            @Override
            public ItalyDlFrontRecognizer.Result createFromParcel(Parcel in) {
                // A native result must exist before the parcel is read, because
                // readResultFromParcel writes into the handle that the result already holds.
                final long nativeContext = nativeConstruct();
                ItalyDlFrontRecognizer.Result result = new ItalyDlFrontRecognizer.Result(nativeContext);
                readResultFromParcel(result, in);
                return result;
            }

            
            @Override
            public ItalyDlFrontRecognizer.Result[] newArray(int size) {
                // Required by the Creator contract; the array's slots are all null.
                return new ItalyDlFrontRecognizer.Result[size];
            }
        };
    }

    
    @Nullable
    @Override
    public byte[] serialize() {
        // Serializes the recognizer's native state; this byte array belongs to the recognizer,
        // separate from the result's own serialize.
        return nativeSerialize(getNativeContext());
    }

    
    @Override
    public void deserialize(@NonNull byte[] data) {
        // Overwrites the native state behind the current handle, so the extraction and image
        // getters reflect the restored values afterwards.
        nativeDeserialize(getNativeContext(), data);
    }

    
    @NonNull
    @Override
    public ItalyDlFrontRecognizer clone() {
        // The private constructor also derives a Result from the copied handle, so the clone's
        // result object is separate from the original's.
        long nativeContext = nativeCopy(getNativeContext());
        return new ItalyDlFrontRecognizer(nativeContext);
    }

    
    @Override
    public void destruct(long nativeContext) {
        // Frees a recognizer handle with the recognizer's nativeDestruct; result handles go
        // through Result.destruct instead.
        nativeDestruct(nativeContext);
    }

    /**
     * Create new {@link ItalyDlFrontRecognizer} using default settings.
     */
    public ItalyDlFrontRecognizer() {
        // Allocates a native recognizer with default settings, then lets the private constructor
        // attach the matching Result.
        this(nativeConstruct());
    }

    /**
     * Sets should Surname be extracted from scanned driving licence.
     *
     * @param extractSurname true if should extract surname, false otherwise.
     */
    public void setExtractSurname(boolean extractSurname) {
        // The change reaches the native object at once; the Java object stores nothing, so a clone
        // made afterwards copies the new value through nativeCopy.
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Checks should Surname be extracted from scanned driving licence.
     *
     * @return true if should extract Surname from scanned driving licence, false otherwise.
     */
    public boolean shouldExtractSurname() {
        // Reads back the native value, which can differ from the last value set here if
        // deserialize ran in between.
        return extractSurnameNativeGet(getNativeContext());
    }


    /**
     * Sets should date of birth be extracted from scanned driving licence.
     *
     * @param extractDateOfBirth true if should extract date of birth, false otherwise.
     */

    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        // The native side also reports dates as DateResult through Result.getDateOfBirth; this
        // flag only controls whether the field is extracted.
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Checks should date of birth be extracted from scanned driving licence.
     *
     * @return true if should extract date of birth from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }


    /**
     * Sets should Given names be extracted from scanned driving licence.
     *
     * @param extractGivenName true if should extract given names, false otherwise.
     */

    public void setExtractGivenName(boolean extractGivenName) {
        extractGivenNameNativeSet(getNativeContext(), extractGivenName);
    }

    /**
     * Checks should Given names be extracted from scanned driving licence.
     *
     * @return true if should extract Given names from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractGivenName() {
        return extractGivenNameNativeGet(getNativeContext());
    }

    /**
     * Sets should Address be extracted from scanned driving licence.
     *
     * @param extractAddress true if should extract Address, false otherwise.
     */
    public void setExtractAddress(boolean extractAddress) {
        // The address flag has a matching Result.getAddress, which is read from the native result
        // after scanning.
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * Checks should Address be extracted from scanned driving licence.
     *
     * @return true if should extract Address from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Sets should place of birth be extracted from scanned driving licence.
     *
     * @param extractPlaceOfBirth true if should extract place of birth, false otherwise.
     */

    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Checks should place of birth be extracted from scanned driving licence.
     *
     * @return true if should extract place of birth from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }


    /**
     * Sets should date of expiry be extracted from scanned driving licence.
     *
     * @param extractDateOfExpiry true if should extract date of expiry, false otherwise.
     */

    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Checks should date of expiry be extracted from scanned driving licence.
     *
     * @return true if should extract date of expiry from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Sets should date of issue be extracted from scanned driving licence.
     *
     * @param extractDateOfIssue true if should extract date of issue, false otherwise.
     */

    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Checks should date of issue be extracted from scanned driving licence.
     *
     * @return true if should extract date of issue from scanned driving licence,
     * false otherwise.
     */

    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Sets should Licence categories be extracted from scanned driving licence.
     *
     * @param extractLicenceCategories true if should extract licence categories, false otherwise.
     */

    public void setExtractLicenceCategories(boolean extractLicenceCategories) {
        // Categories come back as a single string through Result.getLicenceCategories.
        extractLicenceCategoriesNativeSet(getNativeContext(), extractLicenceCategories);
    }

    /**
     * Checks should Licence categories be extracted from scanned driving licence.
     *
     * @return true if should extract Licence categories from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractLicenceCategories() {
        return extractLicenceCategoriesNativeGet(getNativeContext());
    }

    /**
     * Sets should issuing authority be extracted from scanned driving licence.
     *
     * @param extractIssuingAuthority true if should extract issuing authority, false otherwise.
     */

    public void setExtractIssuingAuthority(boolean extractIssuingAuthority) {
        extractIssuingAuthorityNativeSet(getNativeContext(), extractIssuingAuthority);
    }

    /**
     * Checks should issuing authority be extracted from scanned driving licence.
     *
     * @return true if should extract issuing authority from scanned driving licence, false otherwise.
     */

    public boolean shouldExtractIssuingAuthority() {
        return extractIssuingAuthorityNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Turns the face image on or off; when no image is produced, Result.getFaceImage sees a
        // zero handle and returns null.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the native setter, so any rejection happens before the
        // native value changes; the annotation documents 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Controls whether Result.getEncodedFaceImage has encoded bytes to return.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // When the full-document image is off, Result.getFullDocumentImage returns null through
        // the zero-handle check.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as the face dpi: validate first, then write natively.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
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
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // Flattens the factors into a float array, because the native setter only accepts that
        // form.
        float[] floatArray = extensionFactors.serializeToArray();
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), floatArray);
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the native array on every call, so the returned
        // object is not the one passed to the setter.
        float[] floatArray = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(floatArray);
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        // When the signature image is off, Result.getSignatureImage returns null through the
        // zero-handle check.
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same validate-then-write order as the other dpi setters.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Controls whether Result.getEncodedSignatureImage has encoded bytes to return.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stored only natively, like every other option here.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }


    /**
     * Internal use.
     */
    private ItalyDlFrontRecognizer(long nativeContext) {
        // The result handle comes from the recognizer handle through
        // Entity.nativeGetNativeResultContext, so this Result reads fields from the result tied to
        // this recognizer's native object rather than from a separately constructed one.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    
    private ItalyDlFrontRecognizer(Parcel in, long nativeContext) {
        // Same wiring as the handle-only constructor, but it also passes the Parcel to the base
        // constructor.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /**
     * Creates Parcelable CREATOR required by Parcelable contract.
     */
    public static final Parcelable.Creator<ItalyDlFrontRecognizer> CREATOR = new Parcelable.Creator<ItalyDlFrontRecognizer>() {
        
        @Override
        public ItalyDlFrontRecognizer createFromParcel(Parcel in) {
            // A fresh native context is created first, and the parcel data is then applied to it
            // through the constructor chain.
            return new ItalyDlFrontRecognizer(in, newNativeContext());
        }

        
        @Override
        public ItalyDlFrontRecognizer[] newArray(int size) {
            // Required by the Creator contract; the array's slots are all null.
            return new ItalyDlFrontRecognizer[size];
        }
    };

    /**
     * Creates context of native Recognizer object.
     */
    public static long newNativeContext() {
        // Public entry to nativeConstruct; the parcel CREATOR uses it to allocate a handle before
        // reading.
        return nativeConstruct();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity otherEntity) {
        // Consuming from itself is a no-op, which avoids passing a handle's own result back into
        // it.
        if (this == otherEntity) {
            return;
        }

        // Only another recognizer of this same class is accepted; any other Entity throws
        // IllegalArgumentException with a message from StringTable.
        if (!(otherEntity instanceof ItalyDlFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(32473));
        }

        ItalyDlFrontRecognizer otherRecognizer = (ItalyDlFrontRecognizer) otherEntity;

        // Only the other recognizer's result handle is passed in, so its settings are not read;
        // this recognizer's own handle receives the result.
        nativeConsumeResult(getNativeContext(), otherRecognizer.getResult().getNativeContext());
    }
}
