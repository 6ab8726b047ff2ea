/*
 * Describes the process part of the initiate payload as a list of purposes plus two identifiers,
 * all mapped by Gson to hyphenated JSON keys. The property transactionID is stored under
 * source-transaction-id.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class InitiateProcessData(
    @SerializedName("ekyc-purpose")
    val ekycPurpose: List<String>? = null,
    @SerializedName("system-identifier")
    val systemIdentifier: String? = null,
    @SerializedName("source-transaction-id")
    val transactionID: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiateProcessData) return false

        // Lists are compared element by element in order, so the same purposes listed in a
        // different order make the two objects unequal.
        if (ekycPurpose != other.ekycPurpose) return false
        if (systemIdentifier != other.systemIdentifier) return false
        if (transactionID != other.transactionID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ekycPurpose?.hashCode() ?: 0
        result = 31 * result + (systemIdentifier?.hashCode() ?: 0)
        result = 31 * result + (transactionID?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringTable.get(12533) + ekycPurpose + StringTable.get(12534) + systemIdentifier +
            StringTable.get(12535) + transactionID + StringTable.get(12536)
    }
}
