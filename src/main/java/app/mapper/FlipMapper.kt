/*
 * Maps a FlipRawEntity's title, description and next text onto the dataMismatch,
 * flipToBackDocument and cta fields of a FlipScreen.
 */
package app.mapper

import app.screen.FlipScreen
import com.sc.rdc.ui.androidlib.daon.data.entities.FlipRawEntity

class FlipMapper {
    fun map(data: FlipRawEntity): FlipScreen {
        return FlipScreen(
            dataMismatch = data.title,
            flipToBackDocument = data.description,
            cta = data.nextText,
        )
    }
}
