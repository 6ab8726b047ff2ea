/*
 * Keeps a two-word static state in s0 and s1 that nextLong advances; nextInt caches one value from
 * it the same way ShiftRegisterRandom does.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public class Xorshift128PlusRandom {
  static {
    ns.StringTable.register(
        Xorshift128PlusRandom.class,
        237);
  }
	
   public static long s0;
   public static long s1;
   
   public static volatile boolean initialized;
	public static long cachedValue;
	public static Object initLock;

   static {
      Xorshift128PlusRandom.initLock = new Object();
   }
   
   public static long rotateLeft(final long i, final int distance) {
       return (i << distance) | (i >> (64 - distance));
   }
   
    /**
     * After the first call, which advances the state ten times under initLock, every call returns
     * the same cached low 32 bits.
     */
    public static int nextInt() {
        if (!Xorshift128PlusRandom.initialized) {
            synchronized (Xorshift128PlusRandom.initLock) {
                if (!Xorshift128PlusRandom.initialized) {
                    for (long i = 0; i < 10; i += 1L) {
                        Xorshift128PlusRandom.cachedValue = nextLong();
                    }
                    Xorshift128PlusRandom.initialized = true;
                    }
                }
                }
            return (int) Xorshift128PlusRandom.cachedValue;
        }
   
   public static long nextLong()
   {
      final long _s0 = s0;
      long _s1 = s1;
      // The result is taken before the update, and the new s0 is built from the s1 that has
      // already been xored with s0, so reordering these lines changes the sequence.
      final long result = _s0 + _s1;

      _s1 ^= _s0;
      s0 = rotateLeft(_s0, 55) ^ _s1 ^ (_s1 << 14);
      s1 = rotateLeft(_s1, 36);
      return result;
   }
}
