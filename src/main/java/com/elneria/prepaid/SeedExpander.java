/*
 * Packs seed1 as the high and seed2 as the low 32 bits of word 0, then derives each next word from
 * the previous by shift-XOR, multiply and add.
 */
package com.elneria.prepaid;

public final class SeedExpander {

    public static long[] expand(int seed1, int seed2) {
        long seed = seed2 & 4294967295L | (seed1 & 4294967295L) << 32;
        long[] data = new long[4];
        data[0] = seed;
        for (int i = 1; i < 4; i++) {
            long value = data[i - 1];
            data[i] = (((value ^ (value >> 30)) * 1812433253) + i);
        }
        return data;
    }
}
