package com.microblink.recognition;

/**
 * A right that a licence can grant.
 */
public enum Right {
    ALLOW_REMOVE_BLINK_CARD_OVERLAY
}
