/*
 * Holds one fingerprint entry whose two nullable fields Gson maps to the hyphenated JSON keys in
 * @SerializedName, with equality and hashing based on both values.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class FingerprintList(
    @SerializedName("finger-index")
    val fingerIndex: String? = null,
    @SerializedName("finger-image")
    val fingerImage: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FingerprintList) return false

        if (fingerIndex != other.fingerIndex) return false
        if (fingerImage != other.fingerImage) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so an instance with both fields null hashes to 0 and equals
        // any other all-null instance.
        var result = fingerIndex?.hashCode() ?: 0
        result = 31 * result + (fingerImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringTable.get(23691) + fingerIndex + StringTable.get(23692) + fingerImage + StringTable.get(23693)
    }
}
