/*
 * Describes the source document of the initiate payload by its type and a metadata string, both
 * nullable and serialized by Gson under document-type and meta-data.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class InitiateSourceData(
    @SerializedName("document-type")
    val documentType: String? = null,
    @SerializedName("meta-data")
    val metaData: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiateSourceData) return false

        if (documentType != other.documentType) return false
        if (metaData != other.metaData) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, documentType null and metaData "x" give 31*0 + "x".hashCode(), which is the
        // same as the string's own hash.
        var result = documentType?.hashCode() ?: 0
        result = 31 * result + (metaData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringTable.get(41790) + documentType + StringTable.get(41791) + metaData + StringTable.get(41792)
    }
}
