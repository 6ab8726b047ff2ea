/*
 * Builds one native processor over a group of parsers and keeps the parser objects next to it. The
 * constructor passes each parser's native context, in array order, to nativeConstruct. The results
 * sit in the parsers, so clone, consumeResultFrom and parceling all work parser by parser. A
 * parcel holds the parser array first and the superclass data after it, and CREATOR reads them
 * back in that order.
 */
package com.microblink.entities.processors.parserGroup;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.parsers.Parser;
import com.microblink.entities.processors.Processor;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Runs OCR over its location and hands the text to its parsers.
 */
public final class ParserGroupProcessor extends Processor<ParserGroupProcessor.Result> {

    static {
        // Runs when the class is first initialized, so the native library is in place before the
        // constructor reaches nativeConstruct.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * This is the caller's own array, not a copy, and getParsers hands out the same array.
     */
    @NonNull
    private final Parser[] mParsers;

    public ParserGroupProcessor(@NonNull Parser... parsers) {
        // A static helper builds the contexts array, because the arguments to this(...) cannot use
        // the instance yet.
        this(nativeConstruct(contexts(parsers)), parsers);
    }

    private ParserGroupProcessor(long nativeContext, @NonNull Parser[] parsers) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
        mParsers = parsers;
    }

    private static long[] contexts(Parser[] parsers) {
        // Keeps the parser order: parsers [a, b] give [context of a, context of b], and no parsers
        // give an empty array. A null element throws NullPointerException.
        long[] contexts = new long[parsers.length];
        for (int i = 0; i < parsers.length; i++) {
            contexts[i] = parsers[i].getNativeContext();
        }
        return contexts;
    }

    @NonNull
    public Parser[] getParsers() {
        return mParsers;
    }

    @Override
    public ParserGroupProcessor clone() {
        // Every parser is cloned first, and the copy is built through the public constructor. The
        // clone therefore gets its own native processor over the cloned parsers.
        Parser[] copies = new Parser[mParsers.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = mParsers[i].clone();
        }
        return new ParserGroupProcessor(copies);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof ParserGroupProcessor)) {
                throw new IllegalArgumentException("Parameter type has to be ParserGroupProcessor");
            }
            Parser[] others = ((ParserGroupProcessor) anotherEntity).getParsers();
            // Parsers are paired by index up to the shorter array. With 3 parsers here and 2
            // there, only the first two take results and the third keeps its own.
            for (int i = 0; i < mParsers.length && i < others.length; i++) {
                mParsers[i].consumeResultFrom(others[i]);
            }
        }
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parsers must come first, because createFromParcel needs them to build the processor
        // before readFromParcel reads the rest.
        dest.writeParcelableArray(mParsers, flags);
        super.writeToParcel(dest, flags);
    }

    public static final Creator<ParserGroupProcessor> CREATOR = new Creator<ParserGroupProcessor>() {
        @Override
        public ParserGroupProcessor createFromParcel(Parcel in) {
            android.os.Parcelable[] read = in.readParcelableArray(ParserGroupProcessor.class.getClassLoader());
            // A null array read back gives a group with no parsers.
            Parser[] parsers = new Parser[read == null ? 0 : read.length];
            for (int i = 0; i < parsers.length; i++) {
                parsers[i] = (Parser) read[i];
            }
            // This builds a new native processor, and the parceled superclass state is applied to
            // it only afterwards.
            ParserGroupProcessor processor = new ParserGroupProcessor(parsers);
            processor.readFromParcel(in);
            return processor;
        }

        @Override
        public ParserGroupProcessor[] newArray(int size) {
            return new ParserGroupProcessor[size];
        }
    };

    /** The parsers hold the results; this result carries no fields of its own. */
    public static final class Result extends Processor.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public Result clone() {
            // The clone wraps a native copy of this result, not this result's own context.
            return new Result(nativeResultCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
            nativeResultDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            // Nothing of this result is serialized, and deserialize ignores its input to match.
            return null;
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
        }

        private static native long nativeResultCopy(long context);

        private static native void nativeResultDestruct(long context);
    }

    private static native long nativeConstruct(long[] parserContexts);

    private static native void nativeDestruct(long context);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
