/*
 * Wraps a native VIN parser and its result for Java, each held as a long handle passed to JNI
 * methods. A parser is built over a newly constructed native context, and its Result wraps the
 * handle that Entity.nativeGetNativeResultContext returns for that context. Results are moved into
 * a parser through one native consume call, which is also used, with a zero handle, to clear the
 * result. Both classes can be rebuilt from a Parcel through their CREATOR fields.
 */
package com.microblink.entities.parsers.vin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.parsers.Parser;
import com.microblink.recognition.NativeLibraryLoader;

import ns.StringTable;

public final class VinParser extends Parser<VinParser.Result> {

    public static final class Result extends Parser.Result {

        /**
         * Wraps an existing native result handle; the native object is freed through destruct.
         */
        public Result(long resultPtr) {
            super(resultPtr);
        }

        private native static long nativeConstruct();

        private native static long nativeCopy(long resultPtr);

        private native static void nativeDestruct(long resultPtr);

        private native static void nativeDeserialize(long resultPtr, byte[] data);

        private native static byte[] nativeSerialize(long resultPtr);

        private native static String vinNativeGet(long resultPtr);

        @Override
        public void destruct(long resultPtr) {
            nativeDestruct(resultPtr);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] serialized) {
            nativeDeserialize(getNativeContext(), serialized);
        }

        /**
         * @return the vin
         */
        @NonNull
        public String getVin() {
            return vinNativeGet(getNativeContext());
        }

        /**
         * Creates a copy of this result.
         *
         * @return dynamically allocated copy of this result.
         */
        @Override
        public VinParser.Result clone() {
            // nativeCopy yields a separate native result, so the clone owns its own handle apart
            // from this one.
            return new VinParser.Result(nativeCopy(getNativeContext()));
        }

        @Override
        @NonNull
        public String toString() {
            // Gives the VIN text itself, read from native memory on each call.
            return getVin();
        }

        public static final Parcelable.Creator<Result> CREATOR
                = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // An empty native result is constructed first so that readInto has an instance to
                // read the parcel into.
                final Result instance = new Result(nativeConstruct());
                readInto(instance, in);
                return instance;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public static void readInto(Result result, Parcel in) {
            result.readFromParcel(in);
        }
    }

    /**
     * The Result is tied to the handle derived from this parser's context rather than to a
     * separately constructed result.
     */
    private VinParser(long nativeRecognizerContext) {
        super(nativeRecognizerContext,
                new Result(Entity.nativeGetNativeResultContext(nativeRecognizerContext)));
    }

    private VinParser(Parcel in, long nativeContext) {
        // Same wiring as the other constructor, with the parcel handed to the base class as well.
        super(nativeContext,
                new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    private native static long nativeConstruct();
    private native static void nativeDestruct(long nativeContext);
    private native static void nativeConsumeResult(long nativeContext, long subResultNativeContext);

    public static long newNativeContext() {
        return nativeConstruct();
    }

    public VinParser() {
        this(newNativeContext());
    }

    @Override
    public VinParser clone() {
        // Passes nothing from this instance; the copy starts from a freshly constructed native
        // context.
        return new VinParser(newNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {

    }

    @Nullable
    @Override
    public byte[] serialize() {
        return null;
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    public void consumeResult(@NonNull VinParser.Result result) {
        // Skips the call when given this parser's own result, so a native result is never consumed
        // into itself.
        if (getResult() != result) {
            nativeConsumeResult(getNativeContext(), result.getNativeContext());
        }
    }


    @Override
    public void clearResult() {
        // Zero stands in for a result handle here; the same native call then clears the result.
        nativeConsumeResult(getNativeContext(), 0);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself does nothing.
        if (this == entity) {
            return;
        }
        if (!(entity instanceof VinParser)) {
            // Any other entity type is rejected with an IllegalArgumentException whose message
            // comes from StringTable.
            throw new IllegalArgumentException(StringTable.get(6108));
        }
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    static {
        // Runs once when the class loads, so the native library is in place before any native
        // method here is called.
        NativeLibraryLoader.ensureLoaded();
    }

    @SuppressWarnings("WeakerAccess")
    public static final Parcelable.Creator<VinParser> CREATOR
            = new Parcelable.Creator<VinParser>() {
        @Override
        public VinParser createFromParcel(Parcel in) {
            // Allocates a new native context and then lets the private constructor read the parcel
            // into it.
            return new VinParser(in, newNativeContext());
        }

        @Override
        public VinParser[] newArray(int size) {
            return new VinParser[size];
        }
    };
}
