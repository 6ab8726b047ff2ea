package com.tortazo.threatmetrix.tmxprofiling;

/**
 * SELinux mode as the native gatherer reports it; the order follows the native codes 0 to 4.
 */
public enum SelinuxStatus {
    UNKNOWN,
    NOT_PRESENT,
    DISABLED,
    PERMISSIVE,
    ENFORCING
}
