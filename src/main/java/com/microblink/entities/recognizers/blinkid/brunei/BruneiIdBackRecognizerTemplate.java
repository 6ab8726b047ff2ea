/*
 * Package-private class whose only behavior is a nested Result whose toString returns a fixed
 * string looked up in StringTable.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

import ns.StringTable;

/* package protected */ class BruneiIdBackRecognizerTemplate {

    public BruneiIdBackRecognizerTemplate() {}

    /**
     * Encapsulates information extracted from the back side of the Brunei ID.
     */
    public static class Result {

        @Override
        public String toString() {
            return StringTable.get(14012);
        }
    }
}
