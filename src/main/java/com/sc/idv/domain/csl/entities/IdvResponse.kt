/*
 * Carries a verification outcome: error details, service info, the verification result and
 * response info, all optional.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class IdvResponse(
    @SerializedName("error_details") val errorDetails: List<ErrorDetail>? = null,
    @SerializedName("service-info") val serviceInfo: ServiceInfo? = null,
    @SerializedName("verification-result") val verificationResult: VerificationResult? = null,
    @SerializedName("response-info") val responseInfo: ResponseInfo? = null
) {
    override fun toString() = StringTable.get(19546) + errorDetails + StringTable.get(19547) + serviceInfo +
        StringTable.get(19548) + verificationResult + StringTable.get(19549) + responseInfo + StringTable.get(19550)
}
