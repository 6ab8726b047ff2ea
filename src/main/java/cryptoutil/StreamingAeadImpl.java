package cryptoutil;

import com.google.crypto.tink.subtle.AesGcmHkdfStreaming;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import primitive.StreamingPrimitive;

/**
 * AES-GCM streaming encryption whose segment keys are derived with HKDF from the input key, done
 * by Tink's {@link AesGcmHkdfStreaming}. {@code hkdfAlgorithm} is the JCA name of the HMAC that
 * HKDF uses.
 */
public final class StreamingAeadImpl implements StreamingPrimitive {
    private final AesGcmHkdfStreaming streaming;

    public StreamingAeadImpl(byte[] inputKeyMaterial, String hkdfAlgorithm, int derivedKeySize,
            int ciphertextSegmentSize, int firstSegmentOffset) throws InvalidAlgorithmParameterException {
        this.streaming = new AesGcmHkdfStreaming(
                inputKeyMaterial, hkdfAlgorithm, derivedKeySize, ciphertextSegmentSize, firstSegmentOffset);
    }

    @Override
    public OutputStream newEncryptingStream(OutputStream ciphertextDestination, byte[] associatedData)
            throws GeneralSecurityException, IOException {
        return streaming.newEncryptingStream(ciphertextDestination, associatedData);
    }

    @Override
    public InputStream newDecryptingStream(InputStream ciphertextSource, byte[] associatedData)
            throws GeneralSecurityException, IOException {
        return streaming.newDecryptingStream(ciphertextSource, associatedData);
    }
}
