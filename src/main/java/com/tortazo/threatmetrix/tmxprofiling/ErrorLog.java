/*
 * Keeps one process-wide set of error strings that several callers feed and that can later be read
 * out as a single string. logError warns and records the message, while logException warns but
 * records only when the exception is a SecurityException. addError is the only path into the set,
 * and every access to the set holds errorLock. Being a HashSet, the store keeps repeated messages
 * once and dumpErrors prints them in no fixed order.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.HashSet;
import java.util.Set;

import ns.StringTable;

public class ErrorLog {
    private static final String tag = null;
    private static final String fallbackTag = null;

    private static final Set<String> errors;
    private static final Object errorLock;

    static {
        // The table must be initialised here, before any StringTable.get call in this class runs.
        StringTable.init(ErrorLog.class, 1019);
        errors = new HashSet<>();
        errorLock = new Object();
    }

    private ErrorLog() { }

    public static void clearErrors() {
        synchronized (errorLock) {
            errors.clear();
        }
    }

    public static void logException(final Exception e, final String logTag) {
        final String info = e.toString();

        TmxLog.Sink.warnWithPrefix(logTag, StringTable.get(4366), info);
        logSecurityException(e);
    }

    public static void logError(final String message, final String logTag) {
        TmxLog.Sink.warnWithPrefix(logTag, StringTable.get(4367), message);
        addError(message);
    }

    public static void addErrors(final Set<String> setErrors) {
        for (final String error : setErrors) {
            addError(error);
        }
    }

    public static String dumpErrors() {
        synchronized (errorLock) {
            if (errors.isEmpty()) {
                return StringTable.get(4368);
            }
            return errors.toString();
        }
    }

    public static void logSecurityException(final Exception e) {
        if (e instanceof SecurityException) {
            String security = e.toString();
            String replacement = StringTable.get(4369);
            String search = StringTable.get(4370);
            security = Strings.replace(security, search, replacement, true);
            if (Strings.isValid(security)) {
                addError(security);
            }
        }
    }

    /**
     * A null message throws at indexOf before the lock is taken. Only a message that starts with
     * one of the two table strings loses a fixed count of leading characters; the result is then
     * wrapped between two more table strings.
     */
    public static void addError(String errorMessage) {
        // strip a known leading prefix before recording the message
        if (errorMessage.indexOf(StringTable.get(4371)) == 0) {
            errorMessage = errorMessage.substring(19);
        } else if (errorMessage.indexOf(StringTable.get(4372)) == 0) {
            errorMessage = errorMessage.substring(29);
        }

        synchronized (errorLock) {
            errors.add(StringTable.get(4373) + errorMessage + StringTable.get(4374));
        }
    }

}
