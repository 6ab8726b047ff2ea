/*
 * Holds a package-private template class whose nested Result only overrides toString with a fixed
 * StringTable entry.
 */
package com.microblink.entities.recognizers.blinkid.egypt;

import ns.StringTable;

class EgyptIdFrontRecognizerTemplate {

    public EgyptIdFrontRecognizerTemplate() {}

    public static class Result {

        @Override
        public String toString() {
            return StringTable.getString(11859);
        }
    }
    
}
