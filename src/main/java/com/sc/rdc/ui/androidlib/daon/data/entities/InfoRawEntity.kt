/*
 * Decoded with kotlinx.serialization as one object; no property has a default value, so every key
 * must be present in the input or decoding fails.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

@Serializable
internal data class InfoRawEntity(
    val fileNames : List<FileNameRawEntity>,
    val guides: List<GuideRawEntity>,
    val face: FaceRawEntity,
    val documents: List<DocumentRawEntity>,
    val flips : List<FlipRawEntity>,
    val timeout: TimeoutRawEntity,

    val reviews: List<ReviewRawEntity>
)
