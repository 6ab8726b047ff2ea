/*
 * Registers the app's plugins with a FlutterEngine. Four plugins are added to its plugin registry,
 * and the camera preview plugin registers itself with the platform view registry and Dart executor
 * directly.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine, as the Flutter tool generates it.
 */
public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new app.deviceinfo.DeviceInfoPlugin());
        // This plugin is not added through getPlugins, so the plugin registry does not call its
        // FlutterPlugin attach or detach callbacks.
        camera.preview.CameraPlugin.registerWith(flutterEngine.getPlatformViewRegistry(), flutterEngine.getDartExecutor());
        flutterEngine.getPlugins().add(new com.sc.retail.global_config.ScGlobalConfigPlugin());
        flutterEngine.getPlugins().add(new com.sc.retail.sc_idv.ScIdvPlugin());
        flutterEngine.getPlugins().add(new app.bridge.MelvaVoPlugin());
    }
}
