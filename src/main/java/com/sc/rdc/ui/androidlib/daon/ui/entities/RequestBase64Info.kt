/*
 * Wraps a serializable raw image path, and equality, hashing and text form are all derived from
 * that one path alone.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

import kotlinx.serialization.Serializable
import ns.StringTable

@Serializable
internal class RequestBase64Info(
    val rawImagePath: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestBase64Info) return false
        return rawImagePath == other.rawImagePath
    }

    override fun hashCode(): Int {
        return rawImagePath.hashCode()
    }

    override fun toString(): String {
        // Builds the text from a table prefix, the path and a closing parenthesis.
        return StringTable.get(7763) + rawImagePath + ")"
    }
}
