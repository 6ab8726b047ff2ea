/*
 * Turns a FaceRawEntity into a FaceScreen, copying the capture hints, the action text and the
 * success text, with the capture type passed in separately by the caller.
 */
package app.mapper

import app.screen.FaceScreen
import com.sc.rdc.ui.androidlib.daon.data.entities.FaceRawEntity

class FaceMapper {

    /**
     * Every field except captureType comes straight from data with no checks or defaults applied
     * here, so each hint reaches the screen exactly as the entity holds it.
     */
    fun map(captureType: String, data: FaceRawEntity): FaceScreen {
        return FaceScreen(
            captureType = captureType,
            selfieTitle = data.hint, // capture hint
            holdDeviceUpright = data.hintHoldDeviceUpright, // capture hint
            improveLighting = data.hintImproveLighting, // capture hint
            imageTooDark = data.hintImageTooDark, // capture hint
            faceTowardsCamera = data.hintFaceTowardsCamera, // capture hint
            tooFar = data.hintTooFar, // capture hint
            tooClose = data.hintTooClose, // capture hint
            imageBlur = data.hintImageBlur, // capture hint
            cta = data.actionText,
            successText = data.captureSuccessText,
        )
    }



}
