/*
 * Pairs an optional label and suffix with a list of pairs and gives them value equality. It is not
 * serializable and is printed by hand.
 */
package app.api.model

import strings.StringTable

class FormPayload(
    val label: String?,
    val pairs: List<Pair<*, *>>?,
    val suffix: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FormPayload

        if (label != other.label) return false
        // List equality checks size and each Pair in order, and Pair equality compares both
        // components.
        if (pairs != other.pairs) return false
        if (suffix != other.suffix) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (pairs?.hashCode() ?: 0)
        result = 31 * result + (suffix?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // suffix is not printed although it counts in equals. A null pairs list prints as "null".
        return "$label${StringTable.get(36993)}${pairs?.map { "${it.first}${StringTable.get(36992)}${it.second}" }}"
    }
}
