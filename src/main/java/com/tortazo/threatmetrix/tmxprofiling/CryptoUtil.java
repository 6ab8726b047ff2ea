/*
 * Encrypts text to Base64 and back under a transformation string the caller chooses. encrypt and
 * decrypt share keyOf, so the same secret and transformation give the same key. Null text, an
 * empty secret or any cipher error gives null, and the error is logged.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the stored profile record with a key derived from the secret, under the
 * cipher transformation the caller names. Any failure gives null.
 */
public final class CryptoUtil {
    private static final String TAG = TmxLog.tagOf(CryptoUtil.class);

    private CryptoUtil() { }

    @Nullable
    public static String encrypt(@Nullable final String text, @Nullable final String secret, final String transformation) {
        if (text == null || Strings.isEmpty(secret)) {
            return null;
        }
        try {
            final Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(secret, transformation));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            TmxLog.warning(TAG, e.toString());
            return null;
        }
    }

    @Nullable
    public static String decrypt(@Nullable final String text, @Nullable final String secret, final String transformation) {
        if (text == null || Strings.isEmpty(secret)) {
            return null;
        }
        try {
            final Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(secret, transformation));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            TmxLog.warning(TAG, e.toString());
            return null;
        }
    }

    private static SecretKeySpec keyOf(final String secret, final String transformation) throws Exception {
        // The key is the first 16 bytes of the secret's SHA-256 digest, a 128-bit key whatever the
        // secret's length.
        final byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        final byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        // The key's algorithm is the part before the first slash: "AES/ECB/PKCS5Padding" gives
        // "AES", and a bare "AES" is used whole.
        final int slash = transformation.indexOf('/');
        return new SecretKeySpec(key, slash < 0 ? transformation : transformation.substring(0, slash));
    }
}
