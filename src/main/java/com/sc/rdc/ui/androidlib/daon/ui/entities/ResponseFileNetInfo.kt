/*
 * Serializable response holding a status string plus an optional FileNet list or error message.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ResponseFileNetInfo(
    val status: String,
    val files: List<FileNet>? = null,
    val errorMessage: String? = null

) {
    /**
     * The default Json leaves out fields still null, so the JSON text shows only the fields that
     * were set.
     */
    override fun toString(): String {
        return Json.encodeToString(serializer(), this)
    }
}
