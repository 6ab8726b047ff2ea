/*
 * Describes an identity verification outcome read from JSON. Each property maps one hyphenated key
 * to a camelCase name through Gson's SerializedName; statuses stay raw strings, and the three
 * failure-reason fields hold lists.
 */
package com.sc.idv.domain.csl.entities

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor that Gson can
 * use, and any key missing from the payload stays null.
 */
data class VerificationResult(
    @SerializedName("overall-status") val overallStatus: String? = null,
    @SerializedName("verification-date-time") val verificationDateTime: String? = null,
    @SerializedName("document-verification") val documentVerification: String? = null,
    @SerializedName("facial-match-result") val facialMatchResult: String? = null,
    @SerializedName("poi-match-status") val poiMatchStatus: String? = null,
    @SerializedName("poi-failure-reason") val poiFailureReason: List<String>? = null,
    @SerializedName("name-of-verification") val nameOfVerification: String? = null,
    @SerializedName("date-of-birth-verification") val dateOfBirthVerification: String? = null,
    @SerializedName("id-number-verification") val idNumberVerification: String? = null,
    @SerializedName("poa-match-status") val poaMatchStatus: String? = null,
    @SerializedName("poa-failure-reason") val poaFailureReason: List<String>? = null,
    @SerializedName("document-facial-failure-reason") val documentFacialFailureReason: List<String>? = null
)
