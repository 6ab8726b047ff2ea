/*
 * Drives a Cordova identity-capture flow that guides the user through photographing a document's
 * front and back, or a selfie, then returns the captured files or uploads them for server IDs.
 * execute routes each JavaScript action. A capture request goes from processRequest to the guide,
 * then scanner, flip and review dialogs, which are chained through callbacks that share retryCount
 * and scannedFiles. A timeout offers a retry and falls back to manual capture after three
 * automatic attempts. A separate plugin, looked up at runtime, receives timings and events at each
 * step when it is present, and the shared file cache is cleared at startup and at teardown.
 */
package com.sc.rdc.ui.androidlib.daon.plugins

import android.os.Handler
import android.os.Looper
import com.sc.rdc.ui.androidlib.daon.data.repositories.CSLError
import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentApi
import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentUploadDelegate
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFileInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.alert.AlertDialog
import com.sc.rdc.ui.androidlib.daon.ui.document.DocumentDialog
import com.sc.rdc.ui.androidlib.daon.ui.document_manual.DocumentManualDialog
import com.sc.rdc.ui.androidlib.daon.ui.entities.FileInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.FileNet
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestBase64Info
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.ResponseBase64Info
import com.sc.rdc.ui.androidlib.daon.ui.entities.ResponseFileNetInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.ResponseInfo
import com.sc.rdc.ui.androidlib.daon.ui.entities.StatusCode
import com.sc.rdc.ui.androidlib.daon.ui.face.FaceDialog
import com.sc.rdc.ui.androidlib.daon.ui.flip.FlipDialog
import com.sc.rdc.ui.androidlib.daon.ui.guide.GuideDialog
import com.sc.rdc.ui.androidlib.daon.ui.review.ReviewDialog
import files.FileBase64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.screen.DocumentMultipartCSLScreen
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import streams.StreamUtils
import strings.StringTable
import java.io.File
import java.util.Date

/**
 * Holds one capture session at a time: the fields below are reset by the guide, the review
 * rejection and upload failure, so overlapping requests on the same instance would share them.
 */
class IdentityScanPlugin : BaseScanPlugin() {

    /**
     * Number of automatic scan attempts in the current side; scanDocument increments it before
     * showing the scanner and canRetry compares it against 3.
     */
    private var retryCount = 0
    /**
     * Label and start time in epoch milliseconds of the step being timed, or null when nothing is
     * pending; beginTiming sets it and endTiming clears it.
     */
    private var pendingTiming: Pair<String, Long>? = null
    /**
     * Only ever set to true in this class, so once the multi-document action runs, every later
     * capture request on this instance skips the camera and takes the collectFiles path.
     */
    private var multiDocument = false
    /**
     * Files captured so far, front first; its size decides whether another side is needed, and the
     * upload path consumes it from the head.
     */
    private var scannedFiles: ArrayList<FileInfo> = arrayListOf()

    /**
     * The main entry point for Cordova. Routes different JS actions to their respective handlers.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        // Returns true for every recognised action and false otherwise, which Cordova reports to
        // JavaScript as an invalid action.
        when (action) {
            StringTable.get(1479) -> {
                // Posted to the main looper because cleanUp dismisses dialogs.
                Handler(Looper.getMainLooper()).post {
                    closeAll(callbackContext)
                }
                return true
            }
            StringTable.get(1480) -> {
                // Replies with success or PERMISSIONS_NOT_GRANTED only, without starting a
                // capture.
                ensurePermissions { granted ->
                    if (granted) {
                        sendSuccess(StatusCode.SUCCESS, callbackContext)
                    } else {
                        sendError(StatusCode.PERMISSIONS_NOT_GRANTED, callbackContext)
                    }
                }
                return true
            }
            StringTable.get(1481) -> {
                val requestBase64 = args.getJSONObject(0)
                handleBase64Request(requestBase64, callbackContext)
                return true
            }
            StringTable.get(1483) -> {
                clearStoredFiles(callbackContext)
                return true
            }
            StringTable.get(1484) -> {
                multiDocument = true
                sendSuccess(StatusCode.SUCCESS, callbackContext)
                return true
            }
            StringTable.get(1485) -> {
                ensurePermissions { granted ->
                    Handler(Looper.getMainLooper()).post {
                        if (granted) {
                            val requestInfo = args.getJSONObject(0)
                            processRequest(requestInfo, callbackContext)
                        } else {
                            sendError(StatusCode.PERMISSIONS_NOT_GRANTED, callbackContext)
                        }
                    }
                }
                return true
            }
        }

        return false
    }

    private fun showTimeoutAlert(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        // Starts timing the alert step, which also ends and reports whichever step was pending
        // before it.
        beginTiming(StringTable.get(1486))

        val dialog = AlertDialog(
            cordova.activity,
            requestInfo,
            canRetry()
        ) {
            // Dismisses the alert before choosing the next dialog; canRetry is read again here and
            // sees the same count as at construction because nothing changes retryCount in
            // between.
            dismissDialogAsync(StringTable.get(20956))

            // Example: the guide sets retryCount to 0, the scans raise it to 1, 2 and 3, and after
            // the third timeout canRetry is false, so the manual capture dialog opens instead.
            if (canRetry()) {
                scanDocument(requestInfo, callbackContext)
            } else {
                scanDocumentManual(requestInfo, callbackContext)
            }
        }
        showDialog(dialog)
    }

    private fun openFlipGuide(
        requestInfo: RequestInfo,
        callbackContext: CallbackContext
    ) {
        // Shown between the front and back captures; confirming resets retryCount so the back side
        // gets its own three automatic attempts.
        beginTiming(StringTable.get(1463))

        val dialog = FlipDialog(
            cordova.activity,
            requestInfo,
            confirmCallback = {
                retryCount = 0
                scanDocument(requestInfo, callbackContext)
            },
            cancelCallback = {
                cleanUp()
                sendError(StatusCode.CANCEL, callbackContext)
            }
        )
        showDialog(dialog)
    }

    private fun openGuide(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        // Selfie requests fire a different analytics event and go straight to face capture rather
        // than document scanning.
        val isSelfie = requestInfo.isFace
        fireEvent(if (isSelfie) StringTable.get(1465) else StringTable.get(1466), requestInfo)
        beginTiming(StringTable.get(1467))

        // Confirming starts a fresh session by discarding earlier captures and the retry count
        // before the first capture.
        val dialog = GuideDialog(
            this,
            requestInfo,
            onConfirm = {
                scannedFiles = arrayListOf()
                retryCount = 0

                if (isSelfie) {
                    scanFace(requestInfo, callbackContext)
                } else {
                    scanDocument(requestInfo, callbackContext)
                }
            },
            onCancel = {
                cleanUp()
                sendError(StatusCode.CANCEL, callbackContext)
            }
        )
        showDialog(dialog)
    }

    private fun scanDocument(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        // Incremented before the dialog opens, so the timing label carries the attempt number, for
        // example a suffix of 1 on the first try.
        retryCount++
        beginTiming("${StringTable.get(1470)}$retryCount")

        // The second side is wanted only when the document has a back and the front is already
        // stored.
        val back = requestInfo.hasBackSide && scannedFiles.isNotEmpty()
        // The dialog's flag means the front side is being captured.
        val dialog = DocumentDialog(
            cordova.activity,
            requestInfo,
            !back,
            onResult = { path -> onFileScanned(path, requestInfo, callbackContext) },
            onCancel = {
                cleanUp()
                sendError(StatusCode.CANCEL, callbackContext)
            },
            onProgress = { code, msg ->
                when (code) {
                    // Only a timeout is offered as a retry; every other progress code ends the
                    // request with that code as an error.
                    StatusCode.TIMEOUT -> showTimeoutAlert(requestInfo, callbackContext)
                    else -> sendError(code, callbackContext, msg)
                }
            }
        )
        showDialog(dialog)
    }

    private fun scanDocumentManual(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        beginTiming(StringTable.get(1472))

        // Computed the same way as in scanDocument, but passed to the manual dialog without
        // negation.
        val back = requestInfo.hasBackSide && scannedFiles.isNotEmpty()
        val dialog = DocumentManualDialog(
            cordova.activity,
            requestInfo,
            back,
            onSuccess = { path -> onFileScanned(path, requestInfo, callbackContext) },
            onCancel = {
                cleanUp()
                sendError(StatusCode.CANCEL, callbackContext)
            },
            onError = { code, msg -> sendError(code, callbackContext, msg) }
        )
        showDialog(dialog)
    }

    private fun scanFace(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        beginTiming(StringTable.get(1474))

        // Every capture outcome goes through onFileScanned, which sends a face capture straight to
        // review.
        val dialog = FaceDialog(
            cordova.activity,
            requestInfo,
            statusCallback = { path -> onFileScanned(path, requestInfo, callbackContext) },
            retryCallback = {
                cleanUp()
                sendError(StatusCode.CANCEL, callbackContext)
            },
            errorCallback = { code, msg -> sendError(code, callbackContext, msg) }
        )
        showDialog(dialog)
    }

    private fun onFileScanned(
        path: String,
        requestInfo: RequestInfo,
        callbackContext: CallbackContext
    ) {
        // Stores the captured file in the cache and keeps the returned FileInfo, so later lookups
        // go through cache.getFile by image name.
        scannedFiles.add(cache.store(path))

        // True while more sides are still expected: with a back side, the first capture gives size
        // 1, which is not 2, so the flip guide opens, and the second capture gives size 2 and
        // leads to review; a face capture always leads to review.
        val full = !requestInfo.isFace &&
                scannedFiles.size != (if (requestInfo.hasBackSide) 2 else 1)

        if (full) {
            openFlipGuide(requestInfo, callbackContext)
        } else {
            openReview(requestInfo, callbackContext)
        }
    }

    private fun openReview(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        beginTiming(StringTable.get(1468))

        // Resolves each stored image name to an absolute cache path so the review dialog can show
        // every captured side.
        val path = scannedFiles.map { cache.getFile(it.imageName).absoluteFile.absolutePath }
        val dialog = ReviewDialog(
            cordova.activity,
            requestInfo,
            path,
            onAccept = {
                if (requestInfo.returnFileNetID) {
                    uploadScannedFiles(requestInfo, callbackContext)
                } else {
                    sendSuccess(StatusCode.SUCCESS, callbackContext, scannedFiles)
                }
            },
            onReject = {
                beginTiming(StringTable.get(35420))
                retryCount = 0
                scannedFiles = arrayListOf()
                cache.clear()

                if (requestInfo.isFace) {
                    scanFace(requestInfo, callbackContext)
                } else {
                    scanDocument(requestInfo, callbackContext)
                }
            },
            onDismiss = {
                cleanUp()
                sendError(StatusCode.CANCEL, callbackContext)
            }
        )
        showDialog(dialog)
    }

    private fun processRequest(input: JSONObject, callbackContext: CallbackContext) {
        try {
            // Any decode failure, such as a missing required field, lands in the catch and is
            // reported as MISSING_FIELD with the exception message.
            val requestInfo = Json.decodeFromString<RequestInfo>(input.toString())

            if (!requestInfo.documentSupported) {
                sendError(StatusCode.DOCUMENT_NOT_SUPPORTED, callbackContext)
                return
            }

            // Checked before any dialog opens, so a device without the required storage never
            // starts capturing.
            if (!hasEnoughSpace(requestInfo.storageRequired)) {
                sendError(StatusCode.STORAGE_INSUFFICIENT, callbackContext)
                return
            }

            if (multiDocument) {
                collectFiles(requestInfo, callbackContext)
            } else {
                openGuide(requestInfo, callbackContext)
            }
        } catch (ex: Exception) {
            sendError(StatusCode.MISSING_FIELD, callbackContext, ex.message)
        }
    }

    private fun collectFiles(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        // Builds the result from files bundled as assets instead of from the camera, front first
        // and then back when the document has one.
        scannedFiles = arrayListOf()
        scannedFiles.add(createFileInfo(requestInfo, false))

        if (requestInfo.hasBackSide) {
            scannedFiles.add(createFileInfo(requestInfo, true))
        }

        if (requestInfo.returnFileNetID) {
            uploadScannedFiles(requestInfo, callbackContext)
        } else {
            sendSuccess(StatusCode.SUCCESS, callbackContext, scannedFiles)
        }
    }

    private fun uploadScannedFiles(requestInfo: RequestInfo, callbackContext: CallbackContext) {
        // Collects the server IDs in upload order and is passed down through each recursive
        // uploadNextFile call.
        val ids = mutableListOf<String>()

        // The busy dialog stays up across all uploads and is dismissed on the last success or on
        // any failure.
        showActivityDialog()
        uploadNextFile(requestInfo, ids, callbackContext)
    }

    private fun uploadNextFile(
        requestInfo: RequestInfo,
        fileNetIds: MutableList<String>,
        callbackContext: CallbackContext
    ) {
        // Uploads one file per call; each success either finishes, when uploadFile has emptied
        // scannedFiles, or recurses for the next file, so uploads run one after another.
        uploadFile(
            requestInfo,
            onSuccess = { multipartScreen ->
                fileNetIds.add(multipartScreen.id)

                if (scannedFiles.isEmpty()) {
                    dismissPrimaryDialog()

                    val fileNets = fileNetIds.map { FileNet(it) }
                    // Replies with the server IDs in place of the local file list, as a
                    // ResponseFileNetInfo with one FileNet per ID.
                    callbackContext.success(
                        ResponseFileNetInfo(
                            status = StatusCode.SUCCESS.value,
                            files = fileNets
                        ).toString()
                    )
                } else {
                    uploadNextFile(requestInfo, fileNetIds, callbackContext)
                }
            },
            onError = { ex ->
                // The busy dialog shown for the upload closes on failure too.
                dismissPrimaryDialog()
                retryCount = 0
                scannedFiles = arrayListOf()
                cache.clear()

                val message = when (ex) {
                    is CSLError.NetworkError -> ex.error.localizedMessage
                    is CSLError.ServiceError -> ex.error.localizedMessage
                    is CSLError.GenericError -> ex.error?.localizedMessage
                        ?: StringTable.get(19492)

                    else -> ex.localizedMessage
                }

                sendError(StatusCode.FAILURE, callbackContext, message)
            }
        )
    }

    private fun uploadFile(
        requestInfo: RequestInfo,
        onSuccess: ((DocumentMultipartCSLScreen) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Requires scannedFiles to be non-empty, because first would throw; the head is removed
        // before the request so the success callback can tell when the list is used up.
        val files = scannedFiles.map { cache.getFile(it.imageName).absoluteFile }
        val file = files.first()
        scannedFiles.removeAt(0)

        // A missing or unreadable config yields null, which is reported through onError and not
        // thrown.
        val baseUrl = readBaseUrl()
            ?: run {
                onError?.invoke(Throwable(StringTable.get(1501)))
                return
            }

        // A new Retrofit client and repository are built for every file, with the base URL from
        // the asset config plus a fixed path suffix.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl + StringTable.get(1502))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val repository = DocumentRepositoryImpl(retrofit.create(DocumentApi::class.java))
        val uploadDelegate = DocumentUploadDelegate(repository)

        // The use case runs on the IO dispatcher and both callbacks are invoked from that
        // coroutine, not from the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val result = GetFileInfoUseCase(uploadDelegate).execute(
                file,
                requestInfo.documentId,
                StringTable.get(41198),
                requestInfo.countryCode
            )

            result.onSuccess { onSuccess?.invoke(it) }
            result.onFailure { onError?.invoke(it) }
        }
    }

    private fun clearStoredFiles(callbackContext: CallbackContext) {
        cache.clear()
        sendSuccess(StatusCode.SUCCESS, callbackContext)
    }

    private fun handleBase64Request(input: JSONObject, callbackContext: CallbackContext) {
        try {
            val requestInfo = Json.decodeFromString<RequestBase64Info>(input.toString())
            // Only the file name of rawImagePath is used, so for example a path ending in
            // /b/img.jpg looks up img.jpg in the cache.
            val file = cache.getFile(File(requestInfo.rawImagePath).name, false)
            val base64 = FileBase64.encode(file)

            // A null encoding is reported as RAW_IMAGE_NOT_FOUND, while a decode failure is
            // reported as MISSING_FIELD.
            if (base64 != null) {
                callbackContext.success(
                    ResponseBase64Info(
                        status = StatusCode.SUCCESS.value,
                        base64 = base64
                    ).toString()
                )
            } else {
                callbackContext.error(ResponseBase64Info(status = StatusCode.RAW_IMAGE_NOT_FOUND.value).toString())
            }
        } catch (ex: Exception) {
            callbackContext.error(
                ResponseBase64Info(
                    status = StatusCode.MISSING_FIELD.value,
                    errorMessage = ex.message
                ).toString()
            )
        }
    }

    /**
     * Allows automatic scans while fewer than three attempts have been made on the current side.
     */
    private fun canRetry(): Boolean = retryCount < 3

    private fun readBaseUrl(): String? {
        try {
            // Reads a JSON config from the app assets; any failure, whether a missing asset, bad
            // JSON or a missing key, returns null.
            val configContent = cordova.context.assets.open(StringTable.get(1449))
            val configJson = StreamUtils.readText(configContent)
            val json = JSONObject(configJson)
            return json.getString(StringTable.get(1451))
        } catch (e: Exception) {
            return null
        }
    }

    private fun createFileInfo(requestInfo: RequestInfo, isBackSide: Boolean = false): FileInfo {
        // Only one directory level is created, so this relies on cacheDir already existing.
        val dir = File(cacheDir, StringTable.get(1452))

        if (!dir.exists()) {
            dir.mkdir()
        }

        // The file name is the document ID plus a front or back suffix, and the same name is used
        // both for the asset path and for the cached copy.
        val name =
            "${requestInfo.documentId}${if (isBackSide) StringTable.get(1453) else StringTable.get(1454)}"
        val path = "${dir.absolutePath}/$name"
        val file = File(path)

        // Copies the bundled asset into the cache directory, overwriting any earlier copy, and
        // both streams are closed by use.
        file.outputStream().use {
            cordova.activity.assets.open("${StringTable.get(1455)}$name").use { inputStream ->
                inputStream.copyTo(it)
            }
        }

        return FileInfo(
            imageName = name,
            imageSize = file.length(),
            imagePath = file.toURI().toString(),
            imageBase64 = FileBase64.encode(file)
        )
    }

    /**
     * Used by every cancel path and by closeAll: it flushes timing, then closes the primary dialog
     * and every dialog still tracked in activeIds.
     */
    private fun cleanUp() {
        reportTiming()
        dismissPrimaryDialog()

        // Iterates a snapshot copy, so changes made to activeIds while dialogs are dismissed do
        // not affect the loop.
        activeIds.toList().forEach { id ->
            dismissDialogAsync(id)
        }
    }

    private fun closeAll(callbackContext: CallbackContext) {
        cleanUp()
        sendSuccess(StatusCode.SUCCESS, callbackContext)
    }

    private fun getTimingPlugin(): CordovaPlugin? {
        return webView.pluginManager.getPlugin(StringTable.get(1458))
    }

    private fun beginTiming(label: String) {
        // All timing, event and flush helpers do nothing when the timing plugin is not registered,
        // so pendingTiming stays null in that case.
        if (getTimingPlugin() == null) return

        // Starting a step first closes the previous one, so each step's duration runs until the
        // next step begins.
        endTiming()

        pendingTiming = Pair(label, Date().time)
    }

    private fun endTiming() {
        if (getTimingPlugin() == null) return

        pendingTiming?.let { (label, start) ->
            val end = Date().time
            // Converts milliseconds to seconds, for example a start at 1000 and an end at 3500
            // gives 2.5.
            val elapsed = (end - start) / 1000.0f

            val args = JSONArray()
            args.put(label)
            args.put(elapsed)

            getTimingPlugin()?.execute(
                StringTable.get(1462),
                args,
                CallbackContext(StringTable.get(1461), webView)
            )
        }

        pendingTiming = null
    }

    private fun fireEvent(event: String, requestInfo: RequestInfo) {
        if (getTimingPlugin() == null) return

        // Pending timings are ended and flushed before the event is sent, so the event does not
        // fall inside the timed step that follows.
        reportTiming()

        val props = JSONObject()
        props.put(StringTable.get(1488), requestInfo.documentId)
        props.put(StringTable.get(1489), requestInfo.getDocumentRatio().toString())

        props.put(
            StringTable.get(1492),
            if (requestInfo.hasBackSide) StringTable.get(1490) else StringTable.get(1491)
        )

        val fallback = StringTable.get(1493)
        // Empty country codes and languages are sent as the same fallback string rather than as
        // empty values.
        props.put(
            StringTable.get(1494),
            requestInfo.countryCode.ifEmpty { fallback })
        props.put(
            StringTable.get(1495),
            requestInfo.language.ifEmpty { fallback })

        val fEvent = JSONArray()
        fEvent.put(event)
        fEvent.put(props)

        getTimingPlugin()?.execute(
            StringTable.get(1497),
            fEvent,
            CallbackContext(StringTable.get(1496), webView)
        )
    }

    private fun reportTiming() {
        if (getTimingPlugin() == null) return

        endTiming()

        // Sent with empty arguments after the pending step has been ended, so that step's timing
        // is reported before this call.
        getTimingPlugin()?.execute(
            StringTable.get(1500),
            JSONArray(),
            CallbackContext(StringTable.get(1499), webView)
        )
    }

    /**
     * Every failure goes to JavaScript as a serialized ResponseInfo holding the status value and
     * an optional message.
     */
    private fun sendError(code: StatusCode, callbackContext: CallbackContext, message: String? = null) {
        callbackContext.error(
            ResponseInfo(
                status = code.value,
                errorMessage = message
            ).toString()
        )
    }

    /**
     * The file list is null for plain acknowledgements, such as the permission, clear and close
     * actions.
     */
    private fun sendSuccess(
        code: StatusCode,
        callbackContext: CallbackContext,
        fileInfoList: List<FileInfo>? = null
    ) {
        callbackContext.success(
            ResponseInfo(
                status = code.value,
                files = fileInfoList
            ).toString()
        )
    }

    override fun pluginInitialize() {
        super.pluginInitialize()
        // Clearing the cache at initialisation and again in onDestroy keeps captured images from
        // carrying over between plugin lifetimes.
        cache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        cache.clear()
    }

    companion object
}
