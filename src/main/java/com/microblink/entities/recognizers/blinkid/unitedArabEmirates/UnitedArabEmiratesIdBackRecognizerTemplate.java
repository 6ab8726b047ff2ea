/*
 * Declares a package-private placeholder whose nested Result has a toString that returns a fixed
 * StringTable text; nothing in it calls native code.
 */
package com.microblink.entities.recognizers.blinkid.unitedArabEmirates;

import ns.StringTable;

class UnitedArabEmiratesIdBackRecognizerTemplate {

    public UnitedArabEmiratesIdBackRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.getString(8501);
        }
    }
}
