package com.tortazo.threatmetrix.tmxprofiling;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hash of the app inputs under a selector.
 */
public final class Hasher {
    private Hasher() { }

    /** HMAC-SHA256 of the value keyed by the selector, as hex; null when either is empty. */
    @Nullable
    public static String combine(@Nullable final String value, @Nullable final String selector) {
        if (Strings.isEmpty(value) || Strings.isEmpty(selector)) {
            return null;
        }
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(selector.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Strings.hex(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
