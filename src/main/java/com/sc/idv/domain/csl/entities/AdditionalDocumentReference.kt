/*
 * Gson fills this from JSON, mapping the hyphenated keys identity-type and document-number onto
 * two nullable strings.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

data class AdditionalDocumentReference(
    @SerializedName("identity-type")
    val identityType: String? = null,
    @SerializedName("document-number")
    val documentNumber: String? = null,
)
