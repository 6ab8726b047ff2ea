/*
 * Four required strings decoded by kotlinx.serialization; input missing any of these keys fails to
 * decode.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

@Serializable
data class GuideMoreInfoRawEntity(
    val buttonText: String,
    val title: String,
    val description: String,
    val confirmText: String
)
