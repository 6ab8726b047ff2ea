package primitives;

import java.security.GeneralSecurityException;

/**
 * Deterministic authenticated encryption with associated data: the same plaintext and associated
 * data under the same key always give the same ciphertext.
 */
public interface Primitive {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
