/*
 * Describes a failure that Gson parses from JSON: five hyphenated failure-level to
 * failure-source-code strings, plus a nested IdvInfo object read from idv-info.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so any missing key stays null.
 */
data class FailureInfo(
    @SerializedName("failure-level")
    val failureLevel: String? = null,
    @SerializedName("failure-code")
    val failureCode: String? = null,
    @SerializedName("failure-source")
    val failureSource: String? = null,
    @SerializedName("failure-detail")
    val failureDetail: String? = null,
    @SerializedName("failure-source-code")
    val failureSourceCode: String? = null,
    @SerializedName("idv-info")
    val idvInfo: IdvInfo? = null,
)
