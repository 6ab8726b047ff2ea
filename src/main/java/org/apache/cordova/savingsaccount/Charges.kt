package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable

/**
 * Data class for Charges
 */
@Serializable
data class Charges(
    val info: List<Info>,
    val linkText : String,
    val linkTarget : String,
)
