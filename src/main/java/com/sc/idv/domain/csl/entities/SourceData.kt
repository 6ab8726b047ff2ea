/*
 * Holds a transaction ID, a source token with its expiry value, a card expiry bound, client config
 * and a person photo, read from JSON by Gson. Each hyphenated JSON key maps to a nullable Kotlin
 * property.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

import ns.StringTable

data class SourceData (
    @SerializedName("transaction-id")
    val transactionID: String? = null,

    @SerializedName("source-token")
    val sourceToken: String? = null,

    @SerializedName("source-token-expires-in")
    val sourceTokenExpiresIn: Long? = null,

    @SerializedName("card-expiry-date-max")
    val cardExpiryDateMax: String? = null,

    @SerializedName("client-config")
    val clientConfig: String? = null,

    @SerializedName("person-photo")
    val personPhoto: String? = null
) {
    // Labels between the values come from the encoded string table
    override fun toString() = StringTable.lookup(39113) + transactionID + StringTable.lookup(39114) + sourceToken + StringTable.lookup(39115) + sourceTokenExpiresIn + StringTable.lookup(39116) + cardExpiryDateMax + StringTable.lookup(39117) + clientConfig + StringTable.lookup(39118) + personPhoto + StringTable.lookup(39119)
}
