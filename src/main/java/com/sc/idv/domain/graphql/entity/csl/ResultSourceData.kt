/*
 * Holds one result's card, document, photo, birth-date and token fields, with nested fingerprint
 * and selfie lists, which Gson fills from hyphenated JSON keys through SerializedName, and renders
 * them as one string in toString.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import strings.StringTable

/**
 * All ten properties are nullable and default to null, so any subset can be passed to the
 * constructor, and the generated equals and hashCode compare all ten.
 */
data class ResultSourceData(
	@SerializedName("expiry-date")
	val cardExpiryDate: String? = null,
	@SerializedName("old-card-number")
	val oldCardNumber: String? = null,
	@SerializedName("document-type")
	val documentType: String? = null,
	@SerializedName("card-number")
	val cardNumber: String? = null,
	@SerializedName("sod")
	val sod: String? = null,
	@SerializedName("source-token")
	val sourceToken: String? = null,
	@SerializedName("fingerprint-list")
	val fingerprintList: List<FingerprintList>? = null,
	@SerializedName("person-photo")
	val personPhoto: String? = null,
	@SerializedName("date-of-birth")
	val dateOfBirth: String? = null,
	@SerializedName("selfie-list")
	val selfieList: List<SelfieList>? = null
) {
	override fun toString(): String {
        // Alternates StringTable text at indices 606 to 616 with the ten values in declaration
        // order, so eleven looked-up strings frame ten values; a null value prints as null, and
        // lists print through their own toString.
        return "${StringTable.get(606)}$cardExpiryDate${StringTable.get(
            607
        )}$oldCardNumber${StringTable.get(
            608
        )}$documentType${StringTable.get(
            609
        )}$cardNumber${StringTable.get(
            610
        )}$sod${StringTable.get(
            611
        )}$sourceToken${StringTable.get(
            612
        )}$fingerprintList${StringTable.get(
            613
        )}$personPhoto${StringTable.get(
            614
        )}$dateOfBirth${StringTable.get(
            615
        )}$selfieList${StringTable.get(
            616
        )}"
    }
}
