/*
 * Pairs a third-party name with its nested ThirdpartyData, both read by Gson from hyphenated JSON
 * keys.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

import ns.StringTable

data class ThirdpartyInfo (
    @SerializedName("thirdparty-name")
    val thirdpartyName: String? = null,

    @SerializedName("thirdparty-data")
    val thirdpartyData: ThirdpartyData? = null
) {
    // Labels between the values come from the encoded string table
    override fun toString(): String {
        // The nested ThirdpartyData adds its own toString output here, or null when it is absent.
        return StringTable.lookup(20359) + thirdpartyName + StringTable.lookup(20360) + thirdpartyData + StringTable.lookup(20361)
    }
}
