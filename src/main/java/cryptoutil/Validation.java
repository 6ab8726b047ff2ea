package cryptoutil;

import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/** Checks shared by the key managers. */
public final class Validation {
    private Validation() {}

    /** Refuses a key whose version is negative or newer than {@code maxExpected}. */
    public static void validateVersion(int candidate, int maxExpected) throws GeneralSecurityException {
        Validators.validateVersion(candidate, maxExpected);
    }

    /** Accepts the AES key sizes 16 and 32 bytes only. */
    public static void validateKeySize(int sizeInBytes) throws InvalidAlgorithmParameterException {
        Validators.validateAesKeySize(sizeInBytes);
    }
}
