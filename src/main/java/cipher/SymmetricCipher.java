/*
 * Runs AES through the platform's javax.crypto providers and wraps either the output or an error
 * code in CryptoResult, catching every exception. encrypt accepts only the AES and CTR codes, and
 * decrypt only the AES code.
 */
package cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (mechanism 3): encrypt in CTR mode (mode 4) under a key and IV; decrypt single blocks (ECB)
 * under a key. Failures give a nonzero code instead of throwing.
 */
public final class SymmetricCipher {
    public static final byte AES = 3;
    public static final byte CTR = 4;
    /**
     * Returned before any key or IV is looked at.
     */
    public static final int UNSUPPORTED = -4201;
    public static final int FAILED = -4202;

    private SymmetricCipher() {}

    public static CryptoResult encrypt(byte mechanism, byte mode, byte[] key, byte[] iv, byte[] data) {
        if (mechanism != AES || mode != CTR) return new CryptoResult(UNSUPPORTED, null);
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // CTR with NoPadding gives output the same length as data; an IV other than 16 bytes
            // or a key other than 16, 24 or 32 bytes makes init throw, giving FAILED.
            return new CryptoResult(0, cipher.doFinal(data));
        } catch (Exception e) {
            return new CryptoResult(FAILED, null);
        }
    }

    public static CryptoResult decrypt(byte mechanism, byte[] data, byte[] key) {
        if (mechanism != AES) return new CryptoResult(UNSUPPORTED, null);
        try {
            // ECB with NoPadding needs data to be whole 16-byte blocks: 32 bytes decrypt as two
            // blocks, 20 bytes make doFinal throw and return FAILED.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new CryptoResult(0, cipher.doFinal(data));
        } catch (Exception e) {
            return new CryptoResult(FAILED, null);
        }
    }
}
