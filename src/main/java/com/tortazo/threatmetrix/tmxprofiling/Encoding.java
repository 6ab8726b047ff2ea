package com.tortazo.threatmetrix.tmxprofiling;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Encodings of the signed profile's values.
 */
public final class Encoding {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Encoding() { }

    /** Length random lower-case hex digits. */
    public static String randomString(final int length) {
        final byte[] bytes = new byte[(length + 1) / 2];
        RANDOM.nextBytes(bytes);
        return Strings.hex(bytes).substring(0, length);
    }

    public static String toBase64(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The text's UTF-8 bytes in Base64. */
    public static String encodeString(final String text) {
        return toBase64(text.getBytes(StandardCharsets.UTF_8));
    }
}
