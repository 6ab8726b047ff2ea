/*
 * Carries the fields of a third-party payload as nullable strings, which Gson reads from JSON keys
 * that match the property names.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

import ns.StringTable

data class ThirdpartyData (
    @SerializedName("accessToken")
    val accessToken: String? = null,

    @SerializedName("dg14")
    val dg14: String? = null,

    @SerializedName("dg15")
    val dg15: String? = null,

    @SerializedName("challenge")
    val challenge: String? = null,

    @SerializedName("aaresult")
    val aaresult: String? = null,

    @SerializedName("eaccaresult")
    val eaccaresult: String? = null
) {
    // Labels between the values come from the encoded string table
    override fun toString(): String {
        // String concatenation prints a null field as the text null, so the output still shows
        // which values were absent.
        return StringTable.lookup(32057) + accessToken + StringTable.lookup(32058) + dg14 + StringTable.lookup(32059) + dg15 + StringTable.lookup(32060) + challenge + StringTable.lookup(32061) + aaresult + StringTable.lookup(32062) + eaccaresult + StringTable.lookup(32063)
    }
}
