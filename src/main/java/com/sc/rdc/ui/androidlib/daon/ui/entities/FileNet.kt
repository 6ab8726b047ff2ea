/*
 * Serializable wrapper around a single file identifier string.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

import kotlinx.serialization.Serializable

@Serializable
data class FileNet constructor(
    val fileNetId: String
)
