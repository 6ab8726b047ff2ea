/*
 * Serializable request carrying a product code, account number and account currency.
 */
package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable

@Serializable
data class SavingsAccountUpgradeRequest(
    val productCode: String,
    val accountNumber: String,
    val accountCurrency: String
)
