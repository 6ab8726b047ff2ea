/*
 * Plain data holder of four required strings, decoded through kotlinx.serialization.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

@Serializable
data class FlipRawEntity(
    val id: String,
    val title: String,
    val description: String,
    val nextText: String
)
