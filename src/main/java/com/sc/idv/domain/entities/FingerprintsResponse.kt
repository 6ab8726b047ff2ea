/*
 * Wraps a list of fingerprint items, empty by default. toString embeds the list, and the list's
 * own toString renders each item.
 */
package com.sc.idv.domain.entities

import ns.StringTable

data class FingerprintsResponse(
    val fingerprints: List<FingerprintItem> = listOf()
) {
    override fun toString(): String {
        return StringTable.get(25253) +
                fingerprints +
                StringTable.get(25254)
    }
}
