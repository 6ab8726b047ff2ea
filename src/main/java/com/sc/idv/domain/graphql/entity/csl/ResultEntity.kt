/*
 * Gson fills the process, source and additional sections of a result from their hyphenated keys;
 * an absent section stays null.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName

import ns.StringTable

data class ResultEntity(
    @SerializedName("process-data")
    val processData: ResultProcessData? = null,
    @SerializedName("source-data")
    val sourceData: ResultSourceData? = null,
    @SerializedName("additional-data")
    val additionalData: ResultAdditionalData? = null
){
    /**
     * Each nested section is rendered by its own toString, so the output contains their texts
     * inline, or "null" for a missing one.
     */
    override fun toString():String {
        return StringTable.get(42038) + processData + StringTable.get(42039) + sourceData + StringTable.get(42040) + additionalData + StringTable.get(42041)
    }
}
