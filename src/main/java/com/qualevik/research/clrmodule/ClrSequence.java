package com.qualevik.research.clrmodule;

/**
 * A colour sequence for light reflection: each colour is shown for flashDuration milliseconds,
 * in order. Colours are packed ARGB ints.
 */
public class ClrSequence {

	private final int flashDuration;
	private final int[] sequenceAsHex;

	public ClrSequence( int flashDuration, int[] sequenceAsHex ){
		this.flashDuration = flashDuration;
		this.sequenceAsHex = sequenceAsHex.clone();
	}

	public int getFlashDuration(){
		return flashDuration;
	}

	/**
	 * A copy, so callers cannot change the sequence.
	 */
	public int[] getSequenceAsHex(){
		return sequenceAsHex.clone();
	}
}
