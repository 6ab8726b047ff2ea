/*
 * Scans the front of an identity card, with every setting and result stored in a native object
 * that a long context handle refers to. The Java object keeps no option state of its own. Each
 * getter and setter passes getNativeContext() to a static native method. The nested Result is
 * bound at construction to the result context that the native recognizer owns, and it reads text,
 * dates and images back through its own native getters. Cloning, consuming another recognizer's
 * result, byte serialization and Parcel restoration also go through the native layer, after the
 * static initializer has loaded the library.
 */
package com.microblink.entities.recognizers.blinkid.czechia;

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
 * Performs scanning of the Front side of the Czechia identity card
 */
public final class CzechiaIdFrontRecognizer extends Recognizer<CzechiaIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    // the native library must be available before any native method is used
    static {
        // Because loading happens during class initialization, the native methods below are linked
        // before any constructor or static call such as createNativeContext can reach them.
        // Without it, the first native call would throw UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Releases the native recognizer behind the handle. It is reached only through destruct, which
     * receives the context from the base class.
     */
    private static native void nativeDestruct(long nativeContext);

    /**
     * Allocates a new native recognizer and returns its handle. Each call produces a distinct
     * object, so two Java instances never share settings unless one was copied from the other.
     */
    private static native long nativeConstruct();

    /**
     * Returns the handle of a new native recognizer built from the given one. clone depends on
     * this so that the copy and the original can be configured separately.
     */
    private static native long nativeCopy(long nativeContext);

    /**
     * Takes the result held by the second context and applies it to the recognizer behind the
     * first. consumeResultFrom calls it only after checking the type.
     */
    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);

    /**
     * Produces the recognizer's native state as bytes. deserialize feeds such bytes back through
     * nativeDeserialize into an existing native object.
     */
    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] data);

    /**
     * @return The native context for the new instance of this recognizer
     */
    public static long createNativeContext() {
        // This is public so that CREATOR can allocate the native context before the Parcel
        // constructor runs. A caller who uses it directly owns the returned handle.
        return nativeConstruct();
    }

    /** Native method for setting {@link #setExtractGivenNames(boolean)} */
    private static native void extractGivenNamesNativeSet(long classInstance, boolean extractGivenNames);

    /** Native method for getting {@link #shouldExtractGivenNames()} */
    private static native boolean extractGivenNamesNativeGet(long classInstance);

    /** Native method for setting {@link #setExtractSurname(boolean)} */
    private static native void extractSurnameNativeSet(long classInstance, boolean extractSurname);

    /** Native method for getting {@link #shouldExtractSurname()} */
    private static native boolean extractSurnameNativeGet(long classInstance);

    /** Native method for setting {@link #setExtractPlaceOfBirth(boolean)} */
    private static native void extractPlaceOfBirthNativeSet(long classInstance, boolean extractPlaceOfBirth);

    /** Native method for getting {@link #shouldExtractPlaceOfBirth()} */
    private static native boolean extractPlaceOfBirthNativeGet(long classInstance);

    /** Native method for setting {@link #setExtractSex(boolean)} */
    private static native void extractSexNativeSet(long classInstance, boolean extractSex);

    /** Native method for getting {@link #shouldExtractSex()} */
    private static native boolean extractSexNativeGet(long classInstance);

    /** Native method for setting {@link #setExtractDateOfExpiry(boolean)} */
    private static native void extractDateOfExpiryNativeSet(long classInstance, boolean extractDateOfExpiry);

    /** Native method for getting {@link #shouldExtractDateOfExpiry()} */
    private static native boolean extractDateOfExpiryNativeGet(long classInstance);

    /** Native method for setting {@link #setExtractDateOfBirth(boolean)} */
    private static native void extractDateOfBirthNativeSet(long classInstance, boolean extractDateOfBirth);

    /** Native method for getting {@link #shouldExtractDateOfBirth()} */
    private static native boolean extractDateOfBirthNativeGet(long classInstance);


    /** Native method for setting {@link #setExtractDateOfIssue(boolean)} */
    private static native void extractDateOfIssueNativeSet(long classInstance, boolean extractDateOfIssue);

    /** Native method for getting {@link #shouldExtractDateOfIssue()} */
    private static native boolean extractDateOfIssueNativeGet(long classInstance);

    /** Native method for setting {@link #setReturnFaceImage(boolean)} */
    private static native void returnFaceImageNativeSet(long classInstance, boolean returnFaceImage);

    /** Native method for getting {@link #shouldReturnFaceImage()} */
    private static native boolean returnFaceImageNativeGet(long classInstance);

    /** Native method for setting {@link #setEncodeFaceImage(boolean)} */
    private static native void encodeFaceImageNativeSet(long classInstance, boolean encodeFaceImage);

    /** Native method for getting {@link #shouldEncodeFaceImage()} */
    private static native boolean encodeFaceImageNativeGet(long classInstance);

    /** Native method for setting {@link #setDetectGlare(boolean)} */
    private static native void detectGlareNativeSet(long classInstance, boolean detectGlare);

    /** Native method for getting {@link #shouldDetectGlare()} */
    private static native boolean detectGlareNativeGet(long classInstance);

    /**
     * The full-document and signature image options have no Java fields. These get/set pairs read
     * and write them directly on the native object, like the extraction flags above.
     */
    private static native boolean returnFullDocumentImageNativeGet(long classInstance);

    // FullDocumentImageOptions native methods
    private static native void returnFullDocumentImageNativeSet(long classInstance, boolean returnFullDocumentImage);

    /**
     * The DPI crosses as a plain int. Range checking happens only in the Java setters, before the
     * value reaches the native set.
     */
    private static native int fullDocumentImageDpiNativeGet(long classInstance);

    private static native void fullDocumentImageDpiNativeSet(long classInstance, int fullDocumentImageDpi);

    /**
     * Extension factors cross the native boundary as a float array. ImageExtensionFactors converts
     * to and from this form with serializeToArray and createFromArray.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long classInstance);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long classInstance, float[] fullDocumentImageExtensionFactors);

    private static native boolean encodeFullDocumentImageNativeGet(long classInstance);

    private static native void encodeFullDocumentImageNativeSet(long classInstance, boolean encodeFullDocumentImage);

    //Signature image options native methods
    private static native boolean returnSignatureImageNativeGet(long classInstance);

    private static native void returnSignatureImageNativeSet(long classInstance, boolean returnSignatureImage);

    private static native int signatureImageDpiNativeGet(long classInstance);

    private static native void signatureImageDpiNativeSet(long classInstance, int signatureImageDpi);

    private static native boolean encodeSignatureImageNativeGet(long classInstance);

    private static native void encodeSignatureImageNativeSet(long classInstance, boolean encodeSignatureImage);

    /** Creates a new instance using the provided native context and result context */
    private CzechiaIdFrontRecognizer(long nativeContext) {
        // The Result wraps the result context that the native recognizer exposes, obtained from
        // Entity.nativeGetNativeResultContext. Reading the Result therefore reads the recognizer's
        // own native result state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /** Creates a new instance using the provided native context, result context and {@link Parcel} */
    private CzechiaIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same as the other constructor, but the parcel goes to the base class so that state can
        // be restored once the native context exists. Only CREATOR uses this path.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Creates a new instance using the default native context
     */
    public CzechiaIdFrontRecognizer() {
        // Every default-constructed instance gets a newly allocated native recognizer, not a
        // shared one.
        this(nativeConstruct());
    }

    /** {@inheritDoc} */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /** {@inheritDoc} */
    @Override
    public CzechiaIdFrontRecognizer clone() {
        // The native state is copied first. The private constructor then binds a new Result to the
        // copy's own result context, so the clone's results are independent of this instance's.
        return new CzechiaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Should the given names be extracted.
     *
     * @return true if the given names should be extracted.
     */
    public boolean shouldExtractGivenNames() {
        // The value is read from the native object on every call, and no Java copy is cached. A
        // preceding setExtractGivenNames is therefore visible immediately.
        return extractGivenNamesNativeGet(getNativeContext());
    }

    /**
     * Stores the flag on the native recognizer. shouldExtractGivenNames reads back whatever was
     * written last.
     */
    public void setExtractGivenNames(boolean extractGivenNames) {
        extractGivenNamesNativeSet(getNativeContext(), extractGivenNames);
    }

    /**
     * Should the surname be extracted.
     *
     * @return true if the surname should be extracted.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    /**
     * Stores the surname flag natively. shouldExtractSurname reads it back from the same context.
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Should the place of birth be extracted.
     *
     * @return true if the place of birth should be extracted.
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Stores the place-of-birth flag natively. It is paired with shouldExtractPlaceOfBirth.
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Should the sex be extracted.
     *
     * @return true if the sex should be extracted.
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Stores the sex flag natively. It is paired with shouldExtractSex.
     */
    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * Should the date of expiry be extracted.
     *
     * @return true if the date of expiry should be extracted.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Stores the date-of-expiry flag natively. It is paired with shouldExtractDateOfExpiry.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Should the date of birth be extracted.
     *
     * @return true if the date of birth should be extracted.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Stores the date-of-birth flag natively. It is paired with shouldExtractDateOfBirth.
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Should the date of issue be extracted.
     *
     * @return true if the date of issue should be extracted.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Stores the date-of-issue flag natively. It is paired with shouldExtractDateOfIssue.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Read from the native settings on each call. Result.getFaceImage returns null whenever the
     * native side reports a zero image handle.
     */
    @Override
    public boolean shouldReturnFaceImage(){
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage){
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * This flag is separate from the return-face-image flag. The encoded bytes are read through
     * Result.getEncodedFaceImage.
     */
    @Override
    public boolean shouldEncodeFaceImage(){
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage){
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * The glare option lives only in native settings, like every other flag here.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare( boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Moves the result of another recognizer of this same type into this one, using the two native
     * contexts.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself would hand the native call the same recognizer as both source and
        // target, so it returns without doing anything.
        if(this == entity) {
            return;
        }

        // Any other recognizer type is rejected before a native call is made, so a mismatched
        // result context never reaches nativeConsumeResult.
        if (!(entity instanceof CzechiaIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.getString(32926));
        }

        // The source is identified by its result's native context, not by its recognizer context.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    @Override
    public boolean shouldReturnFullDocumentImage(){
        // Read from native settings. Result.getFullDocumentImage yields null when no image handle
        // is available.
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage){
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public int getFullDocumentImageDpi(){
        // Returns the value last stored natively, which can only have come through the
        // range-checked setter or from deserialize.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi){
        // The @IntRange annotation is only a static-analysis hint. The runtime check in
        // DpiOptionsUtils.checkDpiRange runs before the native set, so an out-of-range value such
        // as 50 is dealt with there rather than stored.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFaceImageDpi(){
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi){
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    private static native int faceImageDpiNativeGet(long classInstance);

    private static native void faceImageDpiNativeSet(long classInstance, int faceImageDpi);

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors(){
        // Each call rebuilds an ImageExtensionFactors from the native float array. Changes made to
        // the returned object reach the native settings only when it is passed back through
        // setFullDocumentImageExtensionFactors.
        float [] fullDocumentImageExtensionFactorsArray = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsArray);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors){
        // The factors are flattened to a float array in the order createFromArray expects when
        // reading them back.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage(){
        // This encode flag is read natively. The encoded bytes appear in
        // Result.getEncodedFullDocumentImage.
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage){
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldReturnSignatureImage(){
        // Read from native settings. Result.getSignatureImage returns null when the native side
        // has no signature image.
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage){
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public int getSignatureImageDpi(){
        // Returns the native signature DPI, which is written only by the range-checked setter
        // below or by deserialize.
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int signatureImageDpi){
        // As for the full-document DPI, the runtime range check runs first and the annotation
        // enforces nothing at runtime.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    @Override
    public boolean shouldEncodeSignatureImage(){
        // The signature encode flag is read natively. It pairs with
        // Result.getEncodedSignatureImage.
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage){
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // Returns the native settings as bytes and may return null.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // The bytes are applied to this existing native object rather than to a new one, so the
        // context and its result binding stay the same.
        nativeDeserialize(getNativeContext(), data);
    }

    /** {@link Parcelable.Creator} for {@link CzechiaIdFrontRecognizer} */
    public static final Creator<CzechiaIdFrontRecognizer> CREATOR = new Creator<CzechiaIdFrontRecognizer>() {
        @Override
        public CzechiaIdFrontRecognizer createFromParcel(Parcel parcel) {
            // The native context must exist before the Parcel constructor runs, because the base
            // class restores the parcelled state into it.
            return new CzechiaIdFrontRecognizer(parcel, createNativeContext());
        }

        @Override
        public CzechiaIdFrontRecognizer[] newArray(int size) {
            // Required by Parcelable.Creator. It returns an array of nulls of the requested size.
            return new CzechiaIdFrontRecognizer[size];
        }
    };

    /**
     * Class representing the result for {@link CzechiaIdFrontRecognizer}
     */
    public static final class Result extends Recognizer.Result
            implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult,
            EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Frees the native result. It is called through destruct.
         */
        private static native void nativeDestruct(long nativeContext);

        /**
         * Allocates a standalone native result that no recognizer owns. Only this class's CREATOR
         * uses it.
         */
        private static native long nativeConstruct();

        /**
         * Copies the native result into a new context for clone.
         */
        private static native long nativeCopy(long nativeContext);

        /**
         * Result-level counterparts of the recognizer's serialize and deserialize natives, working
         * on the result's native state.
         */
        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        /** Native method for getting {@link #getGivenNames()} */
        private static native String givenNamesNativeGet(long classInstance);

        /** Native method for getting {@link #getSurname()} */
        private static native String surnameNativeGet(long classInstance);

        /** Native method for getting {@link #getSex()} */
        private static native String sexNativeGet(long classInstance);

        /** Native method for getting {@link #getPlaceOfBirth()} */
        private static native String placeOfBirthNativeGet(long classInstance);

        /** Native method for getting {@link #getDateOfExpiry()} */
        private static native DateResult dateOfExpiryNativeGet(long classInstance);

        /** Native method for getting {@link #getDateOfBirth()} */
        private static native DateResult dateOfBirthNativeGet(long classInstance);

        /** Native method for getting {@link #getDateOfIssue()} */
        private static native DateResult dateOfIssueNativeGet(long classInstance);

        /** Native method for getting {@link #getDocumentNumber()} */
        private static native String documentNumberNativeGet(long classInstance);

        /** Native method for getting {@link #getFaceImage()} */
        private static native long faceImageNativeGet(long classInstance);

        /** Native method for getting {@link #getEncodedFaceImage()} */
        private static native byte[] encodedFaceImageNativeGet(long classInstance);

        /**
         * Returns a native image handle, or 0 when there is no full-document image.
         * getFullDocumentImage depends on that zero value.
         */
        private static native long fullDocumentImageNativeGet(long classInstance);

        /**
         * Returns the encoded full-document image bytes as produced natively.
         */
        private static native byte[] encodedFullDocumentImageNativeGet(long classInstance);

        /**
         * Returns a native signature image handle, with 0 meaning absent, which getSignatureImage
         * turns into null.
         */
        private static native long signatureImageNativeGet(long classInstance);

        /**
         * Returns the encoded signature image bytes produced natively.
         */
        private static native byte[] encodedSignatureImageNativeGet(long classInstance);

        /**
         * Wraps an existing native result context and allocates nothing. The recognizer's
         * constructors and CREATOR supply the handle.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /** Restores the given result's state from the {@link Parcel} */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            // This static entry point lets CREATOR run readFromParcel on a freshly allocated
            // result.
            result.readFromParcel(parcel);
        }

        /** {@inheritDoc} */
        @Override
        public void destruct(long nativeContext) {
            // Frees the native result behind the context passed in by the base class.
            nativeDestruct(nativeContext);
        }

        /**
         * @return Given names.
         */
        @NonNull
        public String getGivenNames() {
            // Every getter queries the native result on each call, so the values reflect the
            // latest native state rather than a snapshot.
            return givenNamesNativeGet(getNativeContext());
        }

        /**
         * @return Surname.
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /**
         * @return Sex.
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * @return Place of birth.
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        /**
         * @return {@link DateResult} object representing the date of expiry.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            // The native layer builds and returns the DateResult object for this date.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * @return {@link DateResult} object representing the date of birth.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * @return {@link DateResult} object representing the date of issue.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * @return Document number.
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * @return Face image.
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means the native result has no face image, and the method returns
            // null, as @Nullable allows. Any other handle is wrapped by ImageBuilder together with
            // this result.
            long nativeImageContext = faceImageNativeGet(getNativeContext());
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        /**
         * @return The binary data representing the encoded contents of the face image.
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The bytes are fetched from the native result on each call.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same rule as the face image: a zero handle gives null, and any other handle is
            // wrapped by ImageBuilder with this result.
            long nativeImageContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // A zero signature handle gives null. A non-zero handle is built into an Image in the
            // same way as the other image getters.
            long nativeImageContext = signatureImageNativeGet(getNativeContext());
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Override
        public Result clone() {
            // The clone gets its own native copy, so it stays unchanged when the recognizer later
            // produces a new result.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Returns the native result state as bytes and may return null.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites this result's existing native state with the given bytes.
            nativeDeserialize(getNativeContext(), data);
        }

        /** {@link Parcelable.Creator} for {@link Result} */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                // The native result is allocated before the parcel is read, so readFromParcel has
                // an object to fill.
                Result result = new Result(nativeConstruct());
                readResultFromParcel(result, parcel);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public String toString() {
            // Returns a fixed StringTable entry and does not build the text from any result field.
            return StringTable.getString(21411);
        }
    }

}
