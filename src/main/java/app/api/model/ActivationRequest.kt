/*
 * Holds eight nullable strings as a kotlinx-serializable model, each defaulting to the same
 * StringTable entry when the caller does not pass it. equals, hashCode and toString are written by
 * hand over all eight fields, so two instances compare, hash and print by their values rather than
 * by identity.
 */
package app.api.model

import kotlinx.serialization.Serializable
import strings.StringTable

/**
 * The generated serializer works from the constructor properties, and a property missing from
 * decoded input takes its default.
 */
@Serializable
class ActivationRequest(
    val otpSn: String? = StringTable.get(36864),
    val otpPrefix: String? = StringTable.get(36864),
    val mobile: String? = StringTable.get(36864),
    val keyIndex: String? = StringTable.get(36864),
    val purpose: String? = StringTable.get(36864),
    val modulus: String? = StringTable.get(36864),
    val exponent: String? = StringTable.get(36864),
    val base64Challenge: String? = StringTable.get(36864),
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class; a null argument fails here because
        // other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees this cast cannot throw.
        other as ActivationRequest

        if (otpSn != other.otpSn) return false
        if (otpPrefix != other.otpPrefix) return false
        if (mobile != other.mobile) return false
        if (keyIndex != other.keyIndex) return false
        if (purpose != other.purpose) return false
        if (modulus != other.modulus) return false
        if (exponent != other.exponent) return false
        if (base64Challenge != other.base64Challenge) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0. Each step multiplies by 31 before adding, so field order changes
        // the result; if every field is null the hash is 0.
        var result = otpSn?.hashCode() ?: 0
        result = 31 * result + (otpPrefix?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (keyIndex?.hashCode() ?: 0)
        result = 31 * result + (purpose?.hashCode() ?: 0)
        result = 31 * result + (modulus?.hashCode() ?: 0)
        result = 31 * result + (exponent?.hashCode() ?: 0)
        result = 31 * result + (base64Challenge?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Each field sits between fixed table entries, and a null field prints as "null" through
        // the string template.
        return "${StringTable.get(36869)}$otpSn${StringTable.get(36870)}$otpPrefix${StringTable.get(36871)}$mobile${StringTable.get(36872)}$keyIndex${StringTable.get(36873)}$purpose${StringTable.get(36874)}$modulus${StringTable.get(36875)}$exponent${StringTable.get(36876)}$base64Challenge${StringTable.get(36877)}"
    }

}
