/*
 * Starts the third-party fingerprint scanner activity for a result. It picks the finger mode from
 * the hosting activity's intent, under the same key that BioVerificationLauncher.startFaceOff uses
 * for the finger value. Colours from app resources style the guidance screen, splash screen and
 * dialog. The built FingerprintConfig travels to the scanner as an intent extra, and the scanner's
 * result returns to the passed activity under request code 22.
 */
package app.bio

import android.app.Activity
import android.content.Intent
import com.sc.idv.R
import com.sc.idv.domain.FaceoffFingers
import com.zenvonix.faceoff.fingerprint.Customization.CustomDialog
import com.zenvonix.faceoff.fingerprint.Customization.CustomUI
import com.zenvonix.faceoff.fingerprint.FingerprintConfig
import com.zenvonix.faceoff.fingerprint.FingerprintScannerActivity
import com.zenvonix.faceoff.fingerprint.LivenessNotSupportedException
import com.zenvonix.faceoff.fingerprint.UrlNotFoundException
import strings.StringTable

class BioFingerprintLauncher {

    @Throws(UrlNotFoundException::class)
    fun launchFingerprintScanner(activity: Activity) {
        try {
            val fingers = activity.intent.getStringExtra(StringTable.get(38235))
            val shapeColor = activity.resources.getColor(R.color.pinkish_orange)
            val appBarColor = activity.resources.getColor(R.color.kiwi)
            val customUI: CustomUI = CustomUI().setShowGuidanceScreen(true)
                .setGuidanceScreenFullWidthButton(true)
                .setAppBarColor(appBarColor)
                .setGuidanceScreenButtonColor(appBarColor)
                .setSplashScreenLoaderColor(appBarColor)
                .setSplashScreenMessageColor(shapeColor)
                .setGuidanceScreenAppBarTitle(StringTable.get(38236)) // when it goes to the guidance screen
            val dialog: CustomDialog = CustomDialog()
                .setDialogTitleColor(appBarColor)
                .setDialogImageBackgroundColor(appBarColor)
                .setDialogImageForegroundColor(shapeColor)
                .setDialogButtonBackgroundColor(appBarColor)
            val config = FingerprintConfig.Builder()
                .setFingers(
                    if (fingers == FaceoffFingers.TWO_THUMBS.value) {
                        FingerprintConfig.Fingers.TWO_THUMBS
                    } else {
                        FingerprintConfig.Fingers.EIGHT_FINGERS
                    }
                )
                .setMode(FingerprintConfig.Mode.EXPORT_WSQ)
                .setLiveness(true)
                .setPackPng(true)
                .setCustomUI(customUI)
                .setCustomDialog(dialog)
                .build()
            val intent = Intent(
                activity,
                FingerprintScannerActivity::class.java
            )
            intent.putExtra(StringTable.get(35594), config)

            // The activity's result handling must match request code 22 to recognise the scanner
            // result.
            activity.startActivityForResult(intent, 22)
        } catch (e: LivenessNotSupportedException) {
            e.printStackTrace()
        }
    }
}
