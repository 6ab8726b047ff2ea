/*
 * Holds the success-side details of a verification: acknowledgement, result, transaction
 * references, and failure source, detail, code and level. Each is optional and mapped by Gson from
 * the identically named JSON key.
 */
package com.sc.idv.domain.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

data class IDVSuccessParams(
    @SerializedName("ackReference")
    val ackReference: String? = null,

    @SerializedName("verificationResult")
    val verificationResult: String? = null,

    @SerializedName("transactionReference")
    val transactionReference: String? = null,

    @SerializedName("transactionId")
    val transactionId: String? = null,

    @SerializedName("failureSource")
    val failureSource: String? = null,

    @SerializedName("failureDetail")
    val failureDetail: String? = null,

    @SerializedName("failureCode")
    val failureCode: String? = null,

    @SerializedName("failureLevel")
    val failureLevel: String? = null
) {
    /**
     * Interleaves nine string-table pieces with the eight fields in declaration order, so the
     * pieces and fields must stay in step when fields change. Null fields appear as the text null.
     */
    override fun toString(): String {
        return StringTable.get(3972) +
                ackReference +
                StringTable.get(3973) +
                verificationResult +
                StringTable.get(3974) +
                transactionReference +
                StringTable.get(3975) +
                transactionId +
                StringTable.get(3976) +
                failureSource +
                StringTable.get(3977) +
                failureDetail +
                StringTable.get(3978) +
                failureCode +
                StringTable.get(3979) +
                failureLevel +
                StringTable.get(3980)
    }
}
