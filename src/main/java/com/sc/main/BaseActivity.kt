/*
 * Connects a Flutter activity to one MethodHandler. When the engine is configured, it builds a
 * ChannelHelper on the engine's binary messenger, registers the handler on it and attaches the
 * activity. Permission and activity results go to the superclass first and then to the same
 * handler. onDestroy detaches the activity by attaching null.
 */
package com.sc.main

import android.content.Intent
import channel.ChannelHelper
import handler.MethodHandler
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import strings.StringTable

/**
 * Base activity that binds a channel on the Flutter engine to a shared handler
 * and forwards permission and activity results to it.
 */
abstract class BaseActivity : FlutterFragmentActivity() {
    /**
     * Assigned only in configureFlutterEngine, so reading it before the engine is configured
     * throws UninitializedPropertyAccessException.
     */
    lateinit var channel: ChannelHelper
    val methodHandler: MethodHandler by lazy { MethodHandler() }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        ChannelHelper(flutterEngine.dartExecutor.binaryMessenger, StringTable.decode(31263)).also {
            channel = it
        }.setHandler(methodHandler)
        methodHandler.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        methodHandler.attach(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        methodHandler.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        methodHandler.onActivityResult(requestCode, resultCode, data)
    }
}
