/*
 * Keeps the state of one face capture: it loads guidance texts in the background, checks each
 * analysis result against quality and eye-distance limits, and writes guidance into status, which
 * the dialog displays. Acceptable open-eye frames are collected in a ScoreBuffer. When a blink is
 * seen, passive liveness has passed or is not present, and a buffered frame exists, the best frame
 * is rotated and written to the cache directory, and its path goes to onStatus. load must run
 * first; until its lookup succeeds, messages is null and no capture happens. Failures go to
 * onResult as FAILURE.
 */
package com.sc.rdc.ui.androidlib.daon.ui.face

import android.content.Context

import com.qualevik.sdk.face.BitmapTools
import com.qualevik.sdk.face.Result
import com.qualevik.sdk.face.ScoreBuffer
import com.qualevik.sdk.face.YUV
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFaceInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import strings.StringTable

import common.ObservableValue

import app.screen.FaceScreen

import converters.ImageFileConverter

/** Coordinates Daon face analysis, guidance text, and liveness capture. */
class FaceViewModel {
    /**
     * Holds the initial text from the string table until guidance or result texts replace it.
     */
    val status: ObservableValue<String> = ObservableValue(StringTable.get(41131))

    /**
     * Read by the dialog as the number of attempts to install the preview callback.
     */
    val retryCount = 3
    /**
     * Collects candidate frames with their quality scores; best is read once liveness has passed.
     */
    private val scoreBuffer = ScoreBuffer<YUV>(10, 2000)
    /**
     * Both limits are inclusive: a distance of 90 or 200 is accepted, 89 gives tooFar guidance and
     * 201 gives tooClose.
     */
    val maxEyeDistance: Int
        get() = 200
    val minEyeDistance: Int
        get() = 90

    private var messages: FaceScreen? = null
    private lateinit var cacheDir: File
    private var onStatus: ((String) -> Unit)? = null
    private var onRetry: (() -> Unit)? = null
    private var onResult: ((StatusCode, String?) -> Unit)? = null

    /**
     * Returns null when no retry callback was given.
     */
    fun retry(): Unit? = onRetry?.invoke()

    /**
     * This class lookup runs again on every accepted frame in handleFrame, as well as once in the
     * dialog.
     */
    fun hasLivenessPassive(): Boolean {
        return try {
            Class.forName(StringTable.get(41132))
            true
        } catch (_: ClassNotFoundException) {
            false
        }
    }

    /**
     * Any failure gives null, and the dialog then creates no analyzer.
     */
    fun openModelStream(context: Context): InputStream? {
        return try {
            context.assets.open(StringTable.get(41134))
        } catch (_: Exception) {
            null
        }
    }

    /** Stores the callbacks of the hosting dialog and loads the capture guidance texts for the request. */
    fun load(
        context: Context,
        requestInfo: RequestInfo,
        onStatus: ((String) -> Unit)?,
        onRetry: (() -> Unit)?,
        onResult: ((StatusCode, String?) -> Unit)?,
    ) {
        cacheDir = context.cacheDir
        this.onStatus = onStatus
        this.onRetry = onRetry
        this.onResult = onResult

        val repository = InfoRespositoryImpl(
            RawInfoRepositoryImpl(context.getResources()),
        )

        // Until this finishes, messages is null, so handleFrame never captures and no guidance is
        // shown. If it fails, messages stays null for good and the failure is reported.
        GlobalScope.launch(Dispatchers.IO) {
            // The lookup runs on the IO dispatcher; its outcome is applied on the main thread, so
            // messages and onResult are only touched there.
            val result = GetFaceInfoUseCase(repository).invoke(
                identificationCode = requestInfo.documentId,
                country = requestInfo.countryCode,
                language = requestInfo.language,
            )

            if (result.isSuccess) {
                val response = result.getOrThrow()
                withContext(Dispatchers.Main) {
                    messages = response
                }
            } else {
                withContext(Dispatchers.Main) {
                    reportError(result.exceptionOrNull()?.message)
                }
            }
        }
    }

    /** Returns true once a capture has been taken and the camera should stop. */
    fun handleFrame(
        frame: YUV,
        displayOrientation: Float,
        result: Result,
    ): Boolean {
        // Guidance is updated inside this check, so rejected frames still change the status text.
        if (!isQualityAcceptable(result)) {
            return false
        }

        val screen = messages ?: return false
        status.value = screen.selfieTitle

        val bestCapture = scoreBuffer.best
        // Without the passive class only a blink is required.
        val passivePassedOrUnavailable = !hasLivenessPassive() || result.livenessResult.isPassive

        // A frame that shows a blink is never buffered, so the image saved is an earlier frame
        // with open eyes.
        if (result.livenessResult.isBlink && passivePassedOrUnavailable && bestCapture != null) {
            status.value = screen.successText
            return try {
                val bitmap = bestCapture.toBitmap().let { captured ->
                    BitmapTools.rotate(captured, displayOrientation, true)
                }
                // The capture type text is used as the file name inside the cache directory.
                val fileName = screen.captureType
                ImageFileConverter(
                    fileName,
                    cacheDir,
                    1.0f,
                    bitmap,
                ) { path ->
                    onStatus?.invoke(path)
                }.execute()
                // True is returned as soon as execute returns; the written path reaches the host
                // only through the onStatus callback.
                true
            } catch (_: OutOfMemoryError) {
                reportError(null)
                // True even on out-of-memory, so the camera stops after the failure is reported.
                true
            }
        }

        // Only accepted frames with open eyes and no blink are buffered, ranked by bestImageScore.
        if (!result.eyesClosed() && !result.livenessResult.isBlink) {
            scoreBuffer.add(frame, result.qualityResult.bestImageScore)
        }

        return false
    }

    fun reportError(message: String?) {
        onResult?.invoke(StatusCode.FAILURE, message)
    }

    fun isQualityAcceptable(result: Result): Boolean {
        updateGuidance(result)

        // Every check must hold; for example a clear, upright, frontal face with eye distance 85
        // is still rejected as too far.
        return result.qualityResult.hasFace() &&
            result.isDeviceUpright &&
            result.qualityResult.hasAcceptableQuality() &&
            result.qualityResult.hasEyes() &&
            result.qualityResult.hasUniformLighting() &&
            result.qualityResult.hasAcceptableFaceAngle() &&
            result.qualityResult.eyeDistance >= minEyeDistance &&
            result.qualityResult.eyeDistance <= maxEyeDistance
    }

    fun updateGuidance(result: Result) {
        val screen = messages ?: return
        // The order sets priority, so only the first failed check is shown; a missing face,
        // missing eyes or poor quality yields no instruction, and the previous text stays.
        val instruction = when {
            !result.isDeviceUpright -> screen.holdDeviceUpright
            !result.qualityResult.hasUniformLighting() -> screen.improveLighting
            !result.qualityResult.hasAcceptableFaceAngle() -> screen.faceTowardsCamera
            result.qualityResult.eyeDistance < minEyeDistance -> screen.tooFar
            result.qualityResult.eyeDistance > maxEyeDistance -> screen.tooClose
            else -> null
        }
        if (instruction != null) {
            status.value = instruction
        }
    }
}
