package camera.preview;

import io.flutter.plugin.platform.PlatformViewRegistry;

import messaging.MethodChannelMessenger;
import strings.StringTable;

public abstract class CameraPlugin {
    public static void registerWith(PlatformViewRegistry registrar, MethodChannelMessenger messenger) {
        // The view type string must match the one used from Dart. One factory serves every view of
        // this type.
        registrar.registerViewFactory(StringTable.a(9247), new CameraPreviewFactory(messenger));
    }
}
