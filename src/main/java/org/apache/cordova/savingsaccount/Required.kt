package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable

/**
 * Data class for Required
 */
@Serializable
data class Required(
    val title: String,
    val description: String,
    val iconName : String,
)
