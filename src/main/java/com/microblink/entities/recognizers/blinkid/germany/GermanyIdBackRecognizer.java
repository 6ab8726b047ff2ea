/*
 * Connects a recognizer for the back of a German ID card to a native implementation; the class
 * declares no fields of its own, and every option and result value is held natively and reached
 * through the context handle. Option setters and getters pass that handle to static native
 * methods. The nested Result reads each field through a result context obtained from the same
 * recognizer context. Cloning, result consumption, destruction and parcelling also delegate to
 * native calls, and all of them need the native library loaded by the static initializer first.
 */
package com.microblink.entities.recognizers.blinkid.germany;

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
 * Reads the back side of a German ID card.
 */
public final class GermanyIdBackRecognizer extends Recognizer<GermanyIdBackRecognizer.Result> implements FullDocumentImageOptions, FullDocumentImageDpiOptions, GlareDetectorOptions {

    static {
        // Runs once when the class is first initialized, so the native library is loaded before
        // any native method below is called; without it the first native call would fail to link.
        NativeLibraryLoader.ensureLoaded();
    }

    public GermanyIdBackRecognizer() {
        // Creates a fresh native recognizer and hands its handle to the package constructor, which
        // builds the matching Result.
        this(nativeConstruct());
    }

    GermanyIdBackRecognizer(long nativeContext) {
        // The Result wraps a context obtained from this recognizer's native context, so both Java
        // objects refer to the same native recognizer.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private GermanyIdBackRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Used by CREATOR, which supplies a newly constructed native context; the parcel is handed
        // on to the superclass constructor with it.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Options are not cached in Java, so shouldDetectGlare always reads back whatever the
        // native side holds.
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
        // The range is checked before the native setter runs, so a bad value throws
        // IllegalArgumentException and the stored DPI stays as it was; for example 50 or 401
        // throws, while 300 is passed on.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    @Override
    public GermanyIdBackRecognizer clone() {
        // Wraps the context returned by nativeCopy in a new recognizer through the package
        // constructor, which also builds that recognizer's own Result.
        return new GermanyIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing; any other entity must be a GermanyIdBackRecognizer,
        // or IllegalArgumentException is thrown before native code is reached.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof GermanyIdBackRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be GermanyIdBackRecognizer");
            }
            // The other entity's result context, not its recognizer context, is passed to native
            // code together with this recognizer's context.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        // Frees the context passed in, not the one from getNativeContext().
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        // The bytes come directly from native state; deserialize writes such bytes back into the
        // existing context rather than creating a new one.
        return nativeSerialize(getNativeContext());
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
        nativeDeserialize(getNativeContext(), serializedData);
    }

    public static final Creator<GermanyIdBackRecognizer> CREATOR = new Creator<GermanyIdBackRecognizer>() {
        @Override
        public GermanyIdBackRecognizer createFromParcel(Parcel in) {
            // A new native context is constructed first, so the parcel data has a native
            // recognizer to be applied to.
            return new GermanyIdBackRecognizer(nativeConstruct(), in);
        }

        @Override
        public GermanyIdBackRecognizer[] newArray(int size) {
            return new GermanyIdBackRecognizer[size];
        }
    };

    /** Result of {@link GermanyIdBackRecognizer}. */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult {

        Result(long nativeContext) {
            super(nativeContext);
        }

        @Nullable
        public MrzResult getMrzResult() {
            // A zero handle means there is no MRZ and null is returned; a non-zero handle is
            // wrapped in a new MrzResult on every call, with this result passed in as well.
            long mrz = mrzResultNativeGet(getNativeContext());
            return mrz != 0 ? new MrzResult(mrz, this) : null;
        }

        private static native long mrzResultNativeGet(long context);

        @Nullable
        public Image getFullDocumentImage() {
            long image = fullDocumentImageNativeGet(getNativeContext());
            // Zero means no image is held and gives null; otherwise a new Image is built from the
            // handle on each call, with this result passed to the builder.
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        public String getAddressCity() {
            // Each field getter is a direct native read with no caching, so every call queries
            // native state again.
            return addressCityNativeGet(getNativeContext());
        }

        private static native String addressCityNativeGet(long context);

        public String getAddressHouseNumber() {
            return addressHouseNumberNativeGet(getNativeContext());
        }

        private static native String addressHouseNumberNativeGet(long context);

        public String getAddressStreet() {
            return addressStreetNativeGet(getNativeContext());
        }

        private static native String addressStreetNativeGet(long context);

        public String getAddressZipCode() {
            return addressZipCodeNativeGet(getNativeContext());
        }

        private static native String addressZipCodeNativeGet(long context);

        public String getAuthority() {
            return authorityNativeGet(getNativeContext());
        }

        private static native String authorityNativeGet(long context);

        public String getColourOfEyes() {
            return colourOfEyesNativeGet(getNativeContext());
        }

        private static native String colourOfEyesNativeGet(long context);

        public String getFullAddress() {
            return fullAddressNativeGet(getNativeContext());
        }

        private static native String fullAddressNativeGet(long context);

        public String getHeight() {
            return heightNativeGet(getNativeContext());
        }

        private static native String heightNativeGet(long context);

        public DateResult getDateOfIssue() {
            // The native side builds and returns the DateResult object itself; no handle check is
            // made here.
            return dateOfIssueNativeGet(getNativeContext());
        }

        private static native DateResult dateOfIssueNativeGet(long context);

        @Override
        public Result clone() {
            // Builds a Result around the context returned by nativeCopy.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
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
                // A native result context is created before readFromParcel, so the parcelled data
                // has a native object to fill.
                Result result = new Result(nativeConstruct());
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
