/*
 * Holds a bare Result type whose toString returns a fixed StringTable entry; the outer class only
 * has an empty constructor.
 */
package com.microblink.entities.recognizers.blinkid.hongkong;

import ns.StringTable;

@SuppressWarnings("WeakerAccess")
class HongKongIdFrontRecognizerTemplate {
    public HongKongIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(6366);
        }
    }
}
