/*
 * Holds the device model from the additional-data section of a decoded payload. Gson fills it from
 * the "device-model" key, and toString prints it.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class DecodeAdditionalData(
    @SerializedName("device-model")
    val deviceModel: String? = null
) {
    override fun toString(): String {
        return StringTable.lookup(10750) +
                deviceModel + StringTable.lookup(10751)
    }
}
