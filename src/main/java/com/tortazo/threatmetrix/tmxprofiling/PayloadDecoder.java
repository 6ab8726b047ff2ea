package com.tortazo.threatmetrix.tmxprofiling;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

/**
 * Turns the bytes that {@link XmlConfigParser} read into text.
 */
public final class PayloadDecoder {
    private PayloadDecoder() { }

    /**
     * The bytes in the named charset (UTF-8 without one); null bytes give null, a charset that the
     * platform lacks gives the default value.
     */
    @Nullable
    public static String decode(@Nullable final byte[] bytes, @Nullable final String charset, @Nullable final String defaultValue) {
        if (bytes == null) {
            return null;
        }
        try {
            return charset == null ? new String(bytes, StandardCharsets.UTF_8) : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return defaultValue;
        }
    }
}
