/*
 * Carries one error entry that Gson parses from JSON into five nullable strings keyed id, code,
 * detail, source and action.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

data class ErrorDetail(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("detail")
    val detail: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("action")
    val action: String? = null,
)
