/*
 * Base that refuses construction while ConfigHolder reports no configuration.
 */
package com.sc.idv.initializer;

import strings.StringTable;

public abstract class IdvInitializerBase implements IdvInitializer {

    public IdvInitializerBase() {
        // Runs before any subclass constructor body, so no instance exists unconfigured.
        verifyInitialized();
    }

    public final void verifyInitialized() {
        if (!ConfigHolder.INSTANCE.isConfigured()) {
            throw new IllegalStateException(StringTable.get(3338));
        }
    }
}
