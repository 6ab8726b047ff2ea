/*
 * Groups six strings into one kotlinx-serializable value whose generated serializer decodes or
 * encodes them together.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

@Serializable
data class TimeoutRawEntity(
    val title: String,
    val subtitle: String,
    val scanDescription: String,
    val captureDescription: String,
    val retryText: String,
    val captureManualText: String
)
