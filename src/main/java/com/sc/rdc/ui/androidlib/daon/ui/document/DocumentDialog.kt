/*
 * Hosts a document scanner inside a dialog, draws a crop mask over it, and passes detections,
 * captures and failures to a view model whose observables drive the dialog's text, border colour
 * and guide. onCreate binds those observers, loads the view model with the callbacks, builds
 * scanner options and starts the scan view, marking the dialog failed if any step throws. The
 * first guide message triggers a posted pass that sizes both the mask and the scanner's region
 * from the laid-out guide text. Each detection updates a size hint and restarts a delayed display
 * refresh, and a capture pauses scanning and hands the bitmap over.
 */
package com.sc.rdc.ui.androidlib.daon.ui.document

import android.app.Activity
import android.graphics.RectF
import android.os.Bundle
import android.util.TypedValue
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qualevik.dmds.models.DMDSOptions
import com.qualevik.dmds.models.DMDSOrientation
import com.qualevik.dmds.models.DMDSRect
import com.qualevik.dmds.models.DMDSResult
import com.qualevik.dmds.utils.DMDSError
import com.qualevik.dmds.views.DMDSScanView
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode
import com.sc.rdc.ui.androidlib.daon.ui.views.DocumentScanMaskView

import java.util.Timer
import java.util.TimerTask

import kotlin.math.max
import kotlin.math.min

import ns.StringTable

import o6.DaonScanListener

import p6.DMDSFrame

import common.LayoutIds
import common.ViewIds

import dialogs.BaseDialog

internal class DocumentDialog(
    private val activity: Activity,
    private val requestInfo: RequestInfo,
    private val captureEnabled: Boolean,
    private var onResult: ((String) -> Unit)?,
    private var onCancel: ((() -> Unit)?),
    private var onProgress: ((StatusCode, String?) -> Unit)?
) : BaseDialog(activity),
    DaonScanListener {

    override val hostActivity: Activity get() = activity
    override val dialogId: String = StringTable.get(35756)

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var scanView: DMDSScanView
    private lateinit var maskView: DocumentScanMaskView
    private lateinit var messageView: TextView
    private lateinit var guideView: TextView
    private lateinit var actionButton: Button

    private lateinit var options: DMDSOptions
    private var failed = false
    /**
     * Holds the pending delayed display refresh; it is replaced on every detection and cancelled
     * on capture and in onStop.
     */
    private var timer: Timer? = null
    /**
     * Keeps the mask and scan-region sizing to the first message only; later messages just replace
     * the guide text.
     */
    private var guideShown: Boolean = false
    private val viewModel = DocumentViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.dialogDocument)

        rootLayout = findViewById(ViewIds.documentRoot)
        scanView = findViewById(ViewIds.documentScanView)
        maskView = findViewById(ViewIds.documentMask)
        messageView = findViewById(ViewIds.documentTitle)
        guideView = findViewById(ViewIds.documentMessage)
        actionButton = findViewById(ViewIds.backButton)

        bindViewModel()

        viewModel.load(
            activity,
            requestInfo,
            captureEnabled,
            onResult,
            onCancel,
            onProgress
        )

        // If building options fails, onCreate returns early, so the scan view is never created or
        // started.
        try {
            options = viewModel.createOptions(activity)
        } catch (e: Exception) {
            failed = true
            viewModel.reportFailure(e.localizedMessage)
            return
        }

        try {
            scanView.create(options, this)
            scanView.setFocusableInTouchMode(true)
            scanView.start()
        } catch (e: Exception) {
            failed = true
            viewModel.reportFailure(e.localizedMessage)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!failed) {
            // Runs each time the dialog becomes visible again, after the create and start done
            // once in onCreate.
            scanView.resume()
            scanView.restartScanning()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here keeps a delayed refresh from reaching the view model after the dialog
        // stops.
        timer?.cancel()
        stopScanning()
    }

    private fun bindViewModel() {
        viewModel.title.observe { messageView.text = it }
        viewModel.color.observe { maskView.borderColor = it }
        viewModel.message.observe { message ->
            if (!guideShown) {
                guideShown = true
                // Size the mask and scanning region once the guide text has been laid out
                guideView.post {
                    // Example: a guide 300 px wide at x = 30 gives (300 + 60) * 2 = 720.
                    val availableWidth = ((guideView.width + (guideView.x * 2)) * 2f)
                    val rect = computeCropRect(availableWidth)
                    maskView.setRect(rect, 35f)
                    scanView.setScanningRegion(computeScanRegion(availableWidth), true)
                }
            }
            guideView.text = message
        }
        actionButton.setOnClickListener { viewModel.triggerBack() }
    }

    /**
     * Compares the detected vertical span with the mask height. A span of 208 against a mask
     * height of 260 gives 0.8, which must reach options.minDocumentSize. The mask is recomputed
     * from current layout on every call.
     */
    private fun isDocumentLargeEnough(width: Float): Boolean {
        val availableWidth = ((guideView.width + (guideView.x * 2)) * 2f)
        val maskRect = computeCropRect(availableWidth)
        return (width / maskRect.height()) >= options.minDocumentSize
    }

    private fun computeCropRect(required: Float): RectF {
        val width = scanView.width.toFloat()
        val height = scanView.height.toFloat()
        val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, activity.resources.displayMetrics)

        // Example: scan view 1080 px wide, required 720 and a 10 sp offset of 30 px give w = 1080
        // - 720 + 30 = 390. When the view is no wider than required, the crop spans the full
        // width.
        val w = if (width > required) width - required + offset else width
        // Height follows from the request's document ratio. A ratio of 1.5 turns w = 390 into h =
        // 260, and the rect is then centred in the view.
        val h = w / requestInfo.getDocumentRatio().toFloat()
        val x = (width - w) / 2
        val y = (height - h) / 2

        return RectF(x, y, x + w, y + h)
    }

    private fun computeScanRegion(required: Float): DMDSRect {
        val width = scanView.width.toFloat()
        val height = scanView.height.toFloat()
        val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, activity.resources.displayMetrics)
        // Passing a required width 20 sp smaller makes this rect wider than the drawn mask, so the
        // scanner searches a margin beyond the visible frame.
        val rect = computeCropRect(required - offset)

        // DMDSRect takes (width, x, y, height).
        return DMDSRect(
            rect.width() / width,
            rect.left / width,
            rect.top / height,
            rect.height() / height
        )
    }

    /**
     * Tears the scanner down in order: scanning, then the view, then stop and destroy.
     */
    private fun stopScanning() {
        if (!failed) {
            scanView.pauseScanning()
            scanView.pause()
            scanView.stop()
            scanView.destroy()
        }
    }

    // region DaonScanListener

    override fun onScanResult(result: DMDSResult?) {
        // A null result or null document is ignored; the pending display timer is cancelled so it
        // cannot fire after a capture.
        result?.document?.let {
            timer?.cancel()
            scanView.pauseScanning()
            scanView.pause()

            // Scanning is only paused here; the scan view is destroyed later through stopScanning
            // when the dialog stops.
            viewModel.onDocumentCaptured(it.sourceBitmap)
        }
    }

    override fun onFatalError(error: DMDSError) {
        // A fatal error, a scanner error or a setup failure sets this, which makes onStart and
        // stopScanning skip the scan view.
        failed = true
        viewModel.reportFailure(error.message)
    }

    override fun onError(error: DMDSError) {
        // The scanner is torn down before failed is set, so the stopScanning in onStop skips it
        // afterwards. The error is reported to the view model as a timeout.
        stopScanning()
        failed = true
        viewModel.reportTimeout(error.message)
    }

    /**
     * Orientation, readiness, motion and message events are ignored; only detections, results and
     * errors drive the dialog.
     */
    override fun onOrientationDetected(orientation: DMDSOrientation) {
    }

    override fun onOrientationChanged(oldOrientation: DMDSOrientation, newOrientation: DMDSOrientation) {
    }

    override fun onReady() {
    }

    override fun onMotionChanged(isMoving: Boolean) {
    }

    override fun onDocumentDetected(frame: DMDSFrame) {
        val quadrangle = frame.quadrangle
        // Vertical span from the larger y of the bottom corners to the smaller y of the top ones.
        val width = max(quadrangle.bottomLeft.y.toFloat(), quadrangle.bottomRight.y.toFloat()) -
                min(quadrangle.topLeft.y.toFloat(), quadrangle.topRight.y.toFloat())
        // The result picks which hint the view model shows, so the hint updates on every detected
        // frame.
        val enough = isDocumentLargeEnough(width)
        viewModel.showHint(enough)

        // Each detection restarts the 2 second delay, so updateDisplay runs only after detections
        // stop for that long.
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    // The view model's observers write to views, so the update runs on the UI thread.
                    activity.runOnUiThread { viewModel.updateDisplay() }
                }
            }, 2000L)
        }
    }

    override fun onMessage(message: String) {
    }

    // endregion DaonScanListener
}
