/*
 * Produces one seed, made lazily from the shared state and then fixed for the life of the process.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import ns.StringTable;

public class RandomSeed {
    public static long seedValue;
    public static long state;
    public static volatile boolean initialized = false;
    public static Object lock;

    static {
        StringTable.init(RandomSeed.class, 248);
        lock = new Object();
    }

    /**
     * Each call moves state on by a fixed step, wrapping on overflow, then mixes the new value
     * with shift, xor and multiply rounds.
     */
    public static long nextState() {
        long z = (state += 0x9e3779b97f4a7c15L);
        z = (z ^ (z >> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >> 31);
    }

    public static int getSeed() {
        // The second check under the lock stops a racing thread from advancing the state again;
        // only the tenth output is kept and the cast returns its low 32 bits.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    long seed = 0;

                    // discard ten states
                    while (seed < 10) {
                        seedValue = nextState();
                        seed++;
                    }

                    initialized = true;
                }
            }
        }

        return (int) seedValue;
    }
}
