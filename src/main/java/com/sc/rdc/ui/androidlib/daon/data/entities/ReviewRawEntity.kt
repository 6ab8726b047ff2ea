/*
 * Serializable record of one review entry: an id plus four text fields, all required non-null
 * strings.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

@Serializable
internal data class ReviewRawEntity(
    val id: String,
    val title: String,
    val description: String,
    val scanAgainText: String,
    val confirmText: String,
)
