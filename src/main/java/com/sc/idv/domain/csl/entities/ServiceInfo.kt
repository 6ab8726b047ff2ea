/*
 * Groups optional references, a verification type, a vendor transaction ID, a list of purposes and
 * device info, all read by Gson from JSON keys.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import strings.StringTable

/**
 * The deviceInfo key is camel-case, unlike the hyphenated keys used for the other fields.
 */
data class ServiceInfo(
    @SerializedName("transaction-reference")
    val transactionReference: String? = null,
    @SerializedName("channel-reference")
    val channelReference: String? = null,
    @SerializedName("verification-type")
    val verificationType: String? = null,
    @SerializedName("ack-reference")
    val ackReference: String? = null,
    @SerializedName("vendor-transaction-id")
    val vendorTransactionId: String? = null,
    @SerializedName("ekyc-purpose")
    val ekycPurpose: List<String>? = null,
    @SerializedName("deviceInfo")
    val deviceInfo: String? = null
) {
    /**
     * The purpose list prints through the List toString, or as null when absent.
     */
    override fun toString() = StringTable.get(5962) + transactionReference + StringTable.get(5963) + channelReference + StringTable.get(
        5964
    ) + verificationType + StringTable.get(5965) + ackReference + StringTable.get(5966) + vendorTransactionId + StringTable.get(
        5967
    ) + ekycPurpose + StringTable.get(5968) + deviceInfo + StringTable.get(5969)
}
