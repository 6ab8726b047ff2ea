package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Names of the values in the profile payload.
 */
public enum ProfileKey {
    EM_PATH_COUNT,
    EM_PATH_STR;

    public String getKey() {
        return name();
    }
}
