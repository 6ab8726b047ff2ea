/*
 * Holds the product code decoded from plugin JSON; toString places it between two table strings.
 */
package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable

import strings.StringTable

@Serializable
data class SavingsAccountAboutRequest(val productCode: String) {
    override fun toString(): String {
        return StringTable.get(15225) + productCode + StringTable.get(15226)
    }
}
