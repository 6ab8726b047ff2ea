/*
 * Carries the title, code and message of a failed verification, each optional and read by Gson
 * from the JSON key of the same name.
 */
package com.sc.idv.domain.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

// failed
data class IDVFailedParams(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? =  null
) {
    /**
     * Absent fields print as the text null, because Kotlin string concatenation renders null
     * values that way.
     */
    override fun toString(): String {
        return StringTable.get(30696) +
                title +
                StringTable.get(30697) +
                code +
                StringTable.get(30698) +
                message +
                StringTable.get(30699)
    }
}
