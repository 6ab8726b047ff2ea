/*
 * Pairs document type codes with ID document type labels.
 */
package com.sc.idv.domain

enum class DrabelioDocType(val docType: String, val docIdType: String) {
    NEW_ID_DOC_TYPE("08520000002", "HK-NATIONALID-NEW"),
    ID_DOC_TYPE("08520000001", "HK-NATIONALID-OLD"),
    UNKNOWN("UNKNOWN", "UNKNOWN");

    companion object {


        fun safeValueOf(docType: String): DrabelioDocType {
            // Codes matching no entry yield UNKNOWN rather than an exception.
            return values().find { it.docType == docType } ?: UNKNOWN
        }

    }
}
