package com.drateria.sdk.core.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * A wrapper class for the crypto objects supported by BiometricPrompt. Currently the framework
 * supports {@link Signature}, {@link Cipher} and {@link Mac} objects.
 */
public class CryptoObject {

    // Holds a Signature, Cipher or Mac; may be null when wrapped from an empty crypto object.
    private final Object mCrypto;

    /**
     * Get {@link Signature} object.
     * @return {@link Signature} object or null if this doesn't contain one.
     */
    public Signature getSignature() {
        // Each getter returns null unless the held object is that type, so at most one of the
        // three is non-null.
        return mCrypto instanceof Signature ? (Signature) mCrypto : null;
    }

    /**
     * Get {@link Cipher} object.
     * @return {@link Cipher} object or null if this doesn't contain one.
     */
    public Cipher getCipher() {
        return mCrypto instanceof Cipher ? (Cipher) mCrypto : null;
    }

    /**
     * Get {@link Mac} object.
     * @return {@link Mac} object or null if this doesn't contain one.
     */
    public Mac getMac() {
        return mCrypto instanceof Mac ? (Mac) mCrypto : null;
    }

    /**
     * Wrap a {@link Signature} {@link CryptoObject}.
     *
     * @param signature The signature to wrap.
     */
    public CryptoObject(@NonNull Signature signature) {
        // No null check is made. A null argument yields a wrapper whose three getters all return
        // null.
        this.mCrypto = signature;
    }

    /**
     * Wrap a {@link Cipher} {@link CryptoObject}.
     *
     * @param cipher The cipher to wrap.
     */
    public CryptoObject(@NonNull Cipher cipher) {
        this.mCrypto = cipher;
    }

    /**
     * Wrap a {@link Mac} {@link CryptoObject}.
     *
     * @param mac The mac to wrap.
     */
    public CryptoObject(@NonNull Mac mac) {
        this.mCrypto = mac;
    }

    /**
     * Constructs a crypto wrapper out of a {@link FingerprintManager.CryptoObject}.
     *
     * @return The {@link CryptoObject} wrapper, or null if the input parameter was null.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    public static CryptoObject from(@Nullable FingerprintManager.CryptoObject cryptoObject) {
        // Checked in the order Signature, Mac, then Cipher. The last branch wraps getCipher() even
        // when it is null, giving a wrapper that holds null.
        if (cryptoObject == null) {
            return null;
        } else if (cryptoObject.getSignature() != null) {
            return new CryptoObject(cryptoObject.getSignature());
        } else if (cryptoObject.getMac() != null) {
            return new CryptoObject(cryptoObject.getMac());
        } else {
            return new CryptoObject(cryptoObject.getCipher());
        }
    }

    /**
     * Constructs a crypto wrapper out of a {@link BiometricPrompt.CryptoObject}.
     *
     * @return The {@link CryptoObject} wrapper, or null if the input parameter was null.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Nullable
    public static CryptoObject from(@Nullable BiometricPrompt.CryptoObject cryptoObject) {
        // Same order and null fallback as the FingerprintManager variant.
        if (cryptoObject == null) {
            return null;
        } else if (cryptoObject.getSignature() != null) {
            return new CryptoObject(cryptoObject.getSignature());
        } else if (cryptoObject.getMac() != null) {
            return new CryptoObject(cryptoObject.getMac());
        } else {
            return new CryptoObject(cryptoObject.getCipher());
        }
    }

    /**
     * Constructs a {@link FingerprintManager.CryptoObject}
     * out of a crypto wrapper.
     *
     * @return The {@link FingerprintManager.CryptoObject}, or null if the wrapper encloses null.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    public FingerprintManager.CryptoObject wrapToFingerprintManager() {
        // A wrapper holding null maps to null rather than to an empty platform object.
        if (mCrypto == null){
            return null;
        } else if (mCrypto instanceof Signature) {
            return new FingerprintManager.CryptoObject((Signature) mCrypto);
        } else if (mCrypto instanceof Cipher) {
            return new FingerprintManager.CryptoObject((Cipher) mCrypto);
        } else if (mCrypto instanceof Mac) {
            return new FingerprintManager.CryptoObject((Mac) mCrypto);
        } else {
            return null;
        }
    }

    /**
     * Constructs a {@link BiometricPrompt.CryptoObject}
     * out of a crypto wrapper.
     *
     * @return The {@link BiometricPrompt.CryptoObject}, or null if the wrapper encloses null.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Nullable
    public BiometricPrompt.CryptoObject wrapToBiometricPrompt() {
        // Uses the same Signature, Mac, Cipher order as from(...). A wrapper holding null falls
        // through to null.
        if (getSignature() != null) {
            return new BiometricPrompt.CryptoObject(getSignature());
        }
        else if (getMac() != null) {
            return new BiometricPrompt.CryptoObject(getMac());
        }
        else if (getCipher() != null) {
            return new BiometricPrompt.CryptoObject(getCipher());
        }
        return null;
    }

}
