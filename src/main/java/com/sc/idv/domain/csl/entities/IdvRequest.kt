/*
 * Groups the internal, service and customer details of a verification request plus a list of
 * third-party entries, each optional and read from hyphenated JSON keys.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class IdvRequest(
    @SerializedName("internal-info") val internalInfo: InternalInfo? = null,
    @SerializedName("service-info") val serviceInfo: ServiceInfo? = null,
    @SerializedName("customer-details") val customerDetails: CustomerDetails? = null,
    @SerializedName("thirdparty-info") val thirdpartyInfo: List<ThirdpartyInfo>? = null
) {
    /**
     * The third-party list prints in standard List form, as bracketed entries.
     */
    override fun toString() = StringTable.get(20896) + internalInfo + StringTable.get(20897) + serviceInfo +
        StringTable.get(20898) + customerDetails + StringTable.get(20899) + thirdpartyInfo + StringTable.get(20900)
}
