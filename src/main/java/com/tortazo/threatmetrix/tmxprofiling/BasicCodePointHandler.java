/*
 * Maps code points 0x00 to 0x7F onto offsets of the same value and back; fromSurrogateOffset first
 * wraps any int into that span.
 */
package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Code points U+0000 through U+007F, the range forCodePoint sends here.
 */
public final class BasicCodePointHandler extends CodePointHandler {

    @Override
    public int getSurrogateSpan() {
        return 0x80;
    }

    @Override
    public boolean isSupplementary(int codePoint) {
        return codePoint >= 0x0 && codePoint < 0x0 + 0x80;
    }

    @Override
    public int fromSurrogateOffset(int surrogateOffset) {
        surrogateOffset = surrogateOffset % 0x80;
        // Java's % keeps the sign, so -1 stays -1 and is lifted to 127 here, while 200 gives 72.
        if (surrogateOffset < 0) {
            surrogateOffset += 0x80;
        }
        return surrogateOffset + 0x0;
    }

    @Override
    public int toSurrogateOffset(int codePoint) {
        return codePoint - 0x0;
    }
}
