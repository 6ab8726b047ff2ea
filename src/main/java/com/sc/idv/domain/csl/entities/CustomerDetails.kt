/*
 * Holds one customer's identity record as Gson reads it from JSON: each hyphenated key maps
 * through SerializedName to a nullable string, and additional-document-reference becomes a list of
 * AdditionalDocumentReference entries.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that field null, and
 * callers must null-check each one, the list included; gender has no SerializedName and is matched
 * by its property name.
 */
data class CustomerDetails(
    @SerializedName("id-type")
    val idType: String? = null,
    @SerializedName("identity-type")
    val identityType: String? = null,
    @SerializedName("id-details")
    val idDetails: String? = null,
    val gender: String? = null,
    @SerializedName("date-of-birth")
    val dateOfBirth: String? = null,
    @SerializedName("document-number")
    val documentNumber: String? = null,
    @SerializedName("full-name")
    val fullName: String? = null,
    @SerializedName("customer-photo")
    val customerPhoto: String? = null,
    @SerializedName("customer-detail")
    val customerDetail: String? = null,
    @SerializedName("digi-signature")
    val digiSignature: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("additional-document-reference")
    val additionalDocumentReference: List<AdditionalDocumentReference>? = null,
)
