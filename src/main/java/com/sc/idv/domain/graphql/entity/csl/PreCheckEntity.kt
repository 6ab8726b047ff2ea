/*
 * Wraps a single nullable process-data block for the pre-check payload. Equality, hashing and
 * toString all rely on that block, and a null block hashes to 0.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class PreCheckEntity(
    @SerializedName("process-data")
    val processData: PreCheckProcessData? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreCheckEntity) return false

        if (processData != other.processData) return false

        return true
    }

    override fun hashCode(): Int {
        return processData?.hashCode() ?: 0
    }

    override fun toString(): String {
        return StringTable.get(35619) + processData + StringTable.get(35620)
    }
}
