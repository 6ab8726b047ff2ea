package org.apache.cordova.savingsaccount

import kotlinx.serialization.Serializable

/**
 * Data class for Info
 */
@Serializable
data class Info(
    val key: String,
    val value : String,
    val type : String,
)
