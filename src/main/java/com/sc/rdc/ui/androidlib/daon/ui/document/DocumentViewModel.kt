/*
 * Backs a document capture screen. `load` stores the caller's context, request and callbacks, then
 * fetches the screen text on an IO coroutine and hands the result back on the main thread. The
 * observable title, message and color hold what the view shows. `updateDisplay`, `showHint` and
 * `onDocumentCaptured` fill these from the loaded `DocumentScreen` and do nothing until that fetch
 * has succeeded. A captured bitmap is written to the cache directory and its path goes to
 * `onSuccess`, while failures and timeouts go to `onError` with a status code.
 */
package com.sc.rdc.ui.androidlib.daon.ui.document

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.qualevik.dmds.models.DMDSOptions
import com.qualevik.dmds.models.DocTypeEnum
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetDocumentInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode

import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import strings.StringTable

import common.ObservableValue

import app.screen.DocumentScreen

import converters.ImageFileConverter

import imaging.BitmapUtils
import streams.StreamUtils

class DocumentViewModel {
  /**
   * Set only by load. Reading context or requestInfo before load throws
   * UninitializedPropertyAccessException, and createOptions and onDocumentCaptured both read them.
   */
  lateinit var context: Context
  lateinit var requestInfo: RequestInfo
  var isFront = false
  /**
   * Stays null until the fetch succeeds. Every display method checks it and silently does nothing
   * while it is null.
   */
  private var document: DocumentScreen? = null
  private var onSuccess: ((imagePath: String) -> Unit)? = null
  private var onBack: (() -> Unit)? = null
  private var onError: ((errorCode: StatusCode, message: String?) -> Unit)? = null

  /**
   * Title and message start with the same string-table entry until updateDisplay replaces them.
   */
  val title = ObservableValue(StringTable.get(6927))
  val message = ObservableValue(StringTable.get(6927))
  val color = ObservableValue(Color.WHITE)

  fun load(
    context: Context,
    requestInfo: RequestInfo,
    isFront: Boolean,
    onSuccess: ((imagePath: String) -> Unit)?,
    onBack: (() -> Unit)?,
    onError: ((errorCode: StatusCode, message: String?) -> Unit)?
  ) {
    this.context = context
    this.requestInfo = requestInfo
    this.isFront = isFront
    this.onSuccess = onSuccess
    this.onBack = onBack
    this.onError = onError

    val infoRepository = InfoRespositoryImpl(
      RawInfoRepositoryImpl(
        context.resources
      )
    )
    // The use case runs off the main thread. Each outcome switches to Main before writing document
    // or the observables, and only one of the two blocks runs for a given result.
    GlobalScope.launch(Dispatchers.IO) {
      val infoResults = GetDocumentInfoUseCase(infoRepository)(
        requestInfo.documentId,
        requestInfo.countryCode,
        requestInfo.language
      )
      infoResults.onSuccess { document ->
        withContext(Dispatchers.Main) {
          this@DocumentViewModel.document = document
          updateDisplay()
        }
      }
      infoResults.onFailure { e ->
        withContext(Dispatchers.Main) {
          // A failed fetch leaves document null, so later display and capture calls stay no-ops.
          // The exception message may be null and is passed on as is.
          reportFailure(e.message)
        }
      }
    }
  }

  /**
   * Uses the context given here for the asset, but still reads the stored requestInfo.
   */
  fun createOptions(context: Context): DMDSOptions {
    val options = DMDSOptions()
    // If the asset cannot be opened, let is skipped and null is passed to G.
    options.G(openAssetStream(context)?.let { StreamUtils.read(it) })
    options.setDocumentTypes(
      if (requestInfo.isPassport) {
        listOf(DocTypeEnum.Passport)
      }
      else {
        listOf(DocTypeEnum.EdgeDetection_Custom)
      }
    )
    // Scanning gives up after 60 seconds. The expected shape comes from requestInfo.
    options.setScanTimeoutSeconds(60)
    options.setDocumentRatio(requestInfo.getDocumentRatio())
    options.H(false)
    options.E(false)
    options.F(false)
    options.a(false)
    options.setMinDocumentSize(0.16)
    options.setNumStableDetections(6)
    return options
  }

  private fun openAssetStream(context: Context): InputStream? {
    // Any exception while opening, such as a missing asset, becomes null instead of propagating.
    return try {
      context.assets.open(StringTable.get(6937))
    }
    catch (e: Exception) {
      null
    }
  }

  /**
   * The front side shows title and subtitle, and the back side shows frontFooter and backFooter.
   * The color is reset to white, which clears the green set after a capture.
   */
  fun updateDisplay() {
    this.document?.let { document ->
      this.title.set(
        if (isFront)
          document.title
        else
          document.frontFooter
      )
      this.message.set(
        if (isFront)
          document.subtitle
        else
          document.backFooter
      )
      color.set(Color.WHITE)
    }
  }

  /**
   * alternate true shows processingText; false shows progressLabel.
   */
  fun showHint(alternate: Boolean) {
    this.document?.let { document ->
      this.message.set(
        if (alternate)
          document.processingText
        else
          document.progressLabel
      )
      color.set(Color.WHITE)
    }
  }

  /**
   * For example, a 1080x1920 bitmap has width < height, so it is rotated by -90 degrees to
   * 1920x1080. A square bitmap is kept as is.
   */
  fun onDocumentCaptured(bitmap: Bitmap) {
    this.document?.let { document ->
      this.message.set(document.successText)
      this.color.set(Color.GREEN)

      // Portrait captures are turned to landscape before saving
      val image = if (bitmap.width < bitmap.height) {
        BitmapUtils.rotate(bitmap, -90f)
      }
      else {
        bitmap
      }
      // Two-sided documents get a suffix for the captured side
      val documentName = if (requestInfo.hasBackSide) {
        "${document.documentType}-${if (isFront) StringTable.get(6930) else StringTable.get(6931)}"
      }
      else {
        document.documentType
      }

      // The callback lambda reads the onSuccess field when the converter reports back, so a load
      // made in between would route this capture's path to the newer callback.
      val task = ImageFileConverter(
        fileName = documentName,
        outputPath = context.cacheDir,
        density = context.resources.displayMetrics.density,
        photo = image,
        onSuccess = { path -> onSuccess?.invoke(path) }
      )
      task.execute()
    }
  }

  /**
   * Evaluates to null when no back callback was given.
   */
  fun triggerBack() = this.onBack?.invoke()

  /**
   * Timeouts and failures share onError and differ only by status code.
   */
  fun reportTimeout(message: String) {
    this.onError?.invoke(StatusCode.TIMEOUT, message)
  }

  fun reportFailure(message: String?) {
    this.onError?.invoke(StatusCode.FAILURE, message)
  }
}
