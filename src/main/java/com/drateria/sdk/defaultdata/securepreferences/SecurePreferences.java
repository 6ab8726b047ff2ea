/*
 * Implements SharedPreferences over a plain delegate file. Each key is stored as the Base64 digest
 * of its name, and each value as a GCM ciphertext with its IV length and IV prepended. create
 * loads the key store entry for the alias, then either generates a 256-bit key and saves it
 * wrapped by that entry under a fixed hashed name, or unwraps the key already saved there. Getters
 * hash the name, decrypt and parse the text. SecureEditor does the reverse for puts, encrypting
 * under the same key with a fresh random IV each time.
 */
package com.drateria.sdk.defaultdata.securepreferences;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ns.StringTable;

/**
 * SecurePreferences is a wrapper class around the SharedPreferences class that hashes
 * the keys and encrypts the values stored inside of the regular SharedPreferences class.
 *
 * <p>The values are encrypted with an AES key that is itself protected by a key store entry.
 */

public class SecurePreferences implements SharedPreferences {

    private static final String KEY_SECRET_KEY = null;
    private static final String ANDROID_KEY_STORE = null;
    private static final String RSA_TRANSFORMATION_MODE = null;
    private static final String AES_TRANSFORMATION_MODE = null;
    private static final int BATCH_SIZE = 0;
    private static final int AUTHENTICATION_TAG_LENGTH = 0;
    private static final int BASE64_FLAGS = 0;
    private static final int IV_SIZE = 0;

    private final SharedPreferences mDelegate;
    /**
     * One key decrypts every value in the delegate file, and each SecureEditor reads it through
     * the outer instance.
     */
    private final SecretKey mSecretKey;

    static {
        StringTable.init(SecurePreferences.class, 747);
    }

    /**
     * @param delegate the stored preferences wrapped by this SecurePreferences
     * @param secretKey the secret key used for encryption/decryption
     * @deprecated prefer {@link #create(SharedPreferences, String)}, which obtains the key itself.
     */
    @Deprecated
    public SecurePreferences(SharedPreferences delegate, SecretKey secretKey) {
        mDelegate = delegate;
        mSecretKey = secretKey;
    }


    /**
     *
     * @param delegate our own stored SharedPreferences to be encrypted within this SecurePreferences.
     * @param secretKeyAlias the alias of the key store entry that protects the encryption key
     * @return the SecurePreferences wrapping the delegate.
     * @throws GeneralSecurityException if there was a security issue when trying to obtain the secret key
     * @throws IOException if the key store could not be loaded.
     */
    public static SecurePreferences create(SharedPreferences delegate, String secretKeyAlias) throws GeneralSecurityException, IOException {
        // The key must be resolved before construction because every get and put uses mSecretKey.
        SecretKey secretKey = getOrCreateKey(delegate, secretKeyAlias);
        return new SecurePreferences(delegate, secretKey);
    }


    private static SecretKey createAesKey(SharedPreferences delegate, KeyStore.Entry masterKeyPair) throws GeneralSecurityException {
        KeyGenerator kgen = KeyGenerator.getInstance(StringTable.string(34031));
        kgen.init(256);
        SecretKey key = kgen.generateKey();
        byte[] encoded;
        // For a key pair entry, the new key is wrapped with the certificate's public key and
        // stored as the raw wrapped bytes.
        if (masterKeyPair instanceof KeyStore.PrivateKeyEntry) {
            Cipher cipher = Cipher.getInstance(StringTable.string(34032));
            cipher.init(Cipher.WRAP_MODE, ((KeyStore.PrivateKeyEntry) masterKeyPair).getCertificate().getPublicKey());
            encoded = cipher.wrap(key);
        } else if (masterKeyPair instanceof KeyStore.SecretKeyEntry) {
            Cipher c = Cipher.getInstance(StringTable.string(34033));
            c.init(Cipher.ENCRYPT_MODE, ((KeyStore.SecretKeyEntry) masterKeyPair).getSecretKey());
            // For a secret key entry, the key is encrypted with the IV the cipher chose at init.
            // The bytes are laid out as a 4-byte IV length, the IV, then the ciphertext, which is
            // the layout getAesKey reads back.
            encoded = ByteBuffer
                    .allocate(4 + c.getIV().length + c.getOutputSize(key.getEncoded().length))
                    .putInt(c.getIV().length)
                    .put(c.getIV())
                    .put(c.doFinal(key.getEncoded()))
                    .array();
        } else {
            throw new UnsupportedOperationException(StringTable.string(34035) + masterKeyPair.getClass().getSimpleName() + StringTable.string(34036));
        }
        // The wrapped key is saved in the same delegate under a hashed fixed name, so the next
        // getOrCreateKey finds it instead of generating another key.
        delegate.edit().putString(hashPreferenceKey(StringTable.string(34034)), Base64.encodeToString(encoded, Base64.NO_WRAP)).apply();
        return key;
    }

    @NonNull
    private String decrypt(@NonNull String value) throws GeneralSecurityException, IOException {
        ByteBuffer cipherText = ByteBuffer.wrap(Base64.decode(value.getBytes(), Base64.NO_WRAP));
        // The first 4 bytes are the big-endian IV length written by encrypt; the IV follows, and
        // the rest is ciphertext plus tag.
        byte[] iv = new byte[cipherText.getInt()];
        cipherText.get(iv);
        byte[] plainText = new byte[cipherText.remaining()];
        cipherText.get(plainText);
        Cipher cipher = Cipher.getInstance(StringTable.string(34037));
        cipher.init(Cipher.DECRYPT_MODE, mSecretKey, getAlgorithmParameterSpec(iv));

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream(cipher.getOutputSize(plainText.length));
        int pos = 0;
        // Feeds the cipher in chunks of at most 8192 bytes. For example, 20000 bytes go in as
        // 8192, 8192 and 3616. update can return null when it produces no output yet, so null
        // batches are skipped.
        while (pos < plainText.length) {
            final int blockSize = Math.min(8192, plainText.length - pos);
            final byte[] batch = cipher.update(plainText, pos, blockSize);
            if (batch != null) {
                bytes.write(batch);
            }
            pos += blockSize;
        }
        // doFinal checks the 128-bit tag. A changed value or a different key throws a
        // GeneralSecurityException here, which getDecrypted turns into SecurityException.
        final byte[] batch = cipher.doFinal();
        if (batch != null) {
            bytes.write(batch);
        }

        // Decodes with the platform default charset, matching the value.getBytes() call in
        // encrypt.
        return bytes.toString();
    }

    private static SecretKey getAesKey(String value, KeyStore.Entry masterKeyPair) throws GeneralSecurityException {
        String keyAlgorithm = StringTable.string(34038);
        // Reverses createAesKey branch by branch, so the entry type must be the same one that was
        // used when the key was saved.
        if (masterKeyPair instanceof KeyStore.PrivateKeyEntry) {
            Cipher cipher = Cipher.getInstance(StringTable.string(34039));
            cipher.init(Cipher.UNWRAP_MODE, ((KeyStore.PrivateKeyEntry) masterKeyPair).getPrivateKey());
            return (SecretKey) cipher.unwrap(Base64.decode(value, Base64.NO_WRAP), keyAlgorithm, Cipher.SECRET_KEY);
        } else if (masterKeyPair instanceof KeyStore.SecretKeyEntry) {
            // Splits the saved bytes into IV and ciphertext using the same length-prefixed layout
            // as createAesKey.
            ByteBuffer cipherText = ByteBuffer.wrap(Base64.decode(value.getBytes(), Base64.NO_WRAP));
            byte[] iv = new byte[cipherText.getInt()];
            cipherText.get(iv);
            byte[] plainText = new byte[cipherText.remaining()];
            cipherText.get(plainText);
            Cipher c = Cipher.getInstance(StringTable.string(34040));
            c.init(Cipher.DECRYPT_MODE, ((KeyStore.SecretKeyEntry) masterKeyPair).getSecretKey(), new GCMParameterSpec(128, iv));
            return new SecretKeySpec(c.doFinal(plainText), keyAlgorithm);
        }
        throw new UnsupportedOperationException(StringTable.string(34041) + masterKeyPair.getClass().getSimpleName() + StringTable.string(34042));
    }

    private AlgorithmParameterSpec getAlgorithmParameterSpec(byte[] iv) {
        return new GCMParameterSpec(128, iv);
    }

    @Nullable
    private synchronized String getDecrypted(@NonNull String key) {
        System.currentTimeMillis();
        // Looks up the hashed form of the name. An absent entry gives null, so the typed getters
        // fall back to their defaults.
        String value = mDelegate.getString(hashPreferenceKey(key), null);
        String result = null;
        if (value != null) {
            try {
                result = decrypt(value);
            } catch (GeneralSecurityException | IOException e) {
                // Crypto failures are rethrown unchecked with the plain key name, so callers see a
                // SecurityException rather than the default value.
                throw new SecurityException(StringTable.string(34043) + key, e);
            }
        }
        return result;
    }

    private static SecretKey getOrCreateKey(SharedPreferences prefs, String keyAlias) throws GeneralSecurityException, IOException {
        KeyStore keyStore;
        keyStore = KeyStore.getInstance(StringTable.string(34044));
        // load(null) initializes the key store without an input stream or password.
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
        String rawValue = prefs.getString(hashPreferenceKey(StringTable.string(34034)), null);
        // Whether a wrapped key is already saved decides between generating a new key and
        // unwrapping the existing one.
        return rawValue == null ? createAesKey(prefs, entry) : getAesKey(rawValue, entry);
    }

    @NonNull
    private static String hashPreferenceKey(@NonNull String key) {
        try {
            // The digest is deterministic, so the same name always maps to the same stored key,
            // but stored keys cannot be turned back into names.
            final MessageDigest digest = MessageDigest.getInstance(StringTable.string(34046));
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            digest.update(keyBytes, 0, keyBytes.length);
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(e);
        }
    }

    @Override
    public boolean contains(String key) {
        return mDelegate.contains(hashPreferenceKey(key));
    }

    @Override
    public Editor edit() {
        return new SecureEditor(mDelegate.edit());
    }

    @Override
    public Map<String, ?> getAll() {
        // Values in this map are still Base64 ciphertext, and the map also holds the wrapped-key
        // entry.
        return mDelegate.getAll(); // Not the most secure way to obtain values, but the keys are hashed
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        final String value = getDecrypted(key);
        // Any decrypted text other than "true" (ignoring case) reads as false.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        final String value = getDecrypted(key);
        // A stored value that is not numeric text, such as one written with putString, makes the
        // parse throw NumberFormatException.
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        final String value = getDecrypted(key);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        final String value = getDecrypted(key);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        final String v = getDecrypted(key);
        return v != null ? v : defValue;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        // Each member of the set was encrypted separately with its own IV. One failing member
        // aborts the whole read.
        final Set<String> encryptedSet = mDelegate.getStringSet(hashPreferenceKey(key), null);
        if (encryptedSet == null) {
            return defValues;
        }
        final Set<String> decryptedSet = new HashSet<>(encryptedSet.size());
        for (String encryptedValue : encryptedSet) {
            try {
                decryptedSet.add(decrypt(encryptedValue));
            } catch (GeneralSecurityException | IOException e) {
                throw new SecurityException(StringTable.string(34047) + key, e);
            }
        }
        return decryptedSet;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are registered on the delegate, so the keys they receive are the hashed forms.
        mDelegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mDelegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Being an inner class, the editor uses the outer mSecretKey. Its own mDelegate shadows the
     * outer one, which is why clear reaches the file through SecurePreferences.this.
     */
    public class SecureEditor implements Editor {
        private final Editor mDelegate;

        public SecureEditor(Editor delegate) {
            mDelegate = delegate;
        }

        @NonNull
        private String encrypt(@NonNull String value) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance(StringTable.string(33404));
            // A new random IV on every call means that encrypting the same value twice gives
            // different stored text.
            cipher.init(Cipher.ENCRYPT_MODE, mSecretKey, getAlgorithmParameterSpec(generateIv()));
            byte[] plainText = value.getBytes();
            // For example, "true" is 4 bytes, getOutputSize adds the 16-byte tag for 20, and the
            // buffer is 4 + 12 + 20 = 36 bytes, which is 48 Base64 characters.
            ByteBuffer cipherText = ByteBuffer
                    .allocate(4 + cipher.getIV().length + cipher.getOutputSize(plainText.length))
                    .putInt(cipher.getIV().length)
                    .put(cipher.getIV());

            int pos = 0;
            // Uses the same 8192-byte chunking as decrypt. The buffer was sized with
            // getOutputSize, so every batch fits.
            while (pos < plainText.length) {
                final int blockSize = Math.min(8192, plainText.length - pos);
                final byte[] batch = cipher.update(plainText, pos, blockSize);
                if (batch != null) {
                    cipherText.put(batch);
                }
                pos += blockSize;
            }
            final byte[] batch = cipher.doFinal();
            if (batch != null) {
                cipherText.put(batch);
            }
            return new String(Base64.encode(cipherText.array(), Base64.NO_WRAP));
        }

        private byte[] generateIv() {
            // The 12-byte IV is written out with its length, so decrypt never assumes a size.
            byte[] iv = new byte[12];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(iv);
            return iv;
        }

        private synchronized Editor putEncrypted(@NonNull String key, @Nullable String value) {
            String result = null;
            try {
                if (value != null) {
                    result = encrypt(value);
                }
            } catch (GeneralSecurityException e) {
                throw new SecurityException(StringTable.string(33405) + key, e);
            }

            // A null value writes null under the hashed key, which SharedPreferences treats as a
            // removal. Nothing reaches the file until apply or commit.
            mDelegate.putString(hashPreferenceKey(key), result);
            return this;
        }

        @Override
        public void apply() {
            mDelegate.apply();
        }

        @Override
        public Editor clear() {
            // Keeps the stored wrapped AES key, so the next create for this file reuses it.
            final String keyName = hashPreferenceKey(StringTable.string(34034));
            // Reads the wrapped key from the saved file. Android runs clear before any puts in the
            // same editor, so the re-put survives.
            final String wrappedKey = SecurePreferences.this.mDelegate.getString(keyName, null);
            mDelegate.clear();
            if (wrappedKey != null) {
                mDelegate.putString(keyName, wrappedKey);
            }
            return this;
        }

        @Override
        public boolean commit() {
            return mDelegate.commit();
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            // Primitives are stored as their String.valueOf text, which the matching getters parse
            // back.
            return putEncrypted(key, String.valueOf(value));
        }

        @Override
        public Editor putFloat(String key, float value) {
            return putEncrypted(key, String.valueOf(value));
        }

        @Override
        public Editor putInt(String key, int value) {
            return putEncrypted(key, String.valueOf(value));
        }

        @Override
        public Editor putLong(String key, long value) {
            return putEncrypted(key, String.valueOf(value));
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            return putEncrypted(key, value);
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            if (values == null) {
                // A null set writes null under the hashed key, which SharedPreferences treats as a
                // removal.
                mDelegate.putStringSet(hashPreferenceKey(key), null);
                return this;
            }
            final Set<String> encryptedSet = new HashSet<>(values.size());
            for (String value : values) {
                try {
                    encryptedSet.add(encrypt(value));
                } catch (GeneralSecurityException e) {
                    throw new SecurityException(StringTable.string(33406), e);
                }
            }

            mDelegate.putStringSet(hashPreferenceKey(key), encryptedSet);
            return this;
        }

        @Override
        public Editor remove(String key) {
            // Removal hashes the name the same way the puts did, so plain names remove the right
            // entry.
            mDelegate.remove(hashPreferenceKey(key));
            return this;
        }
    }
}
