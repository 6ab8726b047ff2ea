/*
 * Maps a ReviewRawEntity to ReviewData, with the scan-again text becoming the cancel label and the
 * confirm text becoming the cta.
 */
package app.mapper

import app.screen.ReviewData
import com.sc.rdc.ui.androidlib.daon.data.entities.ReviewRawEntity

internal class ReviewMapper {

    fun map(data: ReviewRawEntity): ReviewData {
        return ReviewData(
            title = data.title,
            description = data.description,
            cancel = data.scanAgainText,
            cta = data.confirmText
        )
    }



}
