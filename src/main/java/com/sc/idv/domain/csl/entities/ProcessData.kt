/*
 * Carries four optional strings: a transaction ID, two references and a verification result; the
 * property transactionID is read from the JSON key source-transaction-id, not transaction-id.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class ProcessData(
    @SerializedName("source-transaction-id")
    val transactionID: String? = null,
    @SerializedName("transaction-reference")
    val transactionReference: String? = null,
    @SerializedName("ack-reference")
    val ackReference: String? = null,
    @SerializedName("verification-result")
    val verificationResult: String? = null,
) {
    /**
     * Any null field is printed as null.
     */
    override fun toString() = StringTable.get(784) + transactionID + StringTable.get(785) + transactionReference + StringTable.get(
        786
    ) + ackReference + StringTable.get(787) + verificationResult + StringTable.get(788)
}
