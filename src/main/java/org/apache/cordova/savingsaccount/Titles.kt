/*
 * Serializable holder of four title strings used for dialog text.
 */
package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable

@Serializable
data class Titles(
    val about: String,
    val aboutCharges: String,
    val upgrade: String,
    val upgradeRequired: String,
)
