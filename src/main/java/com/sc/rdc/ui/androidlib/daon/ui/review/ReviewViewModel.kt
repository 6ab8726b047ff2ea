/*
 * Supplies the review dialog's texts, photo URIs and button actions. load stores the three
 * callbacks and starts a background fetch of the review texts through GetReviewInfoUseCase.
 * Without waiting for that fetch, it sets the photo URIs from the given file paths. The text
 * observables start from a table string and are replaced on the main thread only if the fetch
 * succeeds.
 */
package com.sc.rdc.ui.androidlib.daon.ui.review

import android.content.Context
import android.net.Uri
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetReviewInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.StringTable
import common.ObservableValue

class ReviewViewModel {
    private var retryCallback: (() -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    val title = ObservableValue(StringTable.get(41181))
    val subtitle = ObservableValue(StringTable.get(41181))
    val leftText = ObservableValue(StringTable.get(41181))
    val middleText = ObservableValue(StringTable.get(41181))

    val photoUri = ObservableValue<Uri?>(null)
    val secondPhotoUri = ObservableValue<Uri?>(null)

    /**
     * Each returns null when no callback is stored, so a click before load, or with a null
     * callback, does nothing.
     */
    fun invokeRetry() = retryCallback?.invoke()
    fun invokeConfirm() = confirmCallback?.invoke()
    fun invokeCancel() = cancelCallback?.invoke()

    fun load(
        context: Context,
        info: RequestInfo,
        photos: List<String>,
        retryCallback: (() -> Unit)?,
        confirmCallback: (() -> Unit)?,
        cancelCallback: (() -> Unit)?
    ) {
        this.retryCallback = retryCallback
        this.confirmCallback = confirmCallback
        this.cancelCallback = cancelCallback

        val resources = context.resources
        val repository = InfoRespositoryImpl(RawInfoRepositoryImpl(resources))
        // Runs the lookup on the IO dispatcher, off the calling thread.
        GlobalScope.launch(Dispatchers.IO) {
            val result = GetReviewInfoUseCase(repository).invoke(
                guid = info.documentId,
                country = info.countryCode,
                language = info.language,
            )

            // On failure nothing is set, and the initial table strings stay in place.
            if (result.isSuccess) {
                val data = result.getOrThrow()

                // Observers write to views, so the values are set back on the main dispatcher.
                withContext(Dispatchers.Main) {
                    title.set(data.title)
                    subtitle.set(data.description)

                    leftText.set(data.cancel)
                    middleText.set(data.cta)
                }
            }
        }

        // A face uses only the first path, while a document uses the first and, if present, the
        // second; a list of three document paths shows paths 0 and 1. An empty list sets neither
        // URI.
        if (info.isFace && photos.isNotEmpty()) photoUri
            .set(Uri.fromFile(File(photos.first())))
        else if (!info.isFace && photos.isNotEmpty()) {
            photoUri.set(Uri.fromFile(File(photos[0])))

            if (photos.size > 1)
                secondPhotoUri.set(Uri.fromFile(File(photos[1])))
        }
    }
}
