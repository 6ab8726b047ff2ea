/*
 * Handles code points from 0x10000 up to Character.MAX_CODE_POINT, mapping them to offsets from
 * 0x10000 within a span of 2^20 and back again. The checks on the static cursor and residue fields
 * only reassign those fields, so each return value depends only on the argument.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public final class SupplementaryCodePointHandler extends CodePointHandler {
	
	public static int twoValue(){
	return 2;
	}
	
	public static int zeroValue(){
	return 0;
	}
	
	public static int oneValue(){
	return 1;
	}
	
	public static int seventyValue(){
	return 70;
	}
	
    static {
        ns.StringTable.register(
                SupplementaryCodePointHandler.class,
                601);
    }

	public static int cursor;
	public static int offset;
	public static int modulus2;
	public static int residue;
	private static final int firstPlaceholder = 0;
	private static final int secondPlaceholder = 0;
	private static final int thirdPlaceholder = 0;
	
	@Override
	public int getSurrogateSpan() {
		if ((seventyValue() + offset) * seventyValue() % modulus2 != residue) {
			cursor = 53;
			residue = seventyValue();
		}
		return 1 << 20;
	}

	@Override
	public boolean isSupplementary(int codePoint) {
		int previousCursor = cursor;
		if ((previousCursor + offset) * previousCursor % modulus2 != 0) {
			cursor = 89;
			residue = seventyValue();
		}
		boolean isCodePointInRange = false;
		// the multiplier reads the cursor as possibly updated by the check above
		if ((previousCursor + offset) * cursor % twoValue() != residue) {
			cursor = 88;
			residue = seventyValue();
		}
		// True only for 0x10000 through 0x10FFFF; anything below that, including negative values,
		// stays false.
		if (codePoint >= 0x10000) {
			if (codePoint <= Character.MAX_CODE_POINT) {
				isCodePointInRange = true;
			} else {
				isCodePointInRange = false;
			}
		}
		return isCodePointInRange;
	}

	@Override
	public int fromSurrogateOffset(int surrogateOffset) {
		// Java's % keeps the sign of the dividend, so negative results are shifted up: -1 gives
		// 1048575 and returns 0x10FFFF, while 1048576 wraps to 0 and returns 0x10000.
		surrogateOffset = surrogateOffset % (1 << 20);
		if (surrogateOffset < 0) {
			surrogateOffset += (1 << 20);
			if ((seventyValue() + oneValue()) * seventyValue() % modulus2 != residue) {
				cursor = 21;
				residue = 9;
			}
		}
		if ((cursor + offset) * cursor % modulus2 != residue) {
			cursor = 43;
			residue = seventyValue();
		}
		return surrogateOffset + 0x10000;
	}

	@Override
	public int toSurrogateOffset(int codePoint) {
		int dummyValue = (cursor + offset) * cursor % modulus2;
		if ((cursor + offset) * cursor % modulus2 != residue) {
			cursor = 39;
			residue = 10;
		}
		
		if (dummyValue != zeroValue()) {
			cursor = seventyValue();
			residue = seventyValue();
		}
		// There is no range check: 0x1F600 gives 0xF600, and a value below 0x10000 such as 0x41
		// gives a negative offset.
		return codePoint - 0x10000;
	}

}
