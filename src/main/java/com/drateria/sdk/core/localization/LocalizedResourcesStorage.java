package com.drateria.sdk.core.localization;

/**
 * Localized strings keyed by resource entry name; null where it holds none.
 */
public interface LocalizedResourcesStorage {
    String getString(String resourceEntryName);
}
