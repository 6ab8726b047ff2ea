/*
 * Builds a TimeoutScreen from a TimeoutRawEntity, pairing each of the two recovery options,
 * scanning again and capturing manually, with its description text and its button text.
 */
package app.mapper

import app.screen.TimeoutScreen
import com.sc.rdc.ui.androidlib.daon.data.entities.TimeoutRawEntity

class TimeoutMapper {

    fun map(data: TimeoutRawEntity): TimeoutScreen {
        return TimeoutScreen(
            title = data.title,
            subtitle = data.subtitle,
            retryScanText = data.scanDescription,
            tryCaptureText = data.captureDescription,
            retryScanCta = data.retryText,
            tryCaptureCta = data.captureManualText,
        )
    }



}
