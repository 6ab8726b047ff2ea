package com.microblink.intent;

/**
 * How bundles travel between activities: inside the Intent, or kept in memory (optimised, optionally
 * saved to storage for process restarts) with only a reference in the Intent.
 */
public enum IntentDataTransferMode {
    STANDARD,
    OPTIMISED,
    PERSISTED_OPTIMISED
}
