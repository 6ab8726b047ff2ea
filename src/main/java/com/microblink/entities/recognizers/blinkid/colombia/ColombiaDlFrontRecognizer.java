/*
 * Configures a native recognizer for the front of a Colombian driver licence and gives access to
 * what it reads. Every option setter and getter forwards to a static native function keyed by the
 * long context held through the Recognizer base class, and this class keeps no option values in
 * Java fields of its own. The nested Result wraps a separate native result context that Entity
 * derives from the recognizer's context at construction. Settings made on the recognizer and
 * values read from its Result therefore go through native state belonging to the same recognizer.
 * Copying, parcel restoration and byte serialization all go through native calls, so the static
 * block must load the native libraries before any of them runs.
 */
package com.microblink.entities.recognizers.blinkid.colombia;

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
 * Recognizer for the front side of Colombian driver license document.
 */
public final class ColombiaDlFrontRecognizer extends Recognizer<ColombiaDlFrontRecognizer.Result> 
implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, 
FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Rebuilds a recognizer from a Parcel; it is assigned in the static block only after the
     * native libraries are loaded, because creation calls nativeConstruct.
     */
    public static final Parcelable.Creator<ColombiaDlFrontRecognizer> CREATOR;

    static {
        // native libraries must be available before any native method is used
        NativeLibraryLoader.ensureLoaded();
        // Each restore first gets a fresh native context, then hands that context and the parcel
        // to the private constructor, which passes both to the base class.
        CREATOR = new Parcelable.Creator<ColombiaDlFrontRecognizer>() {
            @Override
            public ColombiaDlFrontRecognizer createFromParcel(Parcel parcel) {
                return new ColombiaDlFrontRecognizer(parcel, ColombiaDlFrontRecognizer.newNativeContext());
            }

            @Override
            public ColombiaDlFrontRecognizer[] newArray(int n) {
                return new ColombiaDlFrontRecognizer[n];
            }
        };
    }

    /**
     * Native accessors for each option take the recognizer's native context as their first
     * argument, and each getter reads back what native code holds for that context.
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean enabled);
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * Although the parameter is named enabled, it carries the DPI value that setFaceImageDpi
     * passes on after its range check.
     */
    private static native void faceImageDpiNativeSet(long nativeContext, int enabled);
    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean enabled);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean enabled);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int enabled);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    /**
     * Extension factors cross into native code as a float array, produced by
     * ImageExtensionFactors.serializeToArray and turned back into an object by createFromArray.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] enabled);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean enabled);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void extractNameNativeSet(long nativeContext, boolean enabled);
    private static native boolean extractNameNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean enabled);
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDriverRestrictionsNativeSet(long nativeContext, boolean enabled);
    private static native boolean extractDriverRestrictionsNativeGet(long nativeContext);

    private static native void extractIssuingAgencyNativeSet(long nativeContext, boolean enabled);
    private static native boolean extractIssuingAgencyNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean enabled);
    private static native boolean returnFaceImageNativeGet(long nativeContext);

    /**
     * Lifecycle calls: nativeConstruct returns a new context, nativeCopy returns a context built
     * from an existing one, nativeDestruct is given a context to dispose of, and the serialize
     * pair moves a context's state to and from bytes.
     */
    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long resultContext);
    private static native long nativeCopy(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] nativeContext2);

    @Override
    public void consumeResultFrom(@NonNull Entity consumeRecognizer) {
        // Consuming from itself does nothing, so a recognizer can be passed its own instance.
        if (this != consumeRecognizer) {
            // Any other entity must be the same recognizer type; otherwise an exception is thrown
            // before native code is touched.
            if ( !(consumeRecognizer instanceof ColombiaDlFrontRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(34498));
            }
            // The other recognizer's result context, not its recognizer context, is handed to
            // native code as the source.
            nativeConsumeResult(this.getNativeContext(), consumeRecognizer.getResult().getNativeContext());
        }
    }

    @Override
    public void deserialize(@NonNull byte[] safe64Bytes) {
        // Loads the bytes into this recognizer's existing native context rather than creating a
        // new one.
        nativeDeserialize(this.getNativeContext(), safe64Bytes);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(this.getNativeContext());
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(this.getNativeContext());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds an ImageExtensionFactors object from the native float array on each call.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(this.getNativeContext()));
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(this.getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean enabled) {
        detectGlareNativeSet(this.getNativeContext(), enabled);
    }

    @Override
    public void setEncodeFaceImage(boolean enabled) {
        encodeFaceImageNativeSet(this.getNativeContext(), enabled);
    }

    @Override
    public void setEncodeFullDocumentImage(boolean enabled) {
        encodeFullDocumentImageNativeSet(this.getNativeContext(), enabled);
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The value is checked by DpiOptionsUtils before it is stored natively; the annotation
        // gives 100 to 400 as the accepted range.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(this.getNativeContext(), dpi);
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same check-then-store order as for the face image DPI.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(this.getNativeContext(), dpi);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened to a float array first, so a null argument fails at
        // serializeToArray before any native call.
        fullDocumentImageExtensionFactorsNativeSet(this.getNativeContext(), factors.serializeToArray());
    }

    @Override
    public void setReturnFaceImage(boolean enabled) {
        returnFaceImageNativeSet(this.getNativeContext(), enabled);
    }

    @Override
    public void setReturnFullDocumentImage(boolean enabled) {
        returnFullDocumentImageNativeSet(this.getNativeContext(), enabled);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(this.getNativeContext());
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(this.getNativeContext());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(this.getNativeContext());
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(this.getNativeContext());
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(this.getNativeContext());
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Each public construction allocates its own native context through nativeConstruct.
     */
    public ColombiaDlFrontRecognizer() {
        this(nativeConstruct());
    }

    private ColombiaDlFrontRecognizer(long nativeContext) {
        // The Result is bound to the result context that Entity derives from this recognizer's
        // native context, so both objects refer to native state of the same recognizer.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private ColombiaDlFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same binding as the plain constructor, with the parcel also passed to the base
        // constructor.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * The field-extraction toggles belong to this recognizer alone, not to a shared options
     * interface, and each writes straight to native state.
     */
    public void setExtractName(boolean enabled) {
        extractNameNativeSet(this.getNativeContext(), enabled);
    }

    public boolean shouldExtractName() {
        return extractNameNativeGet(this.getNativeContext());
    }

    public void setExtractDateOfBirth(boolean enabled) {
        extractDateOfBirthNativeSet(this.getNativeContext(), enabled);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(this.getNativeContext());
    }

    public void setExtractDriverRestrictions(boolean enabled) {
        extractDriverRestrictionsNativeSet(this.getNativeContext(), enabled);
    }

    public boolean shouldExtractDriverRestrictions() {
        return extractDriverRestrictionsNativeGet(this.getNativeContext());
    }

    public void setExtractIssuingAgency(boolean enabled) {
        extractIssuingAgencyNativeSet(this.getNativeContext(), enabled);
    }

    public boolean shouldExtractIssuingAgency() {
        return extractIssuingAgencyNativeGet(this.getNativeContext());
    }

    @Override
    public ColombiaDlFrontRecognizer clone() {
        // The new recognizer wraps the context returned by nativeCopy and gets its own Result
        // bound to that context, so setters called on the clone operate on that context and not on
        // this one.
        return new ColombiaDlFrontRecognizer(nativeCopy(this.getNativeContext()));
    }

    /**
     * Used by the Parcelable CREATOR, which needs a context before it can call the private parcel
     * constructor.
     */
    public static long newNativeContext() {
        return nativeConstruct();
    }

    /**
     * Every getter queries native code again through the stored result context; the Java object
     * caches no extracted value between calls.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);
        private static native long nativeCopy(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] nativeContext2);
        private static native byte[] nativeSerialize(long nativeContext);

        private static native String licenceNumberNativeGet(long nativeContext);
        private static native String nameNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native String driverRestrictionsNativeGet(long nativeContext);
        private static native String issuingAgencyNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel parcel) {
                // A parcelled Result gets a new native result context that is not derived from any
                // recognizer, and its state is then read from the parcel.
                Result result = new Result(Result.nativeConstruct());
                Result.fillFromParcel(result, parcel);
                return result;
            }

            public Result[] newArray(int n) {
                return new Result[n];
            }
        };

        /**
         * Only delegates to the inherited readFromParcel, so a caller holding an existing Result
         * can refill it from a parcel.
         */
        public static void fillFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] safe64Bytes) {
            nativeDeserialize(this.getNativeContext(), safe64Bytes);
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(this.getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(this.getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero context from native code means there is no face image, and it maps to null
            // instead of an Image wrapping an empty context.
            long imageContext = faceImageNativeGet(this.getNativeContext());
            // A non-zero context is wrapped in an Image, with this Result passed to the builder
            // along with it.
            return imageContext != 0L ? ImageBuilder.buildImageFromNativeContext(imageContext, true, this) : null;
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            long imageContext = fullDocumentImageNativeGet(this.getNativeContext());
            // Same zero-means-null rule as for the face image.
            return imageContext != 0L ? ImageBuilder.buildImageFromNativeContext(imageContext, true, this) : null;
        }

        @Override
        public String toString() {
            // Returns a fixed text from StringTable that does not depend on any extracted field.
            return StringTable.get(31774);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(this.getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @NonNull
        public String getLicenceNumber() {
            // The annotation promises a non-null string on every call.
            return licenceNumberNativeGet(this.getNativeContext());
        }

        @NonNull
        public String getName() {
            return nameNativeGet(this.getNativeContext());
        }

        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(this.getNativeContext());
        }

        @NonNull
        public String getDriverRestrictions() {
            return driverRestrictionsNativeGet(this.getNativeContext());
        }

        @NonNull
        public String getIssuingAgency() {
            return issuingAgencyNativeGet(this.getNativeContext());
        }

        @NonNull
        public DateResult getDateOfIssue() {
            // Date of issue has no extraction toggle on the recognizer, unlike date of birth,
            // name, driver restrictions and issuing agency.
            return dateOfIssueNativeGet(this.getNativeContext());
        }

        @Override
        public Result clone() {
            // The copy wraps the context returned by nativeCopy, so it is separate from this
            // Result's context.
            return new Result(nativeCopy(this.getNativeContext()));
        }
    }
}
