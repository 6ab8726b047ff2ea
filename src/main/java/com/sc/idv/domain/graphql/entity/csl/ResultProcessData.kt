/*
 * Gson maps the purpose and reference fields of a result's process section from hyphenated JSON
 * keys, all nullable.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName

import ns.StringTable

/**
 * The property transactionId is filled from the JSON key source-transaction-id, not from a key
 * named transaction-id.
 */
data class ResultProcessData(
    @SerializedName("ekyc-purpose")
    val ekycPurpose: List<String>? = null,
    @SerializedName("transaction-reference")
    val transactionReference: String? = null,
    @SerializedName("ack-reference")
    val ackReference: String? = null,
    @SerializedName("system-identifier")
    val systemIdentifier: String? = null,
    @SerializedName("source-transaction-id")
    val transactionId: String? = null
){
    /**
     * The ekycPurpose list is written in the standard bracketed list form, such as [a, b], while
     * null fields print as "null".
     */
    override fun toString():String {
        return StringTable.get(3568) + ekycPurpose + StringTable.get(3569) + transactionReference + StringTable.get(3570) + ackReference + StringTable.get(3571) + systemIdentifier + StringTable.get(3572) + transactionId + StringTable.get(3573)
    }
}
