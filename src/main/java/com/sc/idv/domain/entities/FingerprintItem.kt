/*
 * Describes one fingerprint by a base64 PNG string and a finger position code. Both fields default
 * to the same string-table entry, and toString wraps them in table text.
 */
package com.sc.idv.domain.entities

import ns.StringTable

data class FingerprintItem(
    val binaryBase64ObjectPNG: String = StringTable.get(11213),
    val fingerPositionCode: String = StringTable.get(11213)
) {
    override fun toString(): String {
        return StringTable.get(11216) +
                binaryBase64ObjectPNG +
                StringTable.get(11217) +
                fingerPositionCode +
                StringTable.get(11218)
    }
}
