/*
 * Bridges Flutter calls to an identity-verification SDK on Android. Attaching to the engine wires
 * a method channel that answers one platform-version method, and registers this instance as the
 * ScIdvUtil handler whose query and queryWithArgs entry points do the real work. Each entry point
 * parses a JSON argument string, rebuilds the shared config, initialises the SDK against the
 * current activity, then launches on the main-thread scope to resolve the registered
 * IdvInitializer. From there it runs either a pre-check (query) or a start followed by a result
 * check (queryWithArgs). Success and failure text both return through the caller's callback
 * success method, and verificationInfo carries transaction ids from one call to the next.
 */
package com.sc.retail.sc_idv

import android.app.Activity
import android.content.Context
import android.os.Build
import com.sc.idv.constants.EkycPurpose
import com.sc.idv.constants.SDKCategory
import com.sc.idv.di.ModuleRegistry
import com.sc.idv.domain.CheckResultRequest
import com.sc.idv.domain.FaceoffFingers
import com.sc.idv.domain.IDVConfigParameters
import com.sc.idv.domain.InitRequest
import com.sc.idv.domain.StartRequest
import com.sc.idv.domain.csl.entities.PreCheckVerificationAllow
import com.sc.idv.initializer.IDVerificationInitializer
import com.sc.idv.initializer.IdvInitializer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ns.StringTable
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance serves both the Flutter plugin lifecycle and the ScIdvHandler entry points, so
 * channel, context, activity, config and session state are shared by every call it receives.
 */
class ScIdvPlugin : FlutterPlugin, MethodCallHandler, ScIdvUtil.ScIdvHandler,
    ActivityAware {
    private val channelName = StringTable.get(7139)

    /**
     * Coroutines launched here run on the Android main thread. onDetachedFromEngine cancels only
     * the children, so the scope's own job stays active and can launch again if the plugin is
     * reattached.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Both entry points read this before doing anything else, so calling them before
     * onAttachedToActivity throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    /**
     * Replaced on every query or queryWithArgs call, so the SDK is always initialised with the
     * parameters of the latest call.
     */
    private lateinit var config: IDVConfigParameters

    /**
     * Holds the ids from the last successful start in either vendor branch. A null value means no
     * session is stored, and query resets it to null.
     */
    private var verificationInfo: IdvParams? = null

    /**
     * Sets up the version channel and the handler registration on the same binary messenger. The
     * application context is stored here, while SDK initialisation uses the activity instead.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, StringTable.get(7172))
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        // Registers this instance as the handler on the messenger; onDetachedFromEngine makes the
        // same call with null.
        ScIdvUtil.ScIdvHandler.registerHandlers(flutterPluginBinding.binaryMessenger, this)
    }

    /**
     * Only one method name is answered, with a fixed prefix followed by Build.VERSION.RELEASE, so
     * a device on release 14 gets the prefix plus "14". Every other method name gets
     * notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == StringTable.get(7178)) {
            result.success(StringTable.get(7179) + Build.VERSION.RELEASE)
        } else {
            result.notImplemented()
        }
    }

    /**
     * Undoes the attach steps and cancels coroutines still in flight, including any suspended
     * start or checkResult.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ScIdvUtil.ScIdvHandler.registerHandlers(binding.binaryMessenger, null)
        channel.setMethodCallHandler(null)
        scope.coroutineContext.cancelChildren()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The activity is captured here and replaced when it is recreated after a config change.
        activity = binding.activity
    }

    /**
     * Nothing is cleared here, so activity keeps pointing at the old instance until
     * onReattachedToActivityForConfigChanges replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The activity field is left as it was.
     */
    override fun onDetachedFromActivity() {
    }

    /**
     * Runs one vendor verification, with vendorId choosing the Drabelio or FaceOff flow. A missing
     * key makes JSONObject.get throw, and a non-string value fails the as String cast. Both happen
     * before the try blocks, so those exceptions reach the caller.
     */
    override fun queryWithArgs(
        vendorId: String,
        arguments: String,
        callback: ScIdvUtil.ScIdvCallback?
    ) {
        val requestParam = JSONObject(arguments)
        val env: String = requestParam[StringTable.get(7142)] as String
        val secret: String = requestParam[StringTable.get(7144)] as String
        val apiKey: String = requestParam[StringTable.get(7145)] as String
        val kycConfig: String = requestParam[StringTable.get(7146)] as String
        // kycConfig arrives as a JSON string and is parsed a second time to read the token.
        val token: String = JSONObject(kycConfig)[StringTable.get(7147)] as String

        StringBuilder().append(StringTable.get(7148)).append(arguments)

        // Only the text before the first separator becomes idvType. substringBefore returns the
        // whole env string when the separator is absent.
        val envValue = env.substringBefore(StringTable.get(7149))
        config = IDVConfigParameters(
            idvType = envValue,
            token = token,
            isDebug = false,
            apiKey =  apiKey,
            secret = secret,
            isSecure = true
        )
        // Initialisation runs synchronously on the calling thread, with the activity as context,
        // before any coroutine starts.
        IDVerificationInitializer.initIDV(context = activity, parameters = config)
        try {
            // The method returns once the coroutine is launched. This outer try therefore catches
            // only errors raised while launching, not errors from the work inside.
            scope.launch {
                try {
                // runBlocking holds the main thread until the start or checkResult call inside
                // returns. Its exceptions, such as a missing initializer, reach the inner catch.
                runBlocking {
                    // Resolve the registered initializer, looked up without a qualifier
                    val idvInitializer =
                        ModuleRegistry.registry[IdvInitializer::class to null] as? IdvInitializer
                            ?: throw IllegalArgumentException(
                                StringTable.get(40956) + IdvInitializer::class + StringTable.get(40957) + null
                            )
                    // An unknown vendorId throws here, and the inner catch absorbs it, so the
                    // callback is never called for that request.
                    when (vendorId) {
                        StringTable.get(40939) -> {
                            // opt returns null for a missing key, and as? String yields null for a
                            // non-string value. In either case the comparison is false, so the
                            // non-card document type is used.
                            val isScanIDCard = requestParam.opt(StringTable.get(40941)) as? String == StringTable.get(40942)
                            // The success payload must hold an object with three id strings plus a
                            // clientCfg string; getJSONObject and getString throw JSONException
                            // when a key is missing. The ids are stored before the result check is
                            // launched, so a later FaceOff call can reuse them.
                            idvInitializer.start(
                                StartRequest.BioStart(
                                    activity = activity,
                                    verificationType = StringTable.get(40943),
                                    verificationSource = StringTable.get(40944),
                                    verificationDocType = if (isScanIDCard) StringTable.get(40945) else StringTable.get(40946),
                                    sdkType = SDKCategory.Drabelio,
                                    successCallback = { s ->
                                        val data = JSONObject(s)
                                        val verifyId = data.getJSONObject(StringTable.get(3937))
                                        val clientCfg = data.getString(StringTable.get(3938))

                                        val transactionId = verifyId.getString(StringTable.get(3939))
                                        val transactionReference = verifyId.getString(StringTable.get(3940))
                                        val ackReference = verifyId.getString(StringTable.get(3941))

                                        verificationInfo = IdvParams(transactionId, transactionReference, ackReference, clientCfg)

                                        scope.launch {
                                            // Launching a new coroutine lets the start callback
                                            // return at once. The document type again comes from
                                            // isScanIDCard, so start and check use the same card
                                            // choice. A successful result has one substring
                                            // replaced before it is passed on.
                                            idvInitializer.checkResult(
                                                CheckResultRequest.DrabelioCSL(
                                                    activity = activity,
                                                    verificationType = StringTable.get(37102),
                                                    verificationSource = StringTable.get(37103),
                                                    verificationDocType = if (isScanIDCard) StringTable.get(37104) else StringTable.get(37105),
                                                    clientCfg = clientCfg,
                                                    transactionId = transactionId,
                                                    transactionReference = transactionReference,
                                                    ackReference = ackReference,
                                                    successCallback = { result ->
                                                        callback?.success(result.replace(StringTable.get(10464), StringTable.get(10465)))
                                                    },
                                                    failedCallback = {
                                                            s -> callback?.success(s)
                                                    }
                                                )
                                            )
                                        }
                                    },
                                    failedCallback = { s -> callback?.success(s) }
                                )
                            )
                        }
                        // FaceOff runs a full start-then-check only when no session is stored;
                        // otherwise it jumps straight to checkResult with the stored ids.
                        StringTable.get(40947) -> {
                            // A missing or non-string value leaves fingers null, which fails the
                            // comparison below and selects EIGHT_FINGERS.
                            val fingers = requestParam.opt(StringTable.get(40948)) as? String
                            // A stored session is reused here. It is set by a successful start in
                            // either vendor branch and cleared only by query, so a FaceOff call
                            // after a Drabelio start reuses the Drabelio transaction ids.
                            if (verificationInfo == null) {
                                // Unlike the Drabelio start, this one passes no document type, and
                                // it stores only the three ids, without a clientCfg.
                                idvInitializer.start(
                                    StartRequest.BioStart(
                                        activity = activity,
                                        verificationType = StringTable.get(40949),
                                        verificationSource = StringTable.get(40950),
                                        sdkType = SDKCategory.FaceOff,
                                        successCallback = { s ->
                                            val data = JSONObject(s)
                                            val verifyId = data.getJSONObject(StringTable.get(3948))
                                            val transactionId = verifyId.getString(StringTable.get(3949))
                                            val transactionReference = verifyId.getString(StringTable.get(3950))
                                            val ackReference = verifyId.getString(StringTable.get(3951))

                                            verificationInfo = IdvParams(transactionId, transactionReference, ackReference)
                                            scope.launch {
                                                // Both callbacks answer through callback.success, so
                                                // the Flutter side receives failure text on the same
                                                // path as a result.
                                                idvInitializer.checkResult(
                                                    CheckResultRequest.FaceOff(
                                                        activity = activity,
                                                        fingers = if (fingers == StringTable.get(35041)) FaceoffFingers.TWO_THUMBS else FaceoffFingers.EIGHT_FINGERS,
                                                        verificationType = StringTable.get(35042),
                                                        verificationSource = StringTable.get(35043),
                                                        transactionId = transactionId,
                                                        transactionReference = transactionReference,
                                                        ackReference = ackReference,
                                                        successCallback = { result ->
                                                            callback?.success(result.replace(StringTable.get(16824), StringTable.get(16825)))
                                                        },
                                                        failedCallback = { s -> callback?.success(s) }
                                                    )
                                                )
                                            }
                                        },
                                        failedCallback = {
                                            s -> callback?.success(s)
                                        }
                                    )
                                )
                            } else {
                                // Called directly inside runBlocking, without a start. The ?:
                                // fallbacks are needed because verificationInfo is a mutable
                                // property that Kotlin cannot smart-cast, even though this branch
                                // is entered only when it is non-null.
                                idvInitializer.checkResult(
                                    CheckResultRequest.FaceOff(
                                        activity = activity,
                                        fingers = if (fingers == StringTable.get(40951)) FaceoffFingers.TWO_THUMBS else FaceoffFingers.EIGHT_FINGERS,
                                        verificationType = StringTable.get(40952),
                                        verificationSource = StringTable.get(40953),
                                        transactionId = verificationInfo?.primary ?: StringTable.get(40954),
                                        transactionReference = verificationInfo?.secondary ?: StringTable.get(40954),
                                        ackReference = verificationInfo?.tertiary ?: StringTable.get(40954),
                                        successCallback = { result ->
                                            callback?.success(result.replace(StringTable.get(3921), StringTable.get(3922)))
                                        },
                                        failedCallback = {
                                                s -> callback?.success(s)
                                        }
                                    )
                                )
                            }
                        }
                        else -> throw Exception(StringTable.get(40955))
                    }
                }
                } catch (e: Exception) {
                    // The exception is caught, not rethrown, and the callback is not called, so
                    // the Flutter caller gets no reply for this request.
                    StringBuilder().append(StringTable.get(7152)).append(e.message)
                }
            }
        } catch (e: Exception) {
            // Reached only if launching the coroutine itself throws; failures inside the coroutine
            // end at the inner catch.
            StringBuilder().append(StringTable.get(7152)).append(e.message)
        }
    }

    /**
     * Runs the SDK pre-check. It parses credentials, identifiers, a purpose array and a nested
     * kycConfig JSON string, then initialises the SDK the same way queryWithArgs does. The result
     * comes back through callback.success.
     */
    override fun query(arguments: String, callback: ScIdvUtil.ScIdvCallback?) {
        val args = JSONObject(arguments)
        val env: String = args[StringTable.get(7154)] as String
        val secretKey: String = args[StringTable.get(7156)] as String
        val appKey: String = args[StringTable.get(7157)] as String
        val productIdentifier: String = args[StringTable.get(7158)] as String
        val systemIdentifier: String = args[StringTable.get(7159)] as String
        val segmentCode: String = args[StringTable.get(7160)] as String
        // This value must be a JSON array; a string here fails the cast before any SDK call is
        // made.
        val ekycPurpose: JSONArray = args[StringTable.get(7161)] as JSONArray
        val kycConfig: String = args[StringTable.get(7163)] as String
        val token: String = JSONObject(kycConfig)[StringTable.get(7164)] as String
        // The same env trimming as queryWithArgs, so both entry points derive idvType identically.
        val envValue = env.substringBefore(StringTable.get(7165))
        config = IDVConfigParameters(
            idvType = envValue,
            token = token,
            isDebug = false,
            apiKey =  appKey,
            secret = secretKey,
            isSecure = true
        )
        IDVerificationInitializer.initIDV(context = activity, parameters = config)
        try {
            scope.launch {
                try {
                runBlocking {
                    // Clearing the session here means the next FaceOff call starts afresh instead
                    // of reusing ids from an earlier run.
                    verificationInfo = null
                    // Resolve the registered initializer, looked up without a qualifier
                    val idvInitializer =
                        ModuleRegistry.registry[IdvInitializer::class to null] as? IdvInitializer
                            ?: throw IllegalArgumentException(
                                StringTable.get(461) + IdvInitializer::class + StringTable.get(462) + null
                            )
                    // Only the first array element is compared with each enum value. An unknown
                    // purpose string matches nothing and falls back to Registration. An empty
                    // array makes ekycPurpose[0] throw JSONException, which the inner catch
                    // absorbs.
                    val purpose = EkycPurpose.values().firstOrNull { ekycPurpose[0] == it.value }
                        ?: EkycPurpose.Registration

                    // The verification source and type are fixed values rather than arguments.
                    // Success and failure are both routed to callback.success.
                    val requestParams = InitRequest.BioPreCheck(
                        activity = activity,
                        segmentCode = segmentCode,
                        productIdentifier = productIdentifier,
                        systemIdentifier = systemIdentifier,
                        ekycPurpose = purpose,
                        verificationAllow = PreCheckVerificationAllow(
                            source = StringTable.get(459),
                            type = StringTable.get(460)
                        ),
                        successCallback = {
                                s -> callback?.success(s)
                        },
                        failedCallback = {
                                s -> callback?.success(s)
                        }
                    )
                    // init is the only SDK call on this path. It does not set verificationInfo,
                    // which stays null until a later start succeeds.
                    idvInitializer.init(requestParams)
                }
                } catch (e: Exception) {
                    // As in queryWithArgs, the error is caught without notifying the callback.
                    StringBuilder().append(StringTable.get(7168)).append(e.message)
                }
            }
        }
        catch (e: Exception) {
            StringBuilder().append(StringTable.get(7168)).append(e.message)
        }
    }


}
