/*
 * Models three identity verification response types that Gson fills from JSON, each with the same
 * optional process data, source data and failure info. The sealed parent lets callers branch on
 * the concrete type with a `when`. Every parameter has a default, so Kotlin emits a no-argument
 * constructor and absent JSON keys leave fields null.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

sealed class IDVCSLResponse {
    data class InitiateResponse(
        @SerializedName("process-data") val processData: ProcessData? = null,
        @SerializedName("source-data") val sourceData: SourceData? = null,
        @SerializedName("failure-info") val failureInfo: FailureInfo? = null
    ) : IDVCSLResponse() {
        /**
         * Joins StringTable labels between the field values; a null field prints as "null".
         */
        override fun toString(): String {
            return StringTable.get(20503) + processData + StringTable.get(20504) + sourceData +
                StringTable.get(20505) + failureInfo + StringTable.get(20506)
        }
    }

    data class ResultResponse(
        @SerializedName("process-data") val processData: ProcessData? = null,
        @SerializedName("source-data") val sourceData: SourceData? = null,
        @SerializedName("failure-info") val failureInfo: FailureInfo? = null
    ) : IDVCSLResponse() {
        override fun toString(): String {
            return StringTable.get(15729) + processData + StringTable.get(15730) + sourceData +
                StringTable.get(15731) + failureInfo + StringTable.get(15732)
        }
    }

    /**
     * Same fields and toString shape as the other two types, only with its own label entries.
     */
    data class DecodeResponse(
        @SerializedName("process-data") val processData: ProcessData? = null,
        @SerializedName("source-data") val sourceData: SourceData? = null,
        @SerializedName("failure-info") val failureInfo: FailureInfo? = null
    ) : IDVCSLResponse() {
        override fun toString(): String {
            return StringTable.get(39083) + processData + StringTable.get(39084) + sourceData +
                StringTable.get(39085) + failureInfo + StringTable.get(39086)
        }
    }
}
