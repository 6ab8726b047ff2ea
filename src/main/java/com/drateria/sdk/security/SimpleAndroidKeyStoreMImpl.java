/*
 * Generates and reads secret keys directly inside the key store on API 23 and above, so no wrapped
 * copy is kept anywhere else. containsAlias, createSecretKey and getKey all use the one key store
 * loaded in the constructor, linked only by the alias. isKeyInsideHardware reads KeyInfo through
 * the key store provider to tell whether a key sits in secure hardware.
 */
package com.drateria.sdk.security;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

import ns.StringTable;

@RequiresApi(api = Build.VERSION_CODES.M)
class SimpleAndroidKeyStoreMImpl implements SimpleAndroidKeyStore {

    private final KeyStore mKeyStore;

    /**
     * A factory for the key's algorithm from the key store provider describes the key as KeyInfo;
     * an unknown algorithm or a key the factory cannot describe gives false instead of an
     * exception.
     */
    @Override
    public boolean isKeyInsideHardware(SecretKey key) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), mKeyStore.getProvider());
            return ((KeyInfo) factory.getKeySpec(key, KeyInfo.class)).isInsideSecureHardware();
        } catch (InvalidKeySpecException | NoSuchAlgorithmException ise) {
            return false;
        }
    }

    @Override
    public boolean isKeyInsideHardware(PrivateKey key) {
        try {
            KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), mKeyStore.getProvider());
            return factory.getKeySpec(key, KeyInfo.class).isInsideSecureHardware();
        } catch (InvalidKeySpecException | NoSuchAlgorithmException ise) {
            return false;
        }
    }

    /**
     * Loading with null readies the key store before any alias lookup or key generation.
     */
    public SimpleAndroidKeyStoreMImpl() throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
        mKeyStore = KeyStore.getInstance(StringTable.get(8405));
        mKeyStore.load(null);
    }

    @Override
    public boolean containsAlias(@NonNull String secretKeyAlias) throws KeyStoreException {
        // Only the key store is asked, since no preference entry is kept in this implementation.
        return mKeyStore.containsAlias(secretKeyAlias);
    }

    @NonNull
    @Override
    public KeyPair createKeyPair(@NonNull String keyAlias) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Key pairs are not offered; this call always fails.
        throw new UnsupportedOperationException(

                StringTable.get(8406));
    }

    @NonNull
    @Override
    public SecretKey createSecretKey(@NonNull String secretKeyAlias) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Provider androidProvider = mKeyStore.getProvider();
        // Generating through the key store provider stores the key under the alias given in the
        // spec.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringTable.get(8407), androidProvider);

        // No key size is set, so the provider default applies; turning off required randomized
        // encryption lets callers pass their own IV instead of having the cipher pick one, and no
        // user authentication is asked for.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(secretKeyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(StringTable.get(8408))
                        .setEncryptionPaddings(StringTable.get(8409))
                        .setRandomizedEncryptionRequired(false)
                        .build());

        return keyGenerator.generateKey();
    }

    @Nullable
    @Override
    public Key getKey(@NonNull String secretKeyAlias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        // Returns null when no entry exists under the alias; no password is used.
        return mKeyStore.getKey(secretKeyAlias, null);
    }
}
