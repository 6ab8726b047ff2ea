/*
 * Copies a byte range into a new array at construction; clear() passes that array to
 * ByteArrays.fill with zero, and getBytes() returns the same array rather than a copy.
 */
package app.bytes;

import app.arrays.ByteArrays;
import app.params.Parameters;

public class ClearableBytes implements Parameters {
    public byte[] bytes;

    public ClearableBytes(final byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public ClearableBytes(final byte[] bytes, int start, int length) {
        this.bytes = new byte[length];
        System.arraycopy(bytes, start, this.bytes, 0, length);
    }

    public void clear() {
        ByteArrays.fill(bytes, (byte) 0);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
