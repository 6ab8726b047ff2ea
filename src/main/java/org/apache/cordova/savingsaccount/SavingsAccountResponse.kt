/*
 * Holds a serializable savings account response and finds accounts by product code. The upgrade
 * list starts at the account whose code matches one fixed code and feeds each later account's
 * required list into the next one through appendRequired.
 */
package org.apache.cordova.savingsaccount

import java.util.ArrayList
import java.util.NoSuchElementException

import kotlinx.serialization.Serializable

import ns.StringTable

@Serializable
data class SavingsAccountResponse(
    val titles: Titles,
    val charges: Charges,
    val accounts: List<Account>
) {
    /**
     * Returns the first account in list order whose product code matches, or null if none does, so
     * later duplicates are never returned.
     */
    fun getAccount(productCode: String): Account? {
        accounts.forEach {
            if (it.productCode == productCode) {
                return it
            }
        }
        return null
    }

    fun upgradablesAccount(productCode: String): List<Account> {
        accounts.forEach { account ->
            if (account.productCode == StringTable.decode(11268)) {
                val upgradables = ArrayList<Account>()
                var required: List<Required> = ArrayList()
                // Each following account takes over the requirements of the one before it
                for (i in accounts.indexOf(account) + 1..accounts.lastIndex) {
                    val upgradable = accounts[i]
                    upgradable.appendRequired(required)
                    required = upgradable.required
                    upgradables.add(upgradable)
                }
                return upgradables
            }
        }
        // Reached only when no account carries the fixed product code.
        throw NoSuchElementException(StringTable.decode(11269))
    }
}
