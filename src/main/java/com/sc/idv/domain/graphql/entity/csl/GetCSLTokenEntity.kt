/*
 * Carries the six snake_case fields of a token payload, which Gson writes and reads under the keys
 * given in @SerializedName. Every field is nullable and defaults to null, so an empty instance is
 * valid, and Gson's default serialization leaves out any field that is null.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class GetCSLTokenEntity(
    @SerializedName("grant_type")
    val grantType: String? = null,
    @SerializedName("client_id")
    val clientId: String? = null,
    @SerializedName("client_secret")
    val clientSecret: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("rel_id")
    val relId: String? = null,
    @SerializedName("uaas2_id")
    val uaas2Id: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetCSLTokenEntity) return false

        // Fields are compared in declaration order and the first mismatch returns false, so all
        // six must match for two instances to be equal.
        if (grantType != other.grantType) return false
        if (clientId != other.clientId) return false
        if (clientSecret != other.clientSecret) return false
        if (country != other.country) return false
        if (relId != other.relId) return false
        if (uaas2Id != other.uaas2Id) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // swapping values between fields usually changes the result, and a null field adds 0.
        var result = grantType?.hashCode() ?: 0
        result = 31 * result + (clientId?.hashCode() ?: 0)
        result = 31 * result + (clientSecret?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (relId?.hashCode() ?: 0)
        result = 31 * result + (uaas2Id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringTable.get(41955) + grantType + StringTable.get(41956) + clientId + StringTable.get(41957) +
            clientSecret + StringTable.get(41958) + country + StringTable.get(41959) + relId +
            StringTable.get(41960) + uaas2Id + StringTable.get(41961)
    }
}
