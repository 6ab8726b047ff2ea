/*
 * Runs one manual document capture. load stores the request and the callbacks, then looks up the
 * document settings on an IO coroutine and publishes them to documentInfo on the main thread.
 * onDocumentCaptured uses those settings to name the image, turns portrait bitmaps to landscape,
 * and hands the bitmap to ImageFileConverter; the converter's success value goes to onSuccess.
 * load must run first, because the lateinit fields are read later. A capture that arrives before
 * the settings, or after a failed lookup, is dropped.
 */
package com.sc.rdc.ui.androidlib.daon.ui.document_manual

import android.content.Context
import android.graphics.Bitmap

import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetDocumentInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode

import converters.ImageFileConverter

import app.screen.DocumentScreen

import imaging.BitmapUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ns.o

class DocumentManualViewModel {
    /**
     * This is set only by load, so reading it before load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var requestInfo: RequestInfo
    private var isBackSide: Boolean = false
    /**
     * This stays null until the lookup succeeds, and onDocumentCaptured ignores photos while it is
     * null.
     */
    private var documentInfo: DocumentScreen? = null
    private var onSuccess: ((imagePath: String) -> Unit)? = null
    private var onComplete: (() -> Unit)? = null
    private var onError: ((statusCode: StatusCode, msg: String?) -> Unit)? = null

    fun load(
        context: Context,
        requestInfo: RequestInfo,
        isBackSide: Boolean,
        onSuccess: ((imagePath: String) -> Unit)?,
        onComplete: (() -> Unit)?,
        onError: ((statusCode: StatusCode, msg: String?) -> Unit)?
    ) {
        this.context = context
        this.requestInfo = requestInfo
        this.isBackSide = isBackSide
        this.onSuccess = onSuccess
        this.onComplete = onComplete
        this.onError = onError
        // Each load call builds new repositories from the context's resources.
        val rawInfoRepository = RawInfoRepositoryImpl(context.resources)
        val infoRespository = InfoRespositoryImpl(rawInfoRepository)
        // Load the document settings in the background, then publish them on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            val result = GetDocumentInfoUseCase(infoRespository).invoke(
                docID = requestInfo.documentId,
                countryCode = requestInfo.countryCode,
                language = requestInfo.language
            )
            // A failed lookup leaves documentInfo null and is reported through onError.
            result.onFailure { e ->
                withContext(Dispatchers.Main) { onError?.invoke(StatusCode.FAILURE, e.message) }
            }
            // documentInfo is written only on the main thread, after the IO work has finished.
            result.onSuccess { data ->
                withContext(Dispatchers.Main) {
                    this@DocumentManualViewModel.documentInfo = data
                }
            }
        }
    }

    fun onDocumentCaptured(photo: Bitmap) {
        documentInfo?.let {
            var imageName = it.id
            requestInfo.let { requestInfo ->
                if (requestInfo.hasBackSide) {
                    // With an id of "X", the name becomes "X-" followed by the o.a(19361) suffix
                    // for the back side or the o.a(19362) suffix for the front; one-sided
                    // documents keep just "X".
                    imageName += "-${if (isBackSide) o.a(19361) else o.a(19362)}"
                }
            }
            var rotatePhoto = photo
            // A square or portrait bitmap such as 1080x1920 is rotated -90 degrees into 1920x1080.
            if (photo.width <= photo.height) rotatePhoto = BitmapUtils.rotate(photo, -90f)
            context.let { cntx ->
                val converter = ImageFileConverter(
                    fileName = imageName,
                    outputPath = cntx.cacheDir,
                    density = cntx.resources.displayMetrics.density,
                    photo = rotatePhoto,
                    onSuccess = {
                        onSuccess?.let { onSuccessCallback -> onSuccessCallback(it) }
                    })
                converter.execute()
            }
        }
    }

    /**
     * Returns null when no onComplete callback was given.
     */
    fun documentCaptureComplete(): Unit? = onComplete?.invoke()

    fun documentCaptureFailed(msg: String?) {
        onError?.invoke(StatusCode.FAILURE, msg)
    }
}
