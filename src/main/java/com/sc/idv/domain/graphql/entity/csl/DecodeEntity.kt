/*
 * Groups the process, source and additional sections of a decoded payload. Gson maps each section
 * from its hyphenated JSON key and leaves it null when the key is absent.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class DecodeEntity(
    @SerializedName("process-data")
    val processData: DecodeProcessData? = null,
    @SerializedName("source-data")
    val sourceData: DecodeSourceData? = null,
    @SerializedName("additional-data")
    val additionalData: DecodeAdditionalData? = null
) {
    /**
     * Concatenation calls each section's own toString, so nested labels appear inside this text. A
     * missing section prints as null.
     */
    override fun toString(): String {
        return StringTable.lookup(35893) +
                processData + StringTable.lookup(35894) +
                sourceData + StringTable.lookup(35895) +
                additionalData + StringTable.lookup(35896)
    }
}
