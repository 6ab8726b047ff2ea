package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable
import strings.StringTable

@Serializable
data class Account(
    val productCode: String,
    val name: String,
    val info: List<String>,
    var required: MutableList<Required>,
    val linkText: String
) {
    fun appendRequired(required: List<Required>) {
        // Inserts the given items ahead of the existing ones, keeping their order: [a, b] plus [x,
        // y] gives [x, y, a, b].
        this.required.addAll(0, required)
    }

    // The product code is returned only when the two looked-up values are not the same instance
    fun getUpgradeUrl(requestInfo: SavingsAccountUpgradeRequest): String? {
        return  if(StringTable.lookup(19565) === StringTable.lookup(19566)) null else productCode
    }
}
