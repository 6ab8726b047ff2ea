package com.tortazo.threatmetrix.tmxprofiling;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * String helpers of the profiling classes.
 */
public final class Strings {
    private Strings() { }

    public static boolean isEmpty(@Nullable final String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable final String s) {
        return !isEmpty(s);
    }

    /** True for a value with some non-blank text. */
    public static boolean isValid(@Nullable final String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** Joins the entries with the separator; with skipNull, null entries are left out. */
    public static String join(final List<String> parts, final String separator, final boolean skipNull) {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (final String part : parts) {
            if (part == null && skipNull) {
                continue;
            }
            if (!first) {
                sb.append(separator);
            }
            sb.append(part);
            first = false;
        }
        return sb.toString();
    }

    /** The pieces between occurrences of the separator, taken literally; empty for null or empty text. */
    public static List<String> split(@Nullable final String s, final String separator) {
        final List<String> parts = new ArrayList<>();
        if (isEmpty(s)) {
            return parts;
        }
        if (isEmpty(separator)) {
            parts.add(s);
            return parts;
        }
        int start = 0;
        int at;
        while ((at = s.indexOf(separator, start)) >= 0) {
            parts.add(s.substring(start, at));
            start = at + separator.length();
        }
        parts.add(s.substring(start));
        return parts;
    }

    /** At most max characters of the text; null stays null. */
    @Nullable
    public static String truncate(@Nullable final String s, final int max) {
        return (s == null || s.length() <= max) ? s : s.substring(0, max);
    }

    /** Replaces every occurrence of search when all is set, else the first one. */
    public static String replace(final String s, final String search, final String replacement, final boolean all) {
        if (s == null || isEmpty(search)) {
            return s;
        }
        if (all) {
            return s.replace(search, replacement);
        }
        final int at = s.indexOf(search);
        return at < 0 ? s : s.substring(0, at) + replacement + s.substring(at + search.length());
    }

    /** The 40-character lower-case SHA-1 hex of the text, or null without one. */
    @Nullable
    public static String derive(@Nullable final String s) {
        if (s == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    static String hex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
