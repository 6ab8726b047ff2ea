/*
 * Keeps a two-word static state that nextLong advances, and nextInt exposes one int derived from
 * that state.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public class ShiftRegisterRandom {
	
    static {
        ns.StringTable.register(
                ShiftRegisterRandom.class,
                571);
    }
	
	public static long pairOfLow;
	public static long pairOfHigh;
	public static volatile boolean initialized;
	public static long cachedValue;
	public static Object initLock;
	
	static {
		initLock = new Object();
	}
	
	/**
	 * The first call advances the state ten times under initLock and caches the last result; every
	 * later call returns the same low 32 bits without advancing the state.
	 */
	public static int nextInt() {
		if (!initialized) {
			synchronized (initLock) {
				if (!initialized) {
					for (long i = 0; i < 10; ++i) {
						cachedValue = nextLong();
					}
					
					initialized = true;
				}
			}
		}
		
		return (int) cachedValue;
	}
	
	public static long nextLong() {
		long temp = pairOfHigh;
		long bit3718 = pairOfLow;
		final long previousHigh = temp;
		pairOfHigh = bit3718;

		temp = (temp << 23) ^ temp;
		temp ^= bit3718 ^ (temp >> 18) ^ (bit3718 >> 5);
		pairOfLow = temp;

		// the result is the sum of the state before this step
		return bit3718 + previousHigh;
	}
}
