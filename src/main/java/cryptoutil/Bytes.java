package cryptoutil;

import java.security.GeneralSecurityException;

/** Byte array helpers. */
public final class Bytes {
    private Bytes() {}

    /** The arrays one after the other in a new array. */
    public static byte[] concat(byte[]... chunks) throws GeneralSecurityException {
        return com.google.crypto.tink.subtle.Bytes.concat(chunks);
    }
}
