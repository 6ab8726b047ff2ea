/*
 * Builds a GuideScreen from a GuideRawEntity; when moreInfo is present it is converted with a new
 * GuideMoreInfoMapper, otherwise moreInfoGuide stays null.
 */
package app.mapper

import app.screen.GuideScreen
import com.sc.rdc.ui.androidlib.daon.data.entities.GuideRawEntity

class GuideMapper {

    fun map(data: GuideRawEntity): GuideScreen {
        return GuideScreen(
            key = data.id,
            title = data.title,
            subtitle = data.description,
            cta = data.nextText,
            moreInfoGuide = data.moreInfo?.let { GuideMoreInfoMapper().map(it) }
        )
    }
}
