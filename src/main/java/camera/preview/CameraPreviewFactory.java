package camera.preview;

import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import messaging.DefaultCodec;
import messaging.MethodChannelMessenger;

public class CameraPreviewFactory extends PlatformViewFactory {
    public final MethodChannelMessenger messenger;

    public CameraPreviewFactory(MethodChannelMessenger methodChannelMessenger) {
        // Creation params from Dart are decoded with DefaultCodec. create passes them on as
        // creationParams, which the view expects to be a Map.
        super(DefaultCodec.INSTANCE);
        this.messenger = methodChannelMessenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object principal) {
        // Each call builds a new view sharing one messenger.
        return new CameraPreviewView(context, this.messenger, id, principal);
    }
}
