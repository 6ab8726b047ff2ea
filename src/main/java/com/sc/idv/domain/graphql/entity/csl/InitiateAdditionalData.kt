/*
 * Wraps the single segment code that InitiateEntity nests under additional-data, and Gson keys it
 * as segment-code.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class InitiateAdditionalData(
    @SerializedName("segment-code")
    val segmentCode: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiateAdditionalData) return false

        if (segmentCode != other.segmentCode) return false

        return true
    }

    override fun hashCode(): Int {
        // With one field, the hash is that field's own hash, or 0 when it is null.
        return segmentCode?.hashCode() ?: 0
    }

    override fun toString(): String {
        return StringTable.get(3636) + segmentCode + StringTable.get(3637)
    }
}
