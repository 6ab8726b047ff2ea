/*
 * Holds three optional strings that Gson reads from hyphenated JSON keys, plus a toString built
 * from fixed table text.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class InternalInfo(
    @SerializedName("service-type")
    val serviceType: String? = null,
    @SerializedName("source-country")
    val sourceCountry: String? = null,
    @SerializedName("system-identifier")
    val systemIdentifier: String? = null
) {
    /**
     * A null field prints as null between the pieces.
     */
    override fun toString() = StringTable.get(41223) + serviceType + StringTable.get(41224) + sourceCountry + StringTable.get(
        41225
    ) + systemIdentifier + StringTable.get(41226)
}
