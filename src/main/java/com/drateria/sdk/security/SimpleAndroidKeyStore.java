/*
 * Key operations by alias: create an asymmetric key pair or a secret key, check whether an alias
 * exists, fetch a key back, and ask whether a private or secret key lives in secure hardware. Impl
 * has a private constructor, so instances come only from newInstance, which always returns
 * SimpleAndroidKeyStoreMImpl.
 */
package com.drateria.sdk.security;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;

/**
 * Keys kept in the Android key store under an alias.
 */
public interface SimpleAndroidKeyStore {

    boolean isKeyInsideHardware(PrivateKey key);

    boolean isKeyInsideHardware(SecretKey key);

    boolean containsAlias(@NonNull String secretKeyAlias) throws KeyStoreException;

    KeyPair createKeyPair(@NonNull String keyAlias) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException;

    SecretKey createSecretKey(@NonNull String secretKeyAlias) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException;

    /**
     * Returns the base Key type, so the caller must cast it to the kind of key the alias was
     * created with.
     */
    Key getKey(@NonNull String secretKeyAlias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException;

    /** Makes the store for this platform (API 23 and later: the key store's own key info). */
    final class Impl {
        private Impl() {}

        public static SimpleAndroidKeyStore newInstance()
                throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
            return new SimpleAndroidKeyStoreMImpl();
        }
    }
}
