/*
 * Holds optional verification and process status strings, each paired with a description, read by
 * Gson from hyphenated JSON keys.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class ResponseInfo(
    @SerializedName("verification-status")
    val verificationStatus: String? = null,
    @SerializedName("verification-description")
    val verificationDescription: String? = null,
    @SerializedName("process-status")
    val processStatus: String? = null,
    @SerializedName("process-description")
    val processDescription: String? = null
) {
    /**
     * Prints the fields in declared order between table text; a missing key leaves the field null,
     * which is shown as null.
     */
    override fun toString() = StringTable.get(19846) + verificationStatus + StringTable.get(19847) + verificationDescription + StringTable.get(
        19848
    ) + processStatus + StringTable.get(19849) + processDescription + StringTable.get(19850)
}
