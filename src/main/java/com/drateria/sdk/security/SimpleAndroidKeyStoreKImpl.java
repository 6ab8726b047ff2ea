/*
 * Keeps secret keys through the key store without generating them inside it: a secret key is made
 * in software, wrapped with the public half of a key pair stored in the key store under the same
 * alias, and the wrapped bytes are saved as Base64 text in private shared preferences. The
 * preference name is a digest of the alias, computed the same way by containsAlias,
 * createSecretKey and getKey so all three reach one entry. getKey reverses the path by reading
 * that entry and unwrapping it with the key store's private key.
 */
package com.drateria.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import ns.StringTable;

@SuppressWarnings({"deprecation", "RedundantSuppression", "MissingPermission"})
class SimpleAndroidKeyStoreKImpl implements SimpleAndroidKeyStore {

    private static final String SECRET_KEYS_STORE_FILENAME = null;

    private static final String RSA_TRANSFORMATION_MODE = null;
    private static final int BASE64_FLAGS = 0;

    private final Context mContext;
    private final KeyStore mKeyStore;
    private final SharedPreferences mPreferences;

    static {
        StringTable.initialize(SimpleAndroidKeyStoreKImpl.class, 1277);
    }

    // Both overloads return false for every key without inspecting it.
    @Override
    public boolean isKeyInsideHardware(PrivateKey key) {
        return false;
    }

    @Override
    public boolean isKeyInsideHardware(SecretKey key) {
        return false;
    }

    // The key store must be loaded before containsAlias, getKey or getProvider can be used; the
    // preferences file is opened once in private mode and shared by every method.
    public SimpleAndroidKeyStoreKImpl(Context context) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
        mKeyStore = KeyStore.getInstance(StringTable.get(39766));
        mKeyStore.load(null);
        mContext = context;
        mPreferences = context.getSharedPreferences(StringTable.get(39767), Context.MODE_PRIVATE);
    }

    @NonNull
    private String hashPreferenceKey(@NonNull String secretKeyAlias) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The same alias always gives the same digest, and NO_WRAP keeps the Base64 name on one
        // line.
        MessageDigest digest = MessageDigest.getInstance(StringTable.get(39768));
        byte[] key = secretKeyAlias.getBytes(StringTable.get(39769));
        digest.update(key, 0, key.length);
        // The preference name is a digest of the alias, so the alias itself is never a key name.
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }

    private SecretKey unwrapKey(@NonNull String secretKeyEncrypted, @NonNull PrivateKey privateKey)
            throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        // This transformation must be compatible with the one wrap uses, or the stored bytes will
        // not decode into the original key.
        Cipher cipher = Cipher.getInstance(StringTable.get(39770));
        cipher.init(Cipher.UNWRAP_MODE, privateKey);
        // NO_WRAP decoding mirrors the encoding in wrap; the result is typed with the table
        // algorithm name and cast, because unwrap returns a plain Key.
        return (SecretKey) cipher.unwrap(Base64.decode(secretKeyEncrypted, Base64.NO_WRAP), StringTable.get(39771), Cipher.SECRET_KEY);
    }

    private String wrap(SecretKey key, PublicKey publicKey)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(StringTable.get(39772));
        cipher.init(Cipher.WRAP_MODE, publicKey);
        byte[] encryptedKey = cipher.wrap(key);
        // Base64 output is ASCII, so building the String with the default charset keeps the text
        // unchanged.
        return new String(Base64.encode(encryptedKey, Base64.NO_WRAP));
    }

    @Override
    public boolean containsAlias(@NonNull String secretKeyAlias) {
        try {
            // Both the wrapped key in preferences and the key pair in the key store must exist; a
            // lookup error is reported as absent instead of thrown.
            return mPreferences.contains(hashPreferenceKey(secretKeyAlias)) && mKeyStore.containsAlias(secretKeyAlias);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | KeyStoreException e) {
            return false;
        }
    }

    @NonNull
    @Override
    public KeyPair createKeyPair(@NonNull String keyAlias) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Only secret keys are offered here; asking for a key pair always fails.
        throw new UnsupportedOperationException(StringTable.get(39773));
    }

    @NonNull
    @Override
    public SecretKey createSecretKey(@NonNull final String secretKeyAlias)
            throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // No provider is named, so this key is made in software and exists outside the key store
        // until it is wrapped.
        KeyGenerator generator = KeyGenerator.getInstance(StringTable.get(39774));
        SecretKey secretKey = generator.generateKey();
        // key pair in the key store that wraps the secret key
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The wrapping pair's certificate is valid for 100 years from now.
        end.add(Calendar.YEAR, 100);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(mContext)
                .setAlias(secretKeyAlias)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(new X500Principal(StringTable.get(39775) + secretKeyAlias))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        Provider androidProvider = mKeyStore.getProvider();
        // The pair is generated through the key store's own provider, so its private half stays
        // there under the secret key's alias; it must exist before wrap, which needs the public
        // half.
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(StringTable.get(39776), androidProvider);
        kpGenerator.initialize(spec);
        KeyPair keyPair = kpGenerator.generateKeyPair();
        try {
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so getKey in this process sees the entry right away; if wrapping fails, the
            // pair exists without a preference and containsAlias reports false.
            mPreferences.edit()
                    .putString(hashPreferenceKey(secretKeyAlias),
                            wrap(secretKey, keyPair.getPublic()))
                    .apply();
        } catch (NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | UnsupportedEncodingException e) {
            // Wrapping errors are folded into an exception this method already declares.
            throw new InvalidAlgorithmParameterException(e);
        }
        return secretKey;
    }

    @Nullable
    @Override
    public Key getKey(@NonNull String secretKeyAlias)
            throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        try {
            String secretKeyEncrypted = mPreferences.getString(hashPreferenceKey(secretKeyAlias), null);
            if (secretKeyEncrypted == null) {
                // La preference non esiste
                return null;
            } else {
                // This is the private half of the pair made in createSecretKey, read with no
                // password.
                PrivateKey masterKey = (PrivateKey) mKeyStore.getKey(secretKeyAlias, null);
                return unwrapKey(secretKeyEncrypted, masterKey);
            }
        } catch (NoSuchPaddingException | InvalidKeyException | UnsupportedEncodingException e) {
            // Only the original exception's message is kept, not its cause.
            throw new UnrecoverableKeyException(e.getMessage());
        }
    }
}
