/*
 * Holds the guide screen's display state as observable values and loads its texts off the main
 * thread. load stores the callbacks, sets the passport or document animation at once, then runs
 * GetGuideInfoUseCase on repositories built from the app resources in a GlobalScope IO coroutine.
 * On success it sets title, subtitle, call-to-action and more-info state on the main thread.
 * confirm and cancel only forward to the stored callbacks.
 */
package com.sc.rdc.ui.androidlib.daon.ui.guide

import android.content.Context
import android.view.View
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetGuideInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import common.AnimationIds
import common.ObservableValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.screen.GuideInfo
import ns.o

class GuideViewModel {
    /**
     * All four text states start from the same placeholder value and keep it until a load
     * succeeds.
     */
    val titleState = ObservableValue(o.a(29755))
    val messageState = ObservableValue(o.a(29755))
    val imageState = ObservableValue(AnimationIds.documentGuide)
    val skipTextState = ObservableValue(o.a(29755))
    /**
     * The more-info area starts hidden and is only shown when the loaded guide carries more-info
     * data.
     */
    val visibilityState = ObservableValue(View.GONE)
    val moreInfoTextState = ObservableValue(o.a(29755))

    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    /**
     * Read by the dialog's more-info button and set only on a successful load whose guide has
     * moreInfoGuide.
     */
    var guideData: GuideInfo? = null

    fun load(
        context: Context,
        requestInfo: RequestInfo,
        onCancel: (() -> Unit)?,
        onConfirm: (() -> Unit)?
    ) {
        this.onCancel = onCancel
        this.onConfirm = onConfirm

        // For example, isPassport true selects passportGuide, and false selects documentGuide,
        // which is also the initial value.
        val animationResourceId = if (requestInfo.isPassport) {
            AnimationIds.passportGuide
        } else {
            AnimationIds.documentGuide
        }

        imageState.set(animationResourceId)

        val rawInfoRepository = RawInfoRepositoryImpl(context.resources)
        val infoRepository = InfoRespositoryImpl(rawInfoRepository)

        // The GlobalScope coroutine is not tied to the dialog, so it is not cancelled on dismissal
        // and may still set state afterwards.
        GlobalScope.launch(Dispatchers.IO) {
            val newGuideInfo = GetGuideInfoUseCase(infoRepository)(
                captureType = requestInfo.documentId,
                countryCode = requestInfo.countryCode,
                language = requestInfo.language
            )

            // On failure nothing is set, so the placeholders stay and the more-info area stays
            // hidden.
            newGuideInfo.onSuccess { newGuideScreen ->
                withContext(Dispatchers.Main) {
                    titleState.set(newGuideScreen.title)
                    messageState.set(newGuideScreen.subtitle)
                    skipTextState.set(newGuideScreen.cta)

                    // The more-info link is only shown when the guide provides extra info
                    visibilityState.set(View.GONE)
                    // The link is reset first so that a later load without more-info data hides it
                    // again.
                    moreInfoTextState.set(o.a(3854))
                    if (newGuideScreen.moreInfoGuide != null) {
                        guideData = newGuideScreen.moreInfoGuide
                        visibilityState.set(View.VISIBLE)
                        moreInfoTextState.set(newGuideScreen.moreInfoGuide.buttonText)
                    }
                }
            }
        }
    }

    /**
     * Does nothing and returns null when no callback was given.
     */
    fun confirm() = onConfirm?.invoke()

    fun cancel() = onCancel?.invoke()
}
