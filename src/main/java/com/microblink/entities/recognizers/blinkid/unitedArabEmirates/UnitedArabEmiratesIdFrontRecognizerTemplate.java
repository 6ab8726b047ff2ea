/*
 * Declares a package-private placeholder whose nested Result returns a fixed StringTable text from
 * toString and holds no native state.
 */
package com.microblink.entities.recognizers.blinkid.unitedArabEmirates;

import ns.StringTable;

class UnitedArabEmiratesIdFrontRecognizerTemplate {

    public UnitedArabEmiratesIdFrontRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.getString(42247);
        }
    }
}
