/*
 * kotlinx.serialization model holding a document id plus the titles, hints and messages for its
 * front and back.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentRawEntity(
    val id: String,
    val frontTitle: String,
    val frontHint: String,
    val backTitle: String,
    val backHint: String,
    val processingHint: String,
    val moveCloserHint: String,
    val captureSuccessText: String
)
