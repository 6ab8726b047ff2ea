/*
 * Serializable pair of an id string and a name string.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless both keys are present.
 */
@Serializable
data class FileNameRawEntity(
    val id: String,
    val name: String
)
