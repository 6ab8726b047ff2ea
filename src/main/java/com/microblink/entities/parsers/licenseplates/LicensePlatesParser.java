package com.microblink.entities.parsers.licenseplates;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.parsers.Parser;
import com.microblink.recognition.NativeLibraryLoader;

import ns.StringTable;

/**
 * Parser that extracts license plate from the text.
 *
 */
public final class LicensePlatesParser extends Parser<LicensePlatesParser.Result> {

    static {
        // Loads the native library when the class is first used, before any native method in this
        // file can run.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Provides an interface through which LicensePlatesParser objects can be
     * created from a Parcel
     */
    public static final Parcelable.Creator<LicensePlatesParser> CREATOR = new Parcelable.Creator<LicensePlatesParser>() {
        public LicensePlatesParser createFromParcel(Parcel in) {
            // Each parcelled parser gets a fresh native instance, and the superclass then restores
            // its state from the parcel into that instance.
            return new LicensePlatesParser(in, createNativeContext());
        }

        public LicensePlatesParser[] newArray(int size) {
            return new LicensePlatesParser[size];
        }
    };

    /**
     * Construct a LicensePlatesParser that extracts license plate from the text.
     */
    public LicensePlatesParser() {
        this(nativeConstruct());
    }

    /**
     * Releases the native resources of this entity.
     *
     * @param nativeContext pointer to native code instance
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Consumes the given result into this entity, unless it already is this entity's result.
     * @param result result that will be used by this entity
     */
    @Override
    public void consumeResult(@NonNull Result result) {
        // Skips the native call when the given result already wraps this parser's own result.
        if (getResult() != result) {
            nativeConsumeResult(getNativeContext(), result.getNativeContext());
        }
    }

    /**
     * Constructs the parser around the given native context
     *
     * @param nativeContext pointer to native code instance
     */
    private LicensePlatesParser(long nativeContext) {
        // The result wraps the result context that belongs to this parser's native instance, so
        // the two share native data.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Clones currently existing entity.
     *
     * @return cloned entity.
     */
    @Override
    public LicensePlatesParser clone() {
        // Builds a new native instance; this parser's context is not passed on, so its state is
        // not copied here.
        return new LicensePlatesParser(nativeConstruct());
    }

    /**
     * Provide an interface to allow the generation of this entity from a Parcel
     *
     * @param in         Source parcel
     * @param newNativeContext address of native data
     */
    private LicensePlatesParser(Parcel in, long newNativeContext) {
        super(newNativeContext, new Result(nativeGetNativeResultContext(newNativeContext)), in);
    }

    /**
     * Public path to a new native parser instance, used by the parcel creator.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    /**
     * Native construct method
     * @return address of native data
     */
    private static native long nativeConstruct();

    /**
     * Native destruct method
     * @param nativeContext address of native data
     */
    private static native void nativeDestruct(long nativeContext);

    /**
     * Clears the result of this entity
     */
    @Override
    public void clearResult() {
        // A zero result address stands for no result, which clears the native result of this
        // parser.
        nativeConsumeResult(getNativeContext(), 0);
    }

    /**
     * Native method that consumes the result from the given result.
     * @param mNativeContext address of native data
     * @param result address of given result
     */
    private static native void nativeConsumeResult(long mNativeContext, long result);

    /**
     * Consumes the result of this parser from the result of the given parser
     * @param entity entity whose result will be used by this entity
     */
    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself does nothing; any other type is rejected because only a
        // LicensePlatesParser result context is passed to the native side.
        if (this != entity) {
            if (!(entity instanceof LicensePlatesParser)) {
                throw new IllegalArgumentException(StringTable.get(25191));
            }
            nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
        }
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return null;
    }

    @Override
    public void deserialize(@NonNull byte[] data) {

    }

    /**
     * Result class for LicensePlatesParser
     */
    public static final class Result extends Parser.Result {

        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Creates Result objects from a Parcel
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

            public Result createFromParcel(Parcel in) {
                // The result gets its own native instance before its fields are read from the
                // parcel.
                Result result = new Result(nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Fill result from parcel
         *
         * @param result object to fill
         */
        public static void fillFromParcel(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        private static native long nativeConstruct();

        /**
         * @return parsed license plate string
         */
        @NonNull
        public String getLicensePlateString() {
            return licensePlateStringNativeGet(getNativeContext());
        }

        /**
         * Native method that extracts license plate string from the result.
         */
        private static native String licensePlateStringNativeGet(long nativeContext);

        /**
         * Method that writes result to a byte array
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Native method that writes result to the byte array
         *
         * @param mNativeContext address of native data
         */
        private static native byte[] nativeSerialize(long mNativeContext);

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        private static native void nativeDeserialize(long mNativeContext, byte[] data);

        /**
         * Clones currently existing object.
         *
         * @return cloned object.
         */
        @Override
        public Result clone() {
            // Unlike the parser's clone, this copies the native result data into a new native
            // instance.
            return new Result(nativeCopy(getNativeContext()));
        }

        private static native long nativeCopy(long nativeContext);

        @Override
        public void destruct(long nativeContext) {
            // Calls the Result's own nativeDestruct, which hides the parser's method of the same
            // name.
            nativeDestruct(nativeContext);
        }

        /**
         * Method for native implementation of destructor
         *
         * @param ctx - native implementation context
         */
        private static native void nativeDestruct(long ctx);

        /**
         * Returns Result as String
         *
         * @return Result as String
         */
        @NonNull
        @Override
        public String toString() {
            // Gives the parsed plate text, so printing a result shows the plate.
            return getLicensePlateString();
        }
    }
}
