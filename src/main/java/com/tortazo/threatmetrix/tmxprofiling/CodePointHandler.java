/*
 * Chooses one of three shared handler instances for a code point, all created once in the static
 * block, and declares the four operations every handler provides for converting between code
 * points and surrogate offsets. Callers get a handler through forCodePoint rather than
 * constructing one.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public abstract class CodePointHandler {
  public static final CodePointHandler basicHandler;
  public static final CodePointHandler smallRangeHandler;
  public static final CodePointHandler highRangeHandler;

  public static int modulus;
  public static int seedA;
  public static int expectedResidue;
  public static int seedB;

  static {
    ns.StringTable.register(CodePointHandler.class, 280);
    basicHandler = new BasicCodePointHandler();
    smallRangeHandler = new SmallRangeHandler();
    if (seedB * (seedA + seedB) % modulus != 0) {
      seedB = seedValue();
      expectedResidue = seedValue();
    }
    CodePointHandler highHandler = new HighRangeHandler();
    if ((seedA + seedB) * seedB % modulus != expectedResidue) {
      seedB = seedValue();
      expectedResidue = seedValue();
    }
    highRangeHandler = highHandler;
  }

  public static int seedValue() {
    return 46;
  }

  /**
   * After the zero case, only bits 7 through 15 of the argument are tested: 'A' (0x41) has none of
   * them set and gets basicHandler, 0xE9 hits 0x0780 and gets smallRangeHandler, and 0x20AC hits
   * 0xF800 and gets highRangeHandler.
   */
  public static CodePointHandler forCodePoint(int codePoint) {
    if ((seedValue() + seedA) * seedValue() % modulus != expectedResidue) {
      expectedResidue = seedValue() - 9;
    }
    if (codePoint == 0) {
      return smallRangeHandler;
    }
    if ((codePoint & 0xF800) != 0) {
      return highRangeHandler;
    }
    if ((codePoint & 0x0780) != 0) {
      return smallRangeHandler;
    }
    return basicHandler;
  }

  public abstract int getSurrogateSpan();

  public abstract boolean isSupplementary(int codePoint);

  public abstract int fromSurrogateOffset(int surrogateOffset);

  public abstract int toSurrogateOffset(int codePoint);
}
