/*
 * Groups the process, source and additional data blocks into one object that Gson nests under the
 * process-data, source-data and additional-data keys. Each block is nullable, and equality and
 * hashing defer to each block's own equals and hashCode.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class InitiateEntity(
    @SerializedName("process-data")
    val processData: InitiateProcessData? = null,
    @SerializedName("source-data")
    val sourceData: InitiateSourceData? = null,
    @SerializedName("additional-data")
    val additionalData: InitiateAdditionalData? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiateEntity) return false

        // On nullable objects, != calls the nested class's equals, so two entities match only when
        // every nested block matches field by field.
        if (processData != other.processData) return false
        if (sourceData != other.sourceData) return false
        if (additionalData != other.additionalData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = processData?.hashCode() ?: 0
        result = 31 * result + (sourceData?.hashCode() ?: 0)
        result = 31 * result + (additionalData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringTable.get(17911) + processData + StringTable.get(17912) + sourceData +
            StringTable.get(17913) + additionalData + StringTable.get(17914)
    }
}
