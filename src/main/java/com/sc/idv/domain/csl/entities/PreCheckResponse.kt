/*
 * Wraps the list of verification allowances parsed from the verification-allows JSON key.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class PreCheckResponse(
    @SerializedName("verification-allows")
    val verificationAllows: List<PreCheckVerificationAllow> = listOf()
) {
    /**
     * The list prints through its own toString.
     */
    override fun toString() = StringTable.get(18662) + verificationAllows + StringTable.get(18663)
}
