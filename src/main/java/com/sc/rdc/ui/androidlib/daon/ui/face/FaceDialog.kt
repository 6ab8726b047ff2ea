/*
 * Shows a camera preview in a dialog, passes each preview frame to a DaonFace analyzer, and hands
 * every analysis result to FaceViewModel, which decides when capture is done. onCreate binds the
 * views, loads the view model with the host callbacks and builds the analyzer from a model asset.
 * onStart then starts the camera, sizes the preview and installs the frame callback, and onStop
 * stops the camera. Frames go from the camera callback through analyze to onAnalysisResult and
 * handleFrame, and stopCamera runs once handleFrame returns true. Errors reach errorCallback
 * through viewModel.reportError.
 */
package com.sc.rdc.ui.androidlib.daon.ui.face

import android.app.Activity
import android.os.Bundle
import android.util.Size
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.qualevik.sdk.face.CameraView
import com.qualevik.sdk.face.DaonFace
import com.qualevik.sdk.face.Result
import com.qualevik.sdk.face.YUV
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode

import strings.StringTable

import common.LayoutIds
import common.ViewIds

import dialogs.BaseDialog

/** Dialog that shows the camera preview and captures the user's face with the Daon SDK. */
class FaceDialog(
    private val activity: Activity,
    private val requestInfo: RequestInfo,
    private var statusCallback: ((String) -> Unit)?,
    private var retryCallback: (() -> Unit)?,
    private var errorCallback: ((StatusCode, String?) -> Unit)?,
) : BaseDialog(activity), DaonFace.AnalysisCallback {

    override val dialogId: String = StringTable.get(39790)
    override val hostActivity: Activity get() = activity

    private val viewModel = FaceViewModel()

    private lateinit var previewContainer: FrameLayout
    private lateinit var cameraView: CameraView
    private lateinit var statusText: TextView
    private lateinit var actionButton: Button

    private var daonFace: DaonFace? = null
    /**
     * Only the first start requests 640x480; startCamera overwrites this with the size the camera
     * chose, so a later onStart requests that size instead.
     */
    private var previewSize = Size(640, 480)

    /**
     * Analysis data bundles are ignored; only results and errors are acted on.
     */
    override fun onAnalysisData(bundle: Bundle) {}

    override fun onAnalysisError(message: String) {
        viewModel.reportError(message)
    }

    /**
     * The display rotation is read for every frame, so a captured image is rotated by the rotation
     * current at the moment of capture.
     */
    override fun onAnalysisResult(yuv: YUV, result: Result) {
        val shouldStopCamera = viewModel.handleFrame(
            frame = yuv,
            displayOrientation = cameraView.getDegreesToRotate().toFloat(),
            result = result,
        )

        // handleFrame returns true after a capture has been handed to the file writer, or after an
        // out-of-memory failure.
        if (shouldStopCamera) {
            stopCamera()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.faceDialog)

        previewContainer = findViewById(ViewIds.previewContainer)
        cameraView = findViewById(ViewIds.cameraView)
        // The view starts fully transparent; onStart fades it in over 250 ms after a 200 ms delay.
        cameraView.setAlpha(0f)
        statusText = findViewById(ViewIds.statusText)
        actionButton = findViewById(ViewIds.actionButton)

        bindViewModel()
        // This must run before any frame arrives, because it stores the callbacks and the cache
        // directory that handleFrame uses.
        viewModel.load(
            context = activity,
            requestInfo = requestInfo,
            onStatus = statusCallback,
            onRetry = retryCallback,
            onResult = errorCallback,
        )

        // With no model stream, daonFace stays null and no error is reported. No preview callback
        // is then installed, and stopCamera only stops the camera.
        val modelStream = viewModel.openModelStream(activity)
        if (modelStream != null) {
            try {
                // Quality, device position and blink liveness are always requested; passive
                // liveness is added only when hasLivenessPassive finds its class.
                val options = DaonFace.OPTION_QUALITY or
                    DaonFace.OPTION_DEVICE_POSITION or
                    DaonFace.OPTION_LIVENESS_BLINK
                val optionsWithPassive = if (viewModel.hasLivenessPassive()) {
                    options or DaonFace.OPTION_LIVENESS_PASSIVE
                } else {
                    options
                }
                daonFace = DaonFace(activity, optionsWithPassive, modelStream)
                daonFace?.setConsolidateResults(true)
            } catch (e: Exception) {
                // After a construction failure daonFace stays null, so the preview still runs but
                // no frame is analyzed.
                viewModel.reportError(e.localizedMessage)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The posted block runs later on the UI thread, after the container has been measured,
        // because startCamera divides by its height.
        previewContainer.post {
            startCamera()
            startPreviewWithRetry()
        }
        cameraView.animate().run {
            setDuration(250)
            setStartDelay(200)
            alpha(1.0f)
        }
    }

    /**
     * Stopping here and restarting in onStart lets the dialog resume the preview when it becomes
     * visible again.
     */
    override fun onStop() {
        super.onStop()
        stopCamera()
    }

    fun bindViewModel() {
        // Guidance and success texts set in the view model appear in statusText; the button
        // forwards to retryCallback.
        viewModel.status.observe { text ->
            statusText.text = text
        }
        actionButton.setOnClickListener {
            viewModel.retry()
        }
    }

    fun startCamera() {
        // The requested size is only a hint; the optimal size is also passed to daonFace so that
        // its image size matches the frames it receives.
        cameraView.start(activity, previewSize.width, previewSize.height)
        val cameraSize = cameraView.getOptimalPreviewSize()
        previewSize = Size(cameraSize.width, cameraSize.height)
        daonFace?.setImageSize(cameraSize.width, cameraSize.height)

        // Scale the preview to the camera's aspect ratio and center it in the container.
        val containerAspectRatio = previewContainer.width / previewContainer.height.toFloat()
        // The ratio is height over width, e.g. 480 / 640 = 0.75, to match the container's width
        // over height for a portrait view of landscape frames.
        val cameraAspectRatio = previewSize.height / previewSize.width.toFloat()
        // Example: a 1080x1920 container has ratio 0.5625, at most 0.75, so width becomes 0.75 *
        // 1920 = 1440 and leftMargin is (1080 - 1440) / 2 = -180, cropping evenly on both sides.
        if (containerAspectRatio <= cameraAspectRatio) {
            val resizedWidth = cameraAspectRatio * previewContainer.height.toFloat()
            val resizedHeight = previewContainer.height.toFloat()
            val params = FrameLayout.LayoutParams(resizedWidth.toInt(), resizedHeight.toInt())
            params.leftMargin = ((previewContainer.width.toFloat() - resizedWidth) / 2).toInt()
            cameraView.setLayoutParams(params)
        } else {
            // Example: a 1080x1000 container has ratio 1.08. Height becomes 1080 / 0.75 = 1440 and
            // topMargin is (1000 - 1440) / 2 = -220.
            val resizedWidth = previewContainer.width.toFloat()
            val resizedHeight = resizedWidth / cameraAspectRatio
            val params = FrameLayout.LayoutParams(resizedWidth.toInt(), resizedHeight.toInt())
            params.topMargin = ((previewContainer.height.toFloat() - resizedHeight) / 2).toInt()
            cameraView.setLayoutParams(params)
        }
    }

    fun installPreviewCallback() {
        // With no analyzer no callback is set, so frames are only displayed.
        if (daonFace == null) return
        cameraView.setPreviewFrameCallback { data, _ ->
            if (data != null) {
                // Results come back through onAnalysisResult or onAnalysisError on this dialog;
                // the array is then handed back to the camera view as a frame buffer.
                daonFace?.analyze(data, this)
                cameraView.addPreviewFrameBuffer(data)
            }
        }
    }

    /** Tries to install the preview callback up to retryCount times; only the last failure is reported. */
    fun startPreviewWithRetry() {
        // retryCount is 3; the return leaves the whole method on the first successful install.
        repeat(viewModel.retryCount) { index ->
            val attempt = index + 1
            try {
                installPreviewCallback()
                return
            } catch (e: Exception) {
                // Earlier failures are silent; only the final attempt's message is reported.
                if (attempt == viewModel.retryCount) {
                    viewModel.reportError(e.localizedMessage)
                }
            }
        }
    }

    fun stopCamera() {
        // This may run twice, from a finished capture and again from onStop. Exceptions during
        // stop are ignored.
        // The frame callback is cleared before stopping, so no further frames reach analyze.
        cameraView.setPreviewFrameCallbackWithBuffer(null)
        try {
            cameraView.stop()
            daonFace?.stop()
        } catch (_: Exception) {
        }
    }
}
