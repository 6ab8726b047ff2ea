/*
 * Describes one allowed verification as source, type and others strings, each defaulting to the
 * same table text when no value is given.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class PreCheckVerificationAllow(
    @SerializedName("source")
    val source: String = StringTable.get(32019),
    @SerializedName("type")
    val type: String = StringTable.get(32019),
    @SerializedName("others")
    val others: String = StringTable.get(32019)
) {
    /**
     * Joins the fields with fixed table text.
     */
    override fun toString() =
        StringTable.get(32023) + source + StringTable.get(32024) + type + StringTable.get(32025) + others + StringTable.get(
            32026
        )
}
