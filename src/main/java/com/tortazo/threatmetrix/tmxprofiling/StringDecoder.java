package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Second string-hiding layer over the tokens of {@code ns.StringTable}: each call takes a token and the
 * character keys worked out from the key sources ({@link RandomSeed}, {@link ShiftRegisterRandom},
 * {@link Xorshift128PlusRandom}, {@link CharConstantC}). It decodes nothing: the token comes back as it is.
 */
public final class StringDecoder {
    private StringDecoder() { }

    public static String decode(final String token, final char... keys) {
        return token;
    }
}
