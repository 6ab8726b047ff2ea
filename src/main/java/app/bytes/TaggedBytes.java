/*
 * Pairs a Parameters tag, stored unchecked, with its own copy of a byte range taken at
 * construction; getBytes() hands back that internal array itself, not a copy.
 */
package app.bytes;

import app.params.Parameters;

public class TaggedBytes implements Parameters {
    public byte[] bytes;
    public Parameters tag;

    public TaggedBytes(final Parameters tag, final byte[] bytes) {
        this(tag, bytes, 0, bytes.length);
    }

    public TaggedBytes(final Parameters tag, final byte[] bytes, int start, int length) {
        this.bytes = new byte[length];
        this.tag = tag;
        System.arraycopy(bytes, start, this.bytes, 0, length);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Parameters getTag() {
        return tag;
    }
}
