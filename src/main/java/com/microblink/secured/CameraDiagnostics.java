/*
 * Two process-wide AtomicReferences, both null until written, that callers read and set directly.
 * Every caller gets the same references, so a value stays until replaced.
 */
package com.microblink.secured;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The last camera's focus strategy and torch support, kept for diagnostics.
 */
public final class CameraDiagnostics {
    private static final AtomicReference<String> FOCUS_STRATEGY = new AtomicReference<>();
    private static final AtomicReference<Boolean> TORCH_SUPPORT = new AtomicReference<>();

    private CameraDiagnostics() {
    }

    public static AtomicReference<String> focusStrategy() {
        return FOCUS_STRATEGY;
    }

    public static AtomicReference<Boolean> torchSupport() {
        return TORCH_SUPPORT;
    }
}
