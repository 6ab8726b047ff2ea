/*
 * Shows a live preview from a camera that is not front-facing in this TextureView and takes one
 * JPEG still. Once the surface texture exists, or onResume is called, openCamera picks a camera
 * and its sizes and opens the device on a background HandlerThread. onOpened then builds a capture
 * session that feeds both the texture and an ImageReader. capture stops the preview and sends one
 * still request to the reader, whose listener copies the JPEG bytes, closes the camera and thread,
 * and hands the bytes to the caller. A one-permit semaphore orders opening, closing and flash
 * changes.
 */
package com.sc.rdc.ui.androidlib.daon.ui.views

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Size
import android.view.Surface
import android.view.TextureView

import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import ns.StringTable

class Camera2View :
    AspectFillTextureView,
    TextureView.SurfaceTextureListener {
    /**
     * Set by setUpCameraOutputs; while it is null, openCamera stops early and supportFlash reports
     * false.
     */
    private var cameraId: String? = null
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    private var previewSize: Size? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var captureCallback: ((ByteArray) -> Unit)? = null
    /**
     * openCamera takes the permit before opening the device, and stateCallback releases it once
     * the device opens or fails; closeCamera and the flash setter also hold it, so they cannot
     * interleave with an open in progress.
     */
    private val cameraOpenLock = Semaphore(1)
    var onError: ((String?) -> Unit)? = null

    var flashIsOn: Boolean = false
        set(value) {
            // The value is stored even without flash or a running preview, because onConfigured
            // and capture read it later.
            field = value
            if (!supportFlash()) return

            val bldr = captureRequestBuilder ?: return
            // If an open is pending, this blocks the caller until onOpened or a failure releases
            // the permit.
            cameraOpenLock.acquire()
            try {
                with(bldr) {
                    set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    set(CaptureRequest.CONTROL_AE_MODE, if (value) CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH else CaptureRequest.CONTROL_AE_MODE_ON)
                }
                captureSession?.setRepeatingRequest(bldr.build(), null, backgroundHandler)
            } finally {
                cameraOpenLock.release()
            }
        }

    constructor(context: Context) : super(context) {
        surfaceTextureListener = this
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        surfaceTextureListener = this
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        surfaceTextureListener = this
    }

    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(device: CameraDevice) {
            cameraOpenLock.release()
            cameraDevice = device
            createCameraPreviewSession()
        }

        override fun onDisconnected(device: CameraDevice) {
            // cameraDevice is still null only when onOpened never ran, which means the permit
            // taken by openCamera is still held.
            if (cameraDevice == null) cameraOpenLock.release()
            device.close()
            cameraDevice = null
        }

        override fun onError(device: CameraDevice, error: Int) {
            if (cameraDevice == null) cameraOpenLock.release()
            device.close()
            cameraDevice = null
        }
    }

    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        reader.acquireNextImage().use { image ->
            if (image.planes.isNotEmpty()) {
                // The reader is set to JPEG, so plane 0 holds the whole encoded image.
                val buffer = image.planes[0].buffer
                val temp = ByteArray(buffer.remaining())
                buffer.get(temp)
                // The camera and its thread shut down before the callback runs, so each capture
                // ends the preview; it restarts only through another openCamera call, such as from
                // onResume.
                closeCamera()
                captureCallback?.invoke(temp)
            }
        }
    }

    private fun createCameraPreviewSession() {
        val size = previewSize
        val device = cameraDevice
        // Returns silently when the device, sizes, reader or texture is not ready yet.
        if (size == null || device == null || imageReader == null) return
        val texture = this.surfaceTexture ?: return
        // Setting the texture buffer to the chosen preview size makes the camera output that size
        // rather than the view's size.
        texture.setDefaultBufferSize(size.width, size.height)
        val surfaceList = ArrayList<Surface>()
        val mSurface = Surface(texture)
        try {
            captureRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequestBuilder!!.addTarget(mSurface)
            surfaceList.add(mSurface)
            // The reader's surface joins the session but not the preview request, so capture can
            // target it later without reconfiguring the session.
            surfaceList.add(imageReader!!.surface)
            // A null handler delivers the session callbacks on the calling thread's looper, which
            // here is the background thread that ran onOpened.
            device.createCaptureSession(
                surfaceList,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                        captureRequestBuilder!!.set(
                            CaptureRequest.CONTROL_AE_MODE,
                            if (!supportFlash() || !flashIsOn) CaptureRequest.CONTROL_AE_MODE_ON else CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH
                        )

                        try {
                            // Preview frames repeat until capture or closeCamera stops them.
                            captureSession?.setRepeatingRequest(captureRequestBuilder!!.build(), null, backgroundHandler)
                        } catch (e: CameraAccessException) {
                            onError?.invoke(e.localizedMessage)
                        } catch (e: IllegalStateException) {
                            onError?.invoke(e.localizedMessage)
                        }


                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                    }
                },
                null
            )
        } catch (e: CameraAccessException) {
            onError?.invoke(e.localizedMessage)
        }
    }

    private fun openCamera(height: Int, width: Int) {
        // An existing session means the preview is already running, so repeated resume or surface
        // events do nothing.
        if (captureSession != null) return

        if (backgroundThread == null) startBackgroundThread()
        setUpCameraOutputs(height, width)
        val id = cameraId ?: return
        val manager: CameraManager =
            context.getSystemService(StringTable.get(25225)) as CameraManager
        // Waits up to 2.5 seconds for an earlier open or close that holds the permit; on timeout
        // the exception reaches the caller.
        if (!cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
            throw RuntimeException(StringTable.get(25226))
        }
        try {
            manager.openCamera(id, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            // openCamera threw before stateCallback could run, so the permit is given back here.
            cameraOpenLock.release()
            onError?.invoke(e.localizedMessage)
        }
    }

    private fun setUpCameraOutputs(height: Int, width: Int) {
        val manager: CameraManager =
            context.getSystemService(StringTable.get(25228)) as CameraManager
        // The loop does not stop at a match, so each camera that passes the checks overwrites the
        // sizes, reader and cameraId, and the last one stays.
        for (camId in manager.cameraIdList) {
            val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(camId)
            val facing = characteristics[CameraCharacteristics.LENS_FACING]
            if (facing == null || facing == CameraCharacteristics.LENS_FACING_FRONT) continue
            val map: StreamConfigurationMap = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP] ?: continue
            // A size near 640x480 from the YUV list serves only as the aspect-ratio reference for
            // choosing the preview size.
            val largestAvailable = chooseClosestSize(
                map.getOutputSizes(ImageFormat.YUV_420_888),
                640,
                480
            )!!
            val displaySize = Point(context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels)
            // The view's height bounds the preview width and its width bounds the preview height;
            // both bounds drop to 1920x1080 if either side is exceeded.
            var maxPreviewWidth = height
            var maxPreviewHeight = width
            if (height > MAX_PREVIEW_WIDTH || width > MAX_PREVIEW_HEIGHT) {
                maxPreviewWidth = MAX_PREVIEW_WIDTH
                maxPreviewHeight = MAX_PREVIEW_HEIGHT
            }
            previewSize = chooseBestPreviewSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                displaySize.x,
                displaySize.y,
                maxPreviewWidth,
                maxPreviewHeight,
                largestAvailable
            )
            // Height and width are swapped, so a 1440x1080 buffer gives the view a 1080:1440
            // ratio.
            setAspectRatio(previewSize!!.height, previewSize!!.width)
            imageReader?.close()
            // With maxImages 1 the reader holds one image at a time; the listener frees each image
            // through use.
            imageReader = ImageReader.newInstance(
                previewSize!!.width,
                previewSize!!.height,
                ImageFormat.JPEG,
                /*maxImages*/ 1
            )
            // With a null handler, images arrive on the looper of the thread that called
            // openCamera, not on the background thread that closeCamera joins.
            imageReader?.setOnImageAvailableListener(onImageAvailableListener, null)

            cameraId = camId
        }
    }

    fun chooseClosestSize(choices: Array<Size>, REQUESTED_CAMERA_WIDTH: Int, REQUESTED_CAMERA_HEIGHT: Int): Size? {
        // For 640x480 the ratio is 1.333, so the 0.1 tolerance keeps only sizes between about
        // 1.233 and 1.433; from 1280x720 (1.778), 640x480 and 1440x1080, 640x480 wins with a
        // height difference of 0. The result is null only when choices is empty.
        val requestedRatio = REQUESTED_CAMERA_WIDTH / REQUESTED_CAMERA_HEIGHT.toDouble()
        val TOLERANCE = 0.1

        // Among sizes close to the requested aspect ratio, take the one with the closest height.
        val minHeight = choices.asSequence()
            .filter { abs(it.width / it.height.toDouble() - requestedRatio) <= TOLERANCE }
            .minByOrNull { abs(it.height - REQUESTED_CAMERA_HEIGHT) }
        if (minHeight != null) return minHeight

        // Otherwise take the closest height regardless of aspect ratio.
        return choices.asSequence()
            .minByOrNull { abs(it.height - REQUESTED_CAMERA_HEIGHT) }
    }

    fun chooseBestPreviewSize(choices: Array<Size>, textureViewWidth: Int, textureViewHeight: Int, maxWidth: Int, maxHeight: Int, aspectRatio: Size): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        val bigEnough = ArrayList<Size>()
        // Collect the supported resolutions that are smaller than the preview Surface
        val notBigEnough = ArrayList<Size>()
        val w = aspectRatio.width
        val h = aspectRatio.height
        for (option in choices) {
            // The ratio test uses integer arithmetic: with a 640x480 reference, 1440x1080 passes
            // because 1440*480/640 is exactly 1080.
            if (option.width <= maxWidth && option.height <= maxHeight && option.height == option.width * h / w) {
                // The width and height compared here are the display's pixel size, which
                // setUpCameraOutputs passes in, not the view's size.
                if (option.width >= textureViewWidth && option.height >= textureViewHeight) {
                    bigEnough.add(option)
                } else {
                    notBigEnough.add(option)
                }
            }
        }

        when {
            // Pick the smallest of those big enough. If there is no one big enough, pick the largest of those, if any.
            bigEnough.size > 0 -> return Collections.min(bigEnough, SizeAreaComparator())
            notBigEnough.size > 0 -> return Collections.max(notBigEnough, SizeAreaComparator())
            else -> {
                // When no size fits both the ratio and the bounds, the first listed size is
                // returned whatever its shape.
                return choices[0]
            }
        }
    }

    fun capture(callback: (bytes: ByteArray) -> Unit) {

        // Returns without calling back when the camera is not open.
        if (cameraDevice == null || imageReader == null) return

        captureCallback = callback
        try {
            // A separate still request that targets only the reader, so the captured frame goes to
            // onImageAvailableListener rather than to the screen.
            val captureBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {

                // Use the same AE and AF modes as the preview.
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                set(CaptureRequest.CONTROL_AE_MODE, if (!supportFlash() || !flashIsOn) CaptureRequest.CONTROL_AE_MODE_ON else CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
                addTarget(imageReader!!.surface)
            }

            //Stop continuous capture
            captureSession?.stopRepeating()
            // abortCaptures discards preview requests still in flight, so the still request is not
            // queued behind them.
            captureSession?.abortCaptures()
            captureSession?.capture(captureBuilder.build(), null, null)
        } catch (e: CameraAccessException) {
            onError?.invoke(e.localizedMessage)
        }
    }

    private fun closeCamera() {
        // acquire has no timeout, so closing waits for any pending open to finish or fail.
        cameraOpenLock.acquire()
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        cameraOpenLock.release()
        imageReader?.close()
        imageReader = null
        stopBackgroundThread()
    }

    /**
     * Starts a background thread and its Handler.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread(StringTable.get(25234)).also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Stops the background thread and its Handler.
     */
    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages run before the looper ends, and join waits for
        // the thread to finish, so this must not run on that thread itself.
        backgroundThread?.quitSafely()
        backgroundThread?.join()
        backgroundThread = null
        backgroundHandler = null
    }

    /**
     * Called when the host view goes to the background
     */
    fun onPause() {
        closeCamera()
    }

    /**
     * Called when the host view returns to the foreground
     */
    fun onResume() {
        // Uses the view's current size; before layout both sides are 0, no size fits 0x0 bounds,
        // and chooseBestPreviewSize falls back to the first listed size.
        openCamera(height, width)
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        openCamera(height, width)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        if (cameraDevice != null) {
            closeCamera()
            cameraDevice = null
        }
        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}

    class SizeAreaComparator : Comparator<Size> {
        /**
         * Sizes with equal area compare equal whatever their shape; for example, 1600x900 and
         * 1200x1200 both give 1,440,000.
         */
        override fun compare(lhs: Size, rhs: Size): Int {
            // We cast here to ensure the multiplications won't overflow
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    fun supportFlash(): Boolean {
        if (cameraId == null) return false
        val manager = context.getSystemService(StringTable.get(25239)) as CameraManager
        // Characteristics are fetched from the CameraManager on every call, and a missing
        // FLASH_INFO_AVAILABLE entry counts as no flash.
        val characteristics = manager.getCameraCharacteristics(cameraId!!)

        val available: Boolean? = characteristics[CameraCharacteristics.FLASH_INFO_AVAILABLE]
        return available ?: false
    }

    companion object {
        const val MAX_PREVIEW_WIDTH = 1920

        const val MAX_PREVIEW_HEIGHT = 1080
    }
}
