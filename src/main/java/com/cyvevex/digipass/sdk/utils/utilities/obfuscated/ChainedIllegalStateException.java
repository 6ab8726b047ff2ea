/*
 * Unchecked IllegalStateException that keeps its cause in its own field, not the superclass, and
 * returns that field from getCause.
 */
package com.cyvevex.digipass.sdk.utils.utilities.obfuscated;

public class ChainedIllegalStateException extends IllegalStateException {

    private Throwable cause;

    public ChainedIllegalStateException(String message, Throwable cause) {
        super(message);

        this.cause = cause;
    }

    @Override
	public Throwable getCause() {
        return this.cause;
    }

}
