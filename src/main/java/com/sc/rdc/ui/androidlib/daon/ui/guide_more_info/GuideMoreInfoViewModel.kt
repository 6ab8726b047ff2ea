package com.sc.rdc.ui.androidlib.daon.ui.guide_more_info

import strings.StringTable
import core.AnimationIds
import core.ObservableValue
import model.GuideInfo

class GuideMoreInfoViewModel {
    val hintState = ObservableValue<Int?>(null)

    /**
     * Placeholder text that stays on screen until bind replaces it.
     */
    val titleState = ObservableValue(StringTable.get(39653))
    val descriptionState = ObservableValue(StringTable.get(39653))
    val buttonState = ObservableValue(StringTable.get(39653))

    fun bind(
        showHint: Boolean,
        info: GuideInfo
    ) {
        // With showHint false nothing is set, so the hint keeps its initial null and the image
        // stays hidden.
        if (showHint) hintState.setValue(AnimationIds.hintAnimation)

        titleState.setValue(info.title)
        descriptionState.setValue(info.description)
        buttonState.setValue(info.buttonText)
    }
}
