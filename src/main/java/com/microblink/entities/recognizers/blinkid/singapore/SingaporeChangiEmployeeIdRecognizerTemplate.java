/*
 * Declares an empty package-private class whose nested Result's toString returns one fixed
 * string-table entry.
 */
package com.microblink.entities.recognizers.blinkid.singapore;

import ns.StringTable;

class SingaporeChangiEmployeeIdRecognizerTemplate {

    public SingaporeChangiEmployeeIdRecognizerTemplate() {}

    public static class Result {
        @Override
        public String toString() {
            return StringTable.get(1425);
        }
    }
}
