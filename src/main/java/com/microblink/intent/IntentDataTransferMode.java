package com.microblink.intent;

/**
 * Where {@link IntentDataTransfer} keeps transferred objects: in the Intent itself (STANDARD), in
 * a memory cache (OPTIMISED), or in the cache and in files (PERSISTED_OPTIMISED).
 * How bundles travel between activities: inside the Intent, or kept in memory (optimised, optionally
 * saved to storage for process restarts) with only a reference in the Intent.
 */
public enum IntentDataTransferMode {
    STANDARD,
    OPTIMISED,
    PERSISTED_OPTIMISED
}
