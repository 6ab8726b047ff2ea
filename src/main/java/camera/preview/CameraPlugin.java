/*
 * Registers a factory that builds camera preview platform views, each getting the messenger for
 * its own channels.
 */
package camera.preview;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import strings.StringTable;

public abstract class CameraPlugin {
    public static void registerWith(PlatformViewRegistry registrar, BinaryMessenger messenger) {
        registrar.registerViewFactory(StringTable.a(9247), new CameraPreviewFactory(messenger));
    }
}
