package primitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/** Streaming authenticated encryption: plaintext streams in, ciphertext streams out, and back. */
public interface StreamingPrimitive {
    OutputStream newEncryptingStream(OutputStream ciphertextDestination, byte[] associatedData)
            throws GeneralSecurityException, IOException;

    InputStream newDecryptingStream(InputStream ciphertextSource, byte[] associatedData)
            throws GeneralSecurityException, IOException;
}
