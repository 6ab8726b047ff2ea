/*
 * Bridges a native front-side document recognizer into a Parcelable Java entity; all settings and
 * extracted values are held natively and reached through long handles. A recognizer handle comes
 * from nativeConstruct, from nativeCopy in clone, or from a fresh construction in CREATOR. Each
 * handle is paired with a Result built on the handle returned by
 * Entity.nativeGetNativeResultContext. The Result reads four strings, a birth date and the full
 * document image on demand, and the image is null when its native handle is zero.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

/**
 * Reads the front side of a Brunei residence permit.
 */
public final class BruneiResidencePermitFrontRecognizer extends Recognizer<BruneiResidencePermitFrontRecognizer.Result> implements FullDocumentImageOptions, FullDocumentImageDpiOptions, GlareDetectorOptions {

    static {
        // Loads the native library at class initialization, so native methods are linked before
        // any instance exists.
        NativeLibraryLoader.ensureLoaded();
    }

    public BruneiResidencePermitFrontRecognizer() {
        // Allocates the native recognizer; settings start from whatever nativeConstruct
        // establishes.
        this(nativeConstruct());
    }

    BruneiResidencePermitFrontRecognizer(long nativeContext) {
        // The Result wraps the result handle reported for this recognizer handle rather than a
        // separately constructed one.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private BruneiResidencePermitFrontRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Only CREATOR calls this, passing a freshly allocated handle and the parcel to the
        // superclass.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Glare detection is stored natively; the getter below reads it back from there.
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
        // Pass-through to the native setting, with no Java field involved.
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
        // Range-checked before the native write, so an exception from checkDpiRange leaves the
        // stored DPI untouched.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        // Returns the native value on each call.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    @Override
    public BruneiResidencePermitFrontRecognizer clone() {
        // Wraps the copied native handle; the handle constructor gives the clone its own Result.
        return new BruneiResidencePermitFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Returns without doing anything when given itself; null and every other type fail the
        // instanceof test and throw IllegalArgumentException.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof BruneiResidencePermitFrontRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be BruneiResidencePermitFrontRecognizer");
            }
            // Native code gets this recognizer's handle plus the other recognizer's result handle.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        // Frees the native object for the handle that the superclass passes as the argument.
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        // May be null, as annotated.
        return nativeSerialize(getNativeContext());
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
        // Deserializes into the native object this recognizer already holds.
        nativeDeserialize(getNativeContext(), serializedData);
    }

    public static final Creator<BruneiResidencePermitFrontRecognizer> CREATOR = new Creator<BruneiResidencePermitFrontRecognizer>() {
        @Override
        public BruneiResidencePermitFrontRecognizer createFromParcel(Parcel in) {
            // Allocates a new native recognizer first, then hands it and the parcel to the private
            // constructor.
            return new BruneiResidencePermitFrontRecognizer(nativeConstruct(), in);
        }

        @Override
        public BruneiResidencePermitFrontRecognizer[] newArray(int size) {
            return new BruneiResidencePermitFrontRecognizer[size];
        }
    };

    /** Result of {@link BruneiResidencePermitFrontRecognizer}. */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult {

        Result(long nativeContext) {
            // Accepts a result handle created elsewhere; this constructor allocates nothing.
            super(nativeContext);
        }

        @Nullable
        public Image getFullDocumentImage() {
            long image = fullDocumentImageNativeGet(getNativeContext());
            // Zero means no image and gives null; otherwise ImageBuilder receives the handle and
            // this Result to build the Image.
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        public String getDocumentNumber() {
            // The string getters pass native values through unchanged and call native code each
            // time.
            return documentNumberNativeGet(getNativeContext());
        }

        private static native String documentNumberNativeGet(long context);

        public String getFullName() {
            // Returned exactly as the native call yields it.
            return fullNameNativeGet(getNativeContext());
        }

        private static native String fullNameNativeGet(long context);

        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        private static native String placeOfBirthNativeGet(long context);

        public String getSex() {
            // Like the other strings, there is no Java-side validation or null handling.
            return sexNativeGet(getNativeContext());
        }

        private static native String sexNativeGet(long context);

        public DateResult getDateOfBirth() {
            // The native call returns a DateResult object directly, so unlike the image there is
            // no zero-handle check.
            return dateOfBirthNativeGet(getNativeContext());
        }

        private static native DateResult dateOfBirthNativeGet(long context);

        @Override
        public Result clone() {
            // Here nativeCopy is Result's own method, which shadows the recognizer's method of the
            // same name.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
            // Destroys the result through Result's nativeDestruct.
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            // Result's native serializer; the bytes may be null.
            return nativeSerialize(getNativeContext());
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
            // Loads the bytes into this Result's existing native object.
            nativeDeserialize(getNativeContext(), serializedData);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Result's nativeConstruct runs here, so the handle exists before readFromParcel
                // fills it.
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
         * Result lifecycle natives, separate from the identically named recognizer natives below.
         */
        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    /**
     * Recognizer lifecycle natives keyed by the recognizer handle; nativeConsumeResult also takes
     * a foreign result handle.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
