package com.microblink.intent;

/**
 * Where {@link IntentDataTransfer} keeps transferred objects: in the Intent itself (STANDARD), in
 * a memory cache (OPTIMISED), or in the cache and in files (PERSISTED_OPTIMISED).
 */
public enum IntentDataTransferMode {
    STANDARD,
    OPTIMISED,
    PERSISTED_OPTIMISED
}
