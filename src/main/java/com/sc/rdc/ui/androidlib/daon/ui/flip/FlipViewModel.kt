/*
 * Holds the dialog's three texts as observable values and its two click callbacks, and loads the
 * texts for a document, country and language. load stores the callbacks, builds a repository chain
 * over the app resources, runs GetFlipInfoUseCase on the IO dispatcher and then sets the texts on
 * the main dispatcher. Until that finishes, or if the result is a failure, all three texts keep
 * their shared initial string.
 */
package com.sc.rdc.ui.androidlib.daon.ui.flip

import android.content.Context
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFlipInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ns.StringTable
import common.ObservableValue
import ud.Callback2

class FlipViewModel {

    /**
     * Both actions stay null until load runs, so a click before then does nothing because of the
     * safe calls.
     */
    private var primaryAction: Callback2? = null
    private var secondaryAction: Callback2? = null
    val titleText = ObservableValue(StringTable.get(36810))
    val subtitleText = ObservableValue(StringTable.get(36810))
    val buttonText = ObservableValue(StringTable.get(36810))
    fun runSecondaryAction() = secondaryAction?.invoke()

    fun runPrimaryAction() = primaryAction?.invoke()

    fun load(
        context: Context, info: RequestInfo,
        primary: Callback2?,
        secondary: Callback2?
    ) {
        this.primaryAction = primary
        this.secondaryAction = secondary
        val impl = RawInfoRepositoryImpl(context.resources)
        val infoRepo = InfoRespositoryImpl(
            impl
        )

        GlobalScope.launch(Dispatchers.IO) {
            val usecase = GetFlipInfoUseCase(infoRepo);
            val result = usecase.invoke(
                info.documentId,
                info.countryCode,
                info.language
            )
            if (result.isSuccess) {
                // getOrThrow cannot throw here, because isSuccess was checked first.
                val screenInfo = result.getOrThrow()
                // Observers update views, so values are published on the main thread
                withContext(Dispatchers.Main) {
                    titleText.set(screenInfo.dataMismatch)
                    subtitleText.set(screenInfo.flipToBackDocument)
                    buttonText.set(screenInfo.cta)
                }
            }
        }


    }


}
