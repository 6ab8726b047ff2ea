package com.microblink.entities.processors;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.microblink.entities.Entity;

/**
 * Entity that works on the part of an image given by its processor group (e.g. returns the
 * dewarped image or runs parsers over its text).
 */
public abstract class Processor<R extends Processor.Result> extends Entity<R> {

    protected Processor(long nativeContext, @NonNull R result) {
        super(nativeContext, result);
    }

    protected Processor(long nativeContext, @NonNull R result, @NonNull Parcel parcel) {
        super(nativeContext, result, parcel);
    }

    @Override
    public abstract Processor<R> clone();

    public abstract static class Result extends Entity.Result {

        protected Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public abstract Result clone();
    }
}
