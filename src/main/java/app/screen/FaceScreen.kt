/*
 * Selfie screen texts: title, guidance hints for posture, light, distance and blur, the cta and
 * the success text.
 */
package app.screen

data class FaceScreen(
    val captureType: String,
    val selfieTitle: String,
    val holdDeviceUpright: String,
    val improveLighting: String,
    val imageTooDark: String,
    val faceTowardsCamera: String,
    val tooFar: String,
    val tooClose: String,
    val imageBlur: String,
    val cta: String,
    val successText: String
)
