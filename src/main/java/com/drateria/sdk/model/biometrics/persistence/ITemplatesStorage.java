/*
 * Saves, restores and clears a user's templates as arrays of byte arrays; every operation except
 * isEnrolled may throw IOException.
 */
package com.drateria.sdk.model.biometrics.persistence;

import java.io.IOException;

/**
 * Keeps a user's enrolled templates.
 */
public interface ITemplatesStorage {
    void clear() throws IOException;

    boolean isEnrolled();

    byte[][] restore() throws IOException;

    void store(byte[][] templates) throws IOException;
}
