/*
 * Models an error with five required strings and an optional ActivationRequest in meta. Equality
 * and hashing cover meta through ActivationRequest's own equals and hashCode.
 */
package app.api.model

import kotlinx.serialization.Serializable
import strings.StringTable

/**
 * id through detail have no defaults, so decoding input that lacks any of them throws; meta may be
 * absent and is then null.
 */
@Serializable
class ErrorResponse(
    val id: String,
    val status: String,
    val code: String,
    val title: String,
    val detail: String,
    val meta: ActivationRequest? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ErrorResponse

        if (id != other.id) return false
        if (status != other.status) return false
        if (code != other.code) return false
        if (title != other.title) return false
        if (detail != other.detail) return false
        // Compares the nested ActivationRequest field by field, or matches only when both are
        // null.
        if (meta != other.meta) return false

        return true
    }

    override fun hashCode(): Int {
        // Only meta can be null, so it is the only field that falls back to 0.
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + detail.hashCode()
        result = 31 * result + (meta?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "${StringTable.get(36856)}$id${StringTable.get(36857)}$status${StringTable.get(36858)}$code${StringTable.get(36859)}$title${StringTable.get(36860)}$detail${StringTable.get(36861)}$meta${StringTable.get(36862)}"
    }

}
