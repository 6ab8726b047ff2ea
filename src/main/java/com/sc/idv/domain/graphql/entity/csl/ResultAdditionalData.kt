/*
 * Gson reads device location and model details from hyphenated JSON keys; each field is a nullable
 * String, so the coordinates stay as text and are never parsed as numbers here.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName

import ns.StringTable

data class ResultAdditionalData(
    @SerializedName("device-longitude")
    val deviceLongitude: String? = null,
    @SerializedName("device-latitude")
    val deviceLatitude: String? = null,
    @SerializedName("device-model")
    val deviceModel: String? = null,
    @SerializedName("device-location-area-name")
    val deviceLocationAreaName: String? = null
){
    /**
     * Joins table strings with each field in turn; any null field appears as "null" in the result.
     */
    override fun toString(): String {
        return StringTable.get(38141) + deviceLongitude + StringTable.get(38142) + deviceLatitude + StringTable.get(38143) + deviceModel + StringTable.get(38144) + deviceLocationAreaName + StringTable.get(38145)
    }
}
