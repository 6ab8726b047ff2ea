/*
 * Holds the guide dialog's display state as observable values that start from a table string, and
 * fills them from a GuideInfo in a single bind call.
 */
package com.sc.rdc.ui.androidlib.daon.ui.guide_more_info

import strings.StringTable
import common.AnimationIds
import common.ObservableValue
import app.screen.GuideInfo

class GuideMoreInfoViewModel {
    val hintState = ObservableValue<Int?>(null)

    val titleState = ObservableValue(StringTable.get(39653))
    val descriptionState = ObservableValue(StringTable.get(39653))
    val buttonState = ObservableValue(StringTable.get(39653))

    fun bind(
        showHint: Boolean,
        info: GuideInfo
    ) {
        // Without the hint flag, hintState keeps its initial null, which the dialog treats as no
        // image.
        if (showHint) hintState.set(AnimationIds.hintAnimation)

        titleState.set(info.title)
        descriptionState.set(info.subtitle)
        buttonState.set(info.buttonText)
    }
}
