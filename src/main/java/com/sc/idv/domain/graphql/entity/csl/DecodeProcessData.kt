/*
 * Carries the four process-data identifiers of a decoded payload, each filled by Gson from its
 * hyphenated key. Because every parameter defaults to null, Kotlin generates a no-argument
 * constructor.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class DecodeProcessData(
    @SerializedName("source-transaction-id")
    val transactionId: String? = null,
    @SerializedName("transaction-reference")
    val transactionReference: String? = null,
    @SerializedName("ack-reference")
    val ackReference: String? = null,
    @SerializedName("system-identifier")
    val systemIdentifier: String? = null
){
    /**
     * Table strings alternate with field values in declaration order. String concatenation turns a
     * null field into the text null instead of throwing.
     */
    override fun toString(): String {
        return StringTable.lookup(30809) + transactionId +
            StringTable.lookup(30810) + transactionReference +
            StringTable.lookup(30811) + ackReference +
            StringTable.lookup(30812) + systemIdentifier +
            StringTable.lookup(30813)
    }
}
