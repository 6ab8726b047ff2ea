/*
 * Holds one selfie's index and image, read by Gson from hyphenated JSON keys and null when absent.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import strings.StringTable

data class SelfieList(
	@SerializedName("selfie-index")
	val selfieIndex: String? = null,
	@SerializedName("selfie-image")
	val selfieImage: String? = null
) {
	override fun toString(): String {
        // Frames both values with StringTable text at indices 20269 to 20271.
        return "${StringTable.get(20269)}$selfieIndex${StringTable.get(
            20270
        )}$selfieImage${StringTable.get(
            20271
        )}"
    }
}
