/*
 * Serializable response holding a status string plus optional base64 text or an error message,
 * both null by default.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ResponseBase64Info(
    val status: String,
    val base64: String? = null,
    val errorMessage: String? = null

) {
    /**
     * The default Json leaves out fields still equal to their null defaults.
     */
    override fun toString(): String {
        return Json.encodeToString(serializer(), this)
    }
}
