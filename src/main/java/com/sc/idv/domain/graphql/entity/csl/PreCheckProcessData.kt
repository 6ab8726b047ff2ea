/*
 * Gson maps each JSON field, keyed by its hyphenated name, onto a pre-check process property;
 * every property defaults to null, so a key absent from the payload leaves it null.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName

import ns.StringTable

data class PreCheckProcessData (
    @SerializedName("segment-code")
    val segmentCode:String?=null,
    @SerializedName("product-identifier")
    val productIdentifier: String?=null,
    @SerializedName("system-identifier")
    val systemIdentifier: String?=null,
    @SerializedName("ekyc-purpose")
    val ekycPurpose: List<String>?=null
){

    /**
     * Builds the text by alternating table strings with field values; a null field shows as
     * "null".
     */
    override fun toString(): String {
        return StringTable.get(24418) + segmentCode + StringTable.get(24419) + productIdentifier + StringTable.get(24420) + systemIdentifier + StringTable.get(24421) + ekycPurpose + StringTable.get(24422)
    }
}
