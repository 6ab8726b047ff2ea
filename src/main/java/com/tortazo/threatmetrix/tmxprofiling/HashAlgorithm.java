package com.tortazo.threatmetrix.tmxprofiling;

/**
 * File digest choice handed to the native gatherer by its code.
 */
public enum HashAlgorithm {
    MD5(0),
    SHA1(1),
    SHA256(2);

    public final int value;

    HashAlgorithm(final int value) {
        this.value = value;
    }
}
