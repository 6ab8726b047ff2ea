/*
 * Manual capture dialog. It shows a camera preview with capture and close buttons. Each shot is
 * decoded into a bitmap and handed to `DocumentManualViewModel`, which receives the caller's
 * callbacks in `onCreate`. The preview runs only between `onStart` and `onStop`.
 */
package com.sc.rdc.ui.androidlib.daon.ui.document_manual

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton

import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode
import com.sc.rdc.ui.androidlib.daon.ui.views.Camera2View

import strings.StringTable

import common.LayoutIds
import common.ViewIds

import dialogs.BaseDialog

/**
 * The callbacks are only forwarded to the view model in onCreate; the dialog never invokes them
 * itself.
 */
class DocumentManualDialog(
  private val activity: Activity,
  private val requestInfo: RequestInfo,
  private val isFront: Boolean,
  private var onSuccess: ((imagePath: String) -> Unit)?,
  private var onCancel: (() -> Unit)?,
  private var onError: ((errorCode: StatusCode, message: String?) -> Unit)?
) :
  BaseDialog(activity) {

  override val hostActivity: Activity
    get() = this.activity

  override val dialogId: String = StringTable.get(41096)

  private val viewModel = DocumentManualViewModel()

  private lateinit var cameraView: Camera2View
  private lateinit var captureButton: ImageButton
  private lateinit var closeButton: Button

  private fun bindClickListeners() {
    closeButton.setOnClickListener {
      // Close does not call onCancel directly; it is handled by the view model.
      viewModel.documentCaptureComplete()
    }

    captureButton.setOnClickListener {
      // The whole byte array is decoded at full size with no sampling before it reaches the view
      // model.
      cameraView.capture { bytes ->
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        viewModel.onDocumentCaptured(image)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(LayoutIds.documentManual)

    cameraView = findViewById(ViewIds.manualCamera)
    // Camera errors are wired before load runs, and they are reported through the view model.
    cameraView.onError = { message ->
      viewModel.documentCaptureFailed(message)
    }

    captureButton = findViewById(ViewIds.manualCapture)
    closeButton = findViewById(ViewIds.manualClose)

    // Must follow the findViewById calls, because the listeners use the lateinit view fields.
    bindClickListeners()

    // The activity serves as the context for the view model.
    viewModel.load(
      hostActivity,
      requestInfo,
      isFront,
      onSuccess,
      onCancel,
      onError
    )
  }

  override fun onStart() {
    super.onStart()
    // Ties the camera preview to the dialog's visible lifetime, pausing it again in onStop.
    cameraView.onResume()
  }

  override fun onStop() {
    super.onStop()
    cameraView.onPause()
  }
}
