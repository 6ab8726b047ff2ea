/*
 * Reads the fields of a machine readable zone through a native handle, with every getter querying
 * native code on each call instead of caching values. The handle and its owning Recognizer.Result
 * are fixed at construction; keeping the owner referenced stops it from being collected while this
 * object is still in use. The string getters may return null. The two date getters never return
 * null, because they substitute DateResult.empty().
 */
package com.microblink.entities.recognizers.blinkid.mrtd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.results.date.DateResult;

/**
 * The machine readable zone of a document, read from a native MRZ result that belongs to the
 * owning recognizer result (kept here so the native memory lives as long as this object).
 */
public final class MrzResult {

    /**
     * Native MRZ handle; it is final, and nothing in this class frees it.
     */
    private final long mNativeContext;
    @Nullable
    private final Recognizer.Result mOwner;

    /**
     * No check is made on the handle, so passing zero gives an object whose getters call native
     * code with zero.
     */
    public MrzResult(long nativeContext, @Nullable Recognizer.Result owner) {
        mNativeContext = nativeContext;
        mOwner = owner;
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    @Nullable
    public Recognizer.Result getOwner() {
        return mOwner;
    }

    @Nullable
    public String getDocumentCode() {
        return nativeGetDocumentCode(mNativeContext);
    }

    @Nullable
    public String getDocumentNumber() {
        return nativeGetDocumentNumber(mNativeContext);
    }

    @Nullable
    public String getGender() {
        return nativeGetGender(mNativeContext);
    }

    @Nullable
    public String getIssuer() {
        return nativeGetIssuer(mNativeContext);
    }

    @Nullable
    public String getMrzText() {
        return nativeGetMrzText(mNativeContext);
    }

    @Nullable
    public String getNationality() {
        return nativeGetNationality(mNativeContext);
    }

    @Nullable
    public String getPrimaryId() {
        return nativeGetPrimaryId(mNativeContext);
    }

    @Nullable
    public String getSecondaryId() {
        return nativeGetSecondaryId(mNativeContext);
    }

    @Nullable
    public String getOpt1() {
        return nativeGetOpt1(mNativeContext);
    }

    @Nullable
    public String getOpt2() {
        return nativeGetOpt2(mNativeContext);
    }

    @NonNull
    public DateResult getDateOfBirth() {
        DateResult date = nativeGetDateOfBirth(mNativeContext);
        // A null from native code becomes DateResult.empty(), so callers can read the date without
        // a null check.
        return date != null ? date : DateResult.empty();
    }

    @NonNull
    public DateResult getDateOfExpiry() {
        DateResult date = nativeGetDateOfExpiry(mNativeContext);
        // Same fallback as the date of birth: null becomes DateResult.empty().
        return date != null ? date : DateResult.empty();
    }

    public boolean isMrzVerified() {
        // Asked from native code on each call; nothing is cached.
        return nativeIsMrzVerified(mNativeContext);
    }

    private static native String nativeGetDocumentCode(long nativeContext);

    private static native String nativeGetDocumentNumber(long nativeContext);

    private static native String nativeGetGender(long nativeContext);

    private static native String nativeGetIssuer(long nativeContext);

    private static native String nativeGetMrzText(long nativeContext);

    private static native String nativeGetNationality(long nativeContext);

    private static native String nativeGetPrimaryId(long nativeContext);

    private static native String nativeGetSecondaryId(long nativeContext);

    private static native String nativeGetOpt1(long nativeContext);

    private static native String nativeGetOpt2(long nativeContext);

    private static native DateResult nativeGetDateOfBirth(long nativeContext);

    private static native DateResult nativeGetDateOfExpiry(long nativeContext);

    private static native boolean nativeIsMrzVerified(long nativeContext);
}
