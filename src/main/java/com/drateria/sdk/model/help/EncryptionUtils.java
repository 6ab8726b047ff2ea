package com.drateria.sdk.model.help;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import ns.StringTable;

public class EncryptionUtils {

    /**
     * Utility method that converts a string to its SHA-1 checksum as a lowercase hex string.
     *
     * @param str the unencrypted string.
     * @return the checksum result as hex.
     * @throws NoSuchAlgorithmException exception thrown when algorithm is unavailable.
     */
    public static String toSHA1(String str) throws NoSuchAlgorithmException {
        // Converts with the platform default charset, so the digest of the same text depends on
        // that charset; pass bytes to control it.
        return toSHA1(str.getBytes());
    }

    /**
     * Utility method that converts a string to its SHA-256 checksum as a lowercase hex string.
     *
     * @param str the unencrypted string.
     * @return the checksum result as hex.
     * @throws NoSuchAlgorithmException exception thrown when algorithm is unavailable.
     */
    public static String toSHA256(String str) throws NoSuchAlgorithmException {
        // Uses the platform default charset, like the other string overload.
        return toSHA256(str.getBytes());
    }

    /**
     * Utility method that converts an array of bytes to its SHA-1 checksum as a lowercase hex string.
     *
     * @param clearTextBytes the unencrypted bytes as array.
     * @return the checksum result as hex.
     * @throws NoSuchAlgorithmException exception thrown when algorithm is unavailable.
     */
    public static String toSHA1(byte[] clearTextBytes) throws NoSuchAlgorithmException {
        // The digest algorithm comes from the string table, not from this method's name.
        MessageDigest md = MessageDigest.getInstance(StringTable.get(24090));
        // full hash as Hex Lowercase, chars 0-9 and a-f
        md.update(clearTextBytes);
        // Lower-cased so callers can compare digests as plain strings whatever case the hex helper
        // emits.
        return BytesHelper.toHex(md.digest()).toLowerCase();
    }

    /**
     * Utility method that converts an array of bytes to its SHA-256 checksum as a lowercase hex string.
     *
     * @param clearTextBytes the unencrypted bytes as array.
     * @return the checksum result as hex.
     * @throws NoSuchAlgorithmException exception thrown when algorithm is unavailable.
     */
    public static String toSHA256(byte[] clearTextBytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(StringTable.get(24091));
        // full hash as Hex Lowercase, chars 0-9 and a-f
        md.update(clearTextBytes);
        // Lower-cased so callers can compare digests as plain strings whatever case the hex helper
        // emits.
        return BytesHelper.toHex(md.digest()).toLowerCase();
    }

    /**
     * The generator is never initialised, so the key size and randomness are the provider defaults
     * for the algorithm.
     */
    public static SecretKey generateSecretKey(String algorithm) throws NoSuchAlgorithmException {
        return KeyGenerator.getInstance(algorithm).generateKey();
    }
}
