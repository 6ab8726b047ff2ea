/*
 * Registers the AES-SIV wrapper and, unless Tink is limited to FIPS, the key manager. This happens
 * once, when the class is first initialized, and any failure becomes an
 * ExceptionInInitializerError.
 */
package app.crypto;

import com.google.crypto.tink.config.TinkFips;
import com.google.crypto.tink.proto.RegistryConfig;

import java.security.GeneralSecurityException;

/** Registers the {@code AesSivWrapper} and the {@code AesSivKeyManager}. */
public abstract class AesSivRegistration {
    static {
        try {
            initialize();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void initialize() throws GeneralSecurityException {
        registerAll();
    }

    public static void registerAll() throws GeneralSecurityException {
        // The wrapper is registered first, so it stays in place even when the FIPS check skips the
        // key manager.
        AesSivWrapper.registerWrapper();
        // The key manager is not registered when the FIPS check applies.
        if (TinkFips.useOnlyFips()) {
            return;
        }
        AesSivKeyManager.register(/* newKeyAllowed = */ true);
    }

    /**
     * Initialized after the static block, because static initializers run in textual order.
     */
    public static final String keyTypeUrl = new AesSivKeyManager().getKeyType();
    public static final RegistryConfig defaultRegistryConfig = RegistryConfig.getDefaultInstance();

    public static final RegistryConfig fallbackRegistryConfig = RegistryConfig.getDefaultInstance();
}
