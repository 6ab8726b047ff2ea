/*
 * Serializable record of a saved image: its name, size, path and optional Base64 content.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

import kotlinx.serialization.Serializable

@Serializable
data class FileInfo constructor(
    val imageName: String,
    val imageSize: Long,
    val imagePath: String,
    val imageBase64: String?
)
