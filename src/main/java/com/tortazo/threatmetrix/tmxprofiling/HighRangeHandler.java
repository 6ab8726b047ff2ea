/*
 * Maps code points 0x800 to 0xFFFF onto offsets 0 to 0xF7FF and back; fromSurrogateOffset wraps
 * any int into that span before adding 0x800.
 */
package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Code points U+0800 through U+FFFF, the range forCodePoint sends here by bits 11 to 15.
 */
public final class HighRangeHandler extends CodePointHandler {

    @Override
    public int getSurrogateSpan() {
        return 0xF800;
    }

    @Override
    public boolean isSupplementary(int codePoint) {
        return codePoint >= 0x800 && codePoint < 0x800 + 0xF800;
    }

    @Override
    public int fromSurrogateOffset(int surrogateOffset) {
        // A negative offset stays negative under %, so -1 becomes 0xF7FF and then maps to 0xFFFF,
        // while 0xF800 wraps to 0 and maps to 0x800.
        surrogateOffset = surrogateOffset % 0xF800;
        if (surrogateOffset < 0) {
            surrogateOffset += 0xF800;
        }
        return surrogateOffset + 0x800;
    }

    @Override
    public int toSurrogateOffset(int codePoint) {
        return codePoint - 0x800;
    }
}
