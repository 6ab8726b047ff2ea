package cryptoutil;

import com.google.crypto.tink.subtle.Random;

/** Key material from a secure random source. */
public final class RandomBytes {
    private RandomBytes() {}

    public static byte[] generate(int size) {
        return Random.randBytes(size);
    }
}
