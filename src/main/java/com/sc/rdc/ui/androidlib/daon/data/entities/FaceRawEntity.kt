/*
 * Bundles ten required hint, action and success strings into one immutable value for
 * kotlinx.serialization.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import kotlinx.serialization.Serializable

/**
 * Any missing key fails decoding, since no field has a default.
 */
@Serializable
data class FaceRawEntity(
    val hint: String,
    val hintHoldDeviceUpright: String,
    val hintImproveLighting: String,
    val hintImageTooDark: String,
    val hintFaceTowardsCamera: String,
    val hintTooFar: String,
    val hintTooClose: String,
    val hintImageBlur: String,
    val actionText: String,
    val captureSuccessText: String
)
