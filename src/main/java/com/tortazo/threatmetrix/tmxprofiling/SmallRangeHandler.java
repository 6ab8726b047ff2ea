/*
 * Maps the 1920 code points U+0080 to U+07FF to offsets 0 to 0x77F and back, and gives that span
 * size to the CodePointHandler methods it overrides.
 */
package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Code points U+0080 through U+07FF, the range forCodePoint sends here by bits 7 to 10.
 */
public final class SmallRangeHandler extends CodePointHandler {

    @Override
    public int getSurrogateSpan() {
        return 0x780;
    }

    @Override
    public boolean isSupplementary(int codePoint) {
        return codePoint >= 0x80 && codePoint < 0x80 + 0x780;
    }

    @Override
    public int fromSurrogateOffset(int surrogateOffset) {
        // Java's % keeps the dividend's sign, so -1 becomes -1 here, then 0x77F below, and the
        // method returns 0x7FF.
        surrogateOffset = surrogateOffset % 0x780;
        if (surrogateOffset < 0) {
            surrogateOffset += 0x780;
        }
        return surrogateOffset + 0x80;
    }

    @Override
    public int toSurrogateOffset(int codePoint) {
        // This is the inverse of fromSurrogateOffset for in-range points, e.g. 0x7FF gives 0x77F.
        return codePoint - 0x80;
    }
}
