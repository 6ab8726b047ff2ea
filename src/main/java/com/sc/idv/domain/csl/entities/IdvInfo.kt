/*
 * Holds one verification stage name with its optional request and response, mapped from JSON keys
 * by Gson.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class IdvInfo(
    @SerializedName("stage") val stage: String? = null,
    @SerializedName("idv-request") val idvRequest: IdvRequest? = null,
    @SerializedName("idv-response") val idvResponse: IdvResponse? = null
) {
    /**
     * Nested toString calls render the request and response inline.
     */
    override fun toString() = StringTable.get(6044) + stage + StringTable.get(6045) + idvRequest +
        StringTable.get(6046) + idvResponse + StringTable.get(6047)
}
