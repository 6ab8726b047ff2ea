package com.microblink.entities.parsers;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.microblink.entities.Entity;

/**
 * Entity that parses text found by OCR into a result.
 */
public abstract class Parser<R extends Parser.Result> extends Entity<R> {

    protected Parser(long nativeContext, @NonNull R result) {
        super(nativeContext, result);
    }

    protected Parser(long nativeContext, @NonNull R result, @NonNull Parcel parcel) {
        super(nativeContext, result, parcel);
    }

    /** Replaces this parser's result with the given one. */
    public abstract void consumeResult(@NonNull R result);

    /** Empties this parser's result. */
    public abstract void clearResult();

    @Override
    public abstract Parser<R> clone();

    public abstract static class Result extends Entity.Result {

        protected Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public abstract Result clone();
    }
}
