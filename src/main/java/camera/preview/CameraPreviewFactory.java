package camera.preview;

import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

public class CameraPreviewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;

    public CameraPreviewFactory(BinaryMessenger methodChannelMessenger) {
        // Creation params from Dart are decoded with StandardMessageCodec. create passes them on as
        // creationParams, which the view expects to be a Map.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = methodChannelMessenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object principal) {
        // Each call builds a new view sharing one messenger.
        return new CameraPreviewView(context, this.messenger, id, principal);
    }
}
