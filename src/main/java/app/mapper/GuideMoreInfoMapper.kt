/*
 * Copies the button, title, description and confirm texts of a GuideMoreInfoRawEntity into a
 * GuideInfo, the nested panel that GuideMapper attaches to a guide screen.
 */
package app.mapper

import app.screen.GuideInfo
import com.sc.rdc.ui.androidlib.daon.data.entities.GuideMoreInfoRawEntity

class GuideMoreInfoMapper {

    fun map(data: GuideMoreInfoRawEntity): GuideInfo {
        return GuideInfo(
            buttonText = data.buttonText,
            title = data.title,
            subtitle = data.description,
            cta = data.confirmText
        )
    }


}
