package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Key source of the string-hiding layer, like {@link RandomSeed}: {@link StringDecoder}'s callers XOR
 * its value into their character keys.
 */
public final class CharConstantC {
    public static int constant;

    private CharConstantC() { }

    public static int value() {
        return constant;
    }
}
