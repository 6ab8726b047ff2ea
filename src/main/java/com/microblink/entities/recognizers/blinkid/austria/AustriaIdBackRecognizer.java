/*
 * Wraps a native document recognizer in a Java object whose settings and results all live behind
 * long handles, so nothing is cached on the Java side. A recognizer handle comes from
 * nativeConstruct, or from nativeCopy when cloning. The superclass is given a Result built on the
 * result handle that Entity.nativeGetNativeResultContext reports for that recognizer handle.
 * Parcel restoration first allocates a fresh native recognizer and then hands the parcel to the
 * superclass constructor. The nested Result reads the extracted fields on demand and turns a zero
 * MRZ or image handle into null.
 */
package com.microblink.entities.recognizers.blinkid.austria;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

/**
 * Reads the back side of an Austrian ID card.
 */
public final class AustriaIdBackRecognizer extends Recognizer<AustriaIdBackRecognizer.Result> implements FullDocumentImageOptions, FullDocumentImageDpiOptions, GlareDetectorOptions {

    static {
        // Runs when the class is initialized, so the native library is in place before any
        // constructor, clone or Parcelable creator below reaches a native method.
        NativeLibraryLoader.ensureLoaded();
    }

    public AustriaIdBackRecognizer() {
        // Allocates a new native recognizer and delegates to the handle constructor, so the
        // starting settings are whatever nativeConstruct sets up.
        this(nativeConstruct());
    }

    AustriaIdBackRecognizer(long nativeContext) {
        // The Result wraps the result handle obtained from this recognizer's own handle; Result's
        // separate nativeConstruct is not called on this path.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private AustriaIdBackRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Called only from CREATOR; it wires the Result the same way as the handle constructor and
        // also passes the parcel to the superclass.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Writes straight to native settings, so shouldDetectGlare reports the value held natively
        // rather than a Java field.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    private static native void detectGlareNativeSet(long context, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long context);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Stored natively like the glare flag; the Java object keeps no copy of it.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    @Override
    public void setFullDocumentImageDpi(int fullDocumentImageDpi) {
        // The range check runs before the native write, so if DpiOptionsUtils.checkDpiRange
        // throws, the native DPI keeps its previous value.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        // Reads back the native value: the last value accepted by setFullDocumentImageDpi, or
        // whatever nativeConstruct started with.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    @Override
    public AustriaIdBackRecognizer clone() {
        // Builds a new recognizer around the handle that nativeCopy returns; that recognizer gets
        // its own Result wrapper through the handle constructor.
        return new AustriaIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Passing this recognizer to itself does nothing. A null argument passes this test and
        // then fails the instanceof check, so it raises IllegalArgumentException rather than
        // NullPointerException.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof AustriaIdBackRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be AustriaIdBackRecognizer");
            }
            // Passes this recognizer's handle together with the other recognizer's result handle,
            // not that recognizer's own handle, to native code.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        // Frees the handle given as the argument rather than the one returned by
        // getNativeContext().
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        // May return null, as the annotation allows; the bytes come entirely from native state.
        return nativeSerialize(getNativeContext());
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
        // Loads the bytes into the native object that this instance already holds; no new handle
        // is allocated here.
        nativeDeserialize(getNativeContext(), serializedData);
    }

    /**
     * Rebuilds a recognizer from a Parcel by allocating a fresh native recognizer and handing both
     * the handle and the parcel to the private constructor.
     */
    public static final Creator<AustriaIdBackRecognizer> CREATOR = new Creator<AustriaIdBackRecognizer>() {
        @Override
        public AustriaIdBackRecognizer createFromParcel(Parcel in) {
            return new AustriaIdBackRecognizer(nativeConstruct(), in);
        }

        @Override
        public AustriaIdBackRecognizer[] newArray(int size) {
            return new AustriaIdBackRecognizer[size];
        }
    };

    /** Result of {@link AustriaIdBackRecognizer}. */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult {

        /**
         * Package-private, so in the shown code it is called by the recognizer constructors, by
         * clone and by CREATOR.
         */
        Result(long nativeContext) {
            super(nativeContext);
        }

        @Nullable
        public MrzResult getMrzResult() {
            // A zero handle means there is no MRZ result and null is returned; otherwise the
            // MrzResult receives this Result together with the handle.
            long mrz = mrzResultNativeGet(getNativeContext());
            return mrz != 0 ? new MrzResult(mrz, this) : null;
        }

        private static native long mrzResultNativeGet(long context);

        @Nullable
        public Image getFullDocumentImage() {
            // Same zero check as the MRZ: 0 gives null, and any other handle is passed with this
            // Result to ImageBuilder to build an Image.
            long image = fullDocumentImageNativeGet(getNativeContext());
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        public String getDocumentNumber() {
            // This and the other string getters return exactly what the native call yields, with
            // no null handling or trimming in Java.
            return documentNumberNativeGet(getNativeContext());
        }

        private static native String documentNumberNativeGet(long context);

        public String getEyeColour() {
            return eyeColourNativeGet(getNativeContext());
        }

        private static native String eyeColourNativeGet(long context);

        public String getHeight() {
            return heightNativeGet(getNativeContext());
        }

        private static native String heightNativeGet(long context);

        public String getIssuingAuthority() {
            return issuingAuthorityNativeGet(getNativeContext());
        }

        private static native String issuingAuthorityNativeGet(long context);

        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        private static native String placeOfBirthNativeGet(long context);

        public String getPrincipalResidence() {
            return principalResidenceNativeGet(getNativeContext());
        }

        private static native String principalResidenceNativeGet(long context);

        public DateResult getDateOfIssuance() {
            // Unlike the MRZ and image getters, the native call returns a DateResult object
            // directly, so there is no handle to check.
            return dateOfIssuanceNativeGet(getNativeContext());
        }

        private static native DateResult dateOfIssuanceNativeGet(long context);

        @Override
        public Result clone() {
            // Inside Result, nativeCopy resolves to Result's own native method, because the nested
            // declaration shadows the recognizer's method of the same name.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
            // Calls Result's own nativeDestruct, not the recognizer's, for the same shadowing
            // reason.
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
            nativeDeserialize(getNativeContext(), serializedData);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Inside this creator nativeConstruct resolves to Result's version, so a
                // standalone result handle is allocated before readFromParcel fills it.
                Result result = new Result(nativeConstruct());
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Result's own lifecycle natives; they share names with the recognizer natives further
         * down but are separate methods bound to this nested class.
         */
        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    /**
     * Recognizer-level natives: each takes the recognizer handle, and nativeConsumeResult also
     * takes a result handle belonging to another recognizer.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
