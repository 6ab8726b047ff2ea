/*
 * Wraps a native recognizer object, held as a long handle, and exposes its settings and its
 * recognition result to Java. Every option getter and setter passes getNativeContext() straight to
 * a static native function, so no setting is kept in a Java field. The nested Result wraps the
 * result context that Entity.nativeGetNativeResultContext derives from the recognizer handle, and
 * its getters also read from native code on each call. The static initializer loads the native
 * library before any of these functions can run. Restoring from a parcel first allocates a fresh
 * native object, then hands it and the parcel to the base class.
 */
package com.microblink.entities.recognizers.blinkid.jordan;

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

import ns.StringTable;

/**
 * Recognizer for the back side of the Jordan ID.
 */
public final class JordanIdBackRecognizer extends Recognizer<JordanIdBackRecognizer.Result>
        implements GlareDetectorOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Holds a native result handle and reads every field from it on demand; nothing recognized is
     * cached on the Java side, so two calls to the same getter may differ if the native result
     * changed in between.
     */
    public static final class Result extends Recognizer.Result implements
            FullDocumentImageResult,
            EncodedFullDocumentImageResult {

        @Override
        public void deserialize(@NonNull byte[] data) {
            // The bytes are loaded into the native object this wrapper already holds; no new
            // Result or handle is created.
            nativeDeserialize(getNativeContext(), data);
        }

        /**
         * Create an independent copy of this object.
         * @return this object's copy
         */
        @Override
        public Result clone() {
            // The copy gets its own handle from nativeCopy, so it is not tied to a recognizer's
            // result context the way the Result built by the recognizer constructors is.
            return new Result(nativeCopy(getNativeContext()));
        }


        /**
         * A fresh native result is constructed before readFromParcel runs, so the inherited parcel
         * reading always has a valid native context to fill.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result instance = new Result(nativeConstruct());
                instance.readFromParcel(in);
                return instance;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * In this class the handle comes from nativeConstruct, nativeCopy or a recognizer's result
         * context; this constructor allocates nothing itself.
         */
        public Result(long pObj) {
            super(pObj);
        }

        @Override
        public void destruct(long pObj) {
            // Releases the native result behind pObj, the counterpart of the nativeConstruct and
            // nativeCopy calls that produce such handles.
            nativeDestruct(pObj);
        }

        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // The encoded bytes come straight from the native result; no encoding happens in Java.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        public Image getFullDocumentImage(){
            // A zero handle means no image and yields null. Any other handle is wrapped anew on
            // each call, so repeated calls return separate Image objects over the same native
            // image.
            final long image = fullDocumentImageNativeGet(getNativeContext());
            if(image != 0L){
                //returned Image is owned by this result
                return ImageBuilder.buildImageFromNativeContext(image, true, this);
            }else{
                return null;
            }
        }

        @NonNull
        public String getFullName() {
            return fullNameNativeGet(getNativeContext());
        }

        @Nullable
        public MrzResult getMrzResult() {
            // Zero means there is no MRZ data. A non-zero handle is wrapped together with this
            // result, just as the image getter passes this result to ImageBuilder.
            long nativeMrzResultContext = mrzResultNativeGet(getNativeContext());
            if (nativeMrzResultContext != 0) {
                return new MrzResult(nativeMrzResultContext, this);
            } else {
                return null;
            }
        }

        /**
         * Serializes this object
         * @return byte array representing serialized object
         */
        @Override
        @Nullable
        public byte[] serialize() {
            // Counterpart of deserialize: the bytes produced here can be fed back into deserialize
            // on another Result.
            return nativeSerialize(getNativeContext());
        }

        /**
         * Create a string representation of this object
         * @return string representation of this object
         */
        @Override
        public String toString() {
            // Returns a fixed string looked up from StringTable by index, not one built from the
            // field values, so it reveals nothing about the recognized data.
            return StringTable.get(11871);
        }

        /*
         * DECLARATION PHASE
         *******************/


        private static native byte[] encodedFullDocumentImageNativeGet(long pObj);
        /**
         * Each native here is static and takes the result handle as its first argument, so the
         * handle, not the Java instance, selects which native object is read.
         */
        private static native long fullDocumentImageNativeGet(long pObj);
        private static native String fullNameNativeGet(long pObj);
        private static native long mrzResultNativeGet(long pObj);
        private static native void nativeDeserialize(long pObj, @NonNull byte[] data);
        private static native long nativeConstruct();
        private static native long nativeCopy(long pObj);
        private static native void nativeDestruct(long pObj);
        private static native byte[] nativeSerialize(long pObj);

    }

    /**
     * Allocates a fresh native recognizer and hands it to the private constructor, which also
     * builds the matching Result.
     */
    public JordanIdBackRecognizer() {
        this(nativeConstruct());
    }
    @Override
    public void deserialize(@NonNull byte[] data) {
        // Settings from the bytes are loaded into the existing native recognizer; the Result
        // wrapper created in the constructor stays the same.
        nativeDeserialize(getNativeContext(), data);
    }

    private JordanIdBackRecognizer(long pObj) {
        // The Result is built over the result context that belongs to recognizer pObj, not through
        // Result's own nativeConstruct, so it exposes what this recognizer produces.
        super(pObj, new Result(com.microblink.entities.Entity.nativeGetNativeResultContext(pObj)));
    }

    private JordanIdBackRecognizer(Parcel in, long pObj) {
        // Same wiring as the handle-only constructor, but the parcel is also passed to the base
        // class to restore state into the freshly made native object.
        super(pObj, new Result(com.microblink.entities.Entity.nativeGetNativeResultContext(pObj)), in);
    }

    @Override
    public void destruct(long pObj) {
        // Frees the native recognizer behind pObj.
        nativeDestruct(pObj);
    }

    public static long createNativeContext() {
        // Public so CREATOR can allocate the native object before the parcel constructor runs.
        return nativeConstruct();
    }

    /**
     * Create an independent copy of this object
     * @return copy of this object
     */
    @Override
    public JordanIdBackRecognizer clone() {
        // Going through the private constructor gives the copy its own Result wrapper over the
        // copied recognizer's result context.
        return new JordanIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Passing this recognizer itself does nothing.
        if (this != entity) {
            if (!(entity instanceof JordanIdBackRecognizer)) {
                // Any other entity type is rejected before a native call is made.
                throw new IllegalArgumentException(StringTable.get(16242));
            }
            // Passes the other recognizer's result handle, not its recognizer handle, alongside
            // this recognizer's handle.
            nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
        }
    }

    /**
     * Serializes this object
     * @return byte array representing serialized object
     */
    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    /**
     * The native context is created first and then passed with the parcel to the private
     * constructor.
     */
    public static final Parcelable.Creator<JordanIdBackRecognizer> CREATOR = new Parcelable.Creator<JordanIdBackRecognizer>() {
        @Override
        public JordanIdBackRecognizer createFromParcel(Parcel in) {
            return new JordanIdBackRecognizer(in, JordanIdBackRecognizer.createNativeContext());
        }

        @Override
        public JordanIdBackRecognizer[] newArray(int size) {
            return new JordanIdBackRecognizer[size];
        }
    };

    /*
     * DECLARATION PHASE
     *******************/

    private static native long nativeConstruct();
    private static native void nativeConsumeResult(long pObj, long nativeContext);
    private static native long nativeCopy(long pObj);
    private static native void nativeDeserialize(long pObj, byte[] data);
    private static native void nativeDestruct(long pObj);
    private static native byte[] nativeSerialize(long pObj);

    static {
        // Static initialization runs before any instance is made or static method is called, so
        // the library is loaded before the first native call.
        NativeLibraryLoader.ensureLoaded();
    }

    /*
     * JordanIdBackRecognizer OPTIONS
     ********************************/

    private static native boolean returnFullDocumentImageNativeGet(long pObj);
    private static native void returnFullDocumentImageNativeSet(long pObj, boolean returnFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long pObj);
    private static native void encodeFullDocumentImageNativeSet(long pObj, boolean encodeFullDocumentImage);
    private static native boolean extractFullNameNativeGet(long pObj);
    private static native void extractFullNameNativeSet(long pObj, boolean extractFullName);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Options live only in the native settings; the matching should… getter reads the same
        // value back.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Not part of any implemented interface; it is an option of this recognizer alone, stored
     * natively like the others.
     */
    public void setExtractFullName(boolean extractFullName) {
        extractFullNameNativeSet(getNativeContext(), extractFullName);
    }

    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }

    /*
     * DpiOptionsUtils OPTIONS
     ********************************/

    private static native int fullDocumentImageDpiNativeGet(long pObj);

    private static native void fullDocumentImageDpiNativeSet(long pObj, int dpi);

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The value is checked by DpiOptionsUtils before it reaches native code; the annotation
        // allows 100 to 400 inclusive, so 300 lies in range.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /*
     * GlareDetectorOptions OPTIONS
     *******************************/

    private static native boolean detectGlareNativeGet(long pObj);
    private static native void detectGlareNativeSet(long pObj, boolean detectGlare);

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /*
    * Full Document Image Extension
    */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long pObj);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long pObj, float[] factors);

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side returns a float array, which ImageExtensionFactors.createFromArray turns
        // back into an object.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // serializeToArray is the inverse of createFromArray in the getter, so the values set here
        // are the values read back later.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }
}
