/*
 * Wraps Tink's AesSiv so that callers can use deterministic AES-SIV through Primitive. The
 * constructor builds the cipher once from the key, and both methods pass their work to it.
 */
package cryptoutil;

import com.google.crypto.tink.subtle.AesSiv;

import java.security.GeneralSecurityException;

import primitives.Primitive;

/** AES-SIV (RFC 5297) as a {@link Primitive}, done by Tink's {@link AesSiv}. */
public final class AesSivPrimitive implements Primitive {
    private final AesSiv aesSiv;

    /**
     * AesSiv throws a GeneralSecurityException for a key length it does not support, so a bad key
     * fails here and not on first use.
     */
    public AesSivPrimitive(byte[] key) throws GeneralSecurityException {
        this.aesSiv = new AesSiv(key);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // Equal plaintext and associated data give equal ciphertext, so repeated values show up as
        // repeats.
        return aesSiv.encryptDeterministically(plaintext, associatedData);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Throws when the tag does not verify, and also when the associated data differs from what
        // was used to encrypt.
        return aesSiv.decryptDeterministically(ciphertext, associatedData);
    }
}
