/*
 * Shows a CameraX preview inside a Flutter platform view and talks to Dart over an event channel
 * and a method channel named per view id. The constructor sizes the preview to the display and
 * binds it, with a frame-analysis use case, to the view's own lifecycle. getView resumes that
 * lifecycle, method calls drive the torch through the stored preview, and dispose destroys the
 * lifecycle and unbinds the camera.
 */
package camera.preview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisConfig;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.zxing.MultiFormatReader;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import strings.StringTable;

public class CameraPreviewView implements PlatformView, LifecycleOwner, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    public LifecycleRegistry lifecycleRegistry;
    public Preview preview;
    public TextureView textureView;
    public EventChannel.EventSink eventSink = null;
    public boolean torchOn = false;
    private EventChannel eventChannel;
    private MethodChannel methodCallChannel;

    public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
        public MultiFormatReader reader = new MultiFormatReader();

        @Override
        public void analyze(ImageProxy image, int rotationDegrees) {
        }
    }

    public CameraPreviewView(Context context, BinaryMessenger messenger, int id, Object creationParams) {
        // Throws if creationParams is not a Map; a missing key yields null, which compares unequal
        // to TRUE and gives false.
        boolean startScan = (Boolean) ((Map) creationParams).get(StringTable.a(9215)) == Boolean.TRUE;

        this.torchOn = startScan;
        String channelPrefix = StringTable.a(9216);
        // Prefix, view id and suffix give each view its own channel names.
        EventChannel methodChannel = new EventChannel(messenger, channelPrefix + id + StringTable.a(9217));
        methodChannel.setStreamHandler(this);
        this.eventChannel = methodChannel;

        this.methodCallChannel = new MethodChannel(messenger, channelPrefix + id + StringTable.a(9218));
        this.methodCallChannel.setMethodCallHandler(this);

        this.textureView = new TextureView(context);
        // The view is its own LifecycleOwner, so CameraX starts and stops the bound use cases as
        // this registry moves between states.
        this.lifecycleRegistry = new LifecycleRegistry(this);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringTable.a(9219));
        // Full display size in pixels becomes the preview's target resolution and aspect ratio.
        wm.getDefaultDisplay().getMetrics(metrics);

        new StringBuilder().append(StringTable.a(9220)).append(metrics.toString());

        // The preview is kept in a field because the torch method calls act on it after binding.
        CameraX.bindToLifecycle(this, this.preview = createPreview(metrics.widthPixels, metrics.heightPixels), createImageAnalysis());
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object arguments) {
        // Cleared on cancel, so any code sending events must check for null first.
        this.eventSink = null;
    }

    public final UseCase createImageAnalysis() {
        // Latest-image mode drops frames that arrive while the analyzer is still busy, which keeps
        // analysis from lagging behind the camera.
        ImageAnalysisConfig imageAnalysisConfig = new ImageAnalysisConfig.Builder().setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE).build();
        ImageAnalysis imageAnalysis = new ImageAnalysis(imageAnalysisConfig);
        imageAnalysis.setAnalyzer(new BarcodeAnalyzer());
        return imageAnalysis;
    }

    public final Preview createPreview(int width, int height) {
        // Width and height are joined into a ratio string, e.g. 1080 and 2340 give 1080 over 2340;
        // parseRational throws if the string is malformed.
        PreviewConfig previewConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(Rational.parseRational(width + StringTable.a(9221) + height))
                .setTargetResolution(new Size(width, height))
                .build();
        Preview p = new Preview(previewConfig);
        p.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput previewOutputX) {
            }
        });
        return p;
    }

    @Override
    public void dispose() {
        // Marking the lifecycle destroyed stops the camera; unbindAll then removes every use case
        // bound through CameraX in the process, not only this view's.
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        CameraX.unbindAll();
        this.eventChannel.setStreamHandler(null);
        this.methodCallChannel.setMethodCallHandler(null);
    }

    @Override
    public Lifecycle getLifecycle() {
        new StringBuilder().append(StringTable.a(9222)).append(this.lifecycleRegistry.getCurrentState().name());
        return this.lifecycleRegistry;
    }

    @Override
    public View getView() {
        Lifecycle.State state = this.lifecycleRegistry.getCurrentState();
        Lifecycle.State state2 = Lifecycle.State.RESUMED;
        // The first getView call moves the lifecycle from its initial state to resumed, which is
        // what starts the preview.
        if (state != state2) {
            this.lifecycleRegistry.setCurrentState(state2);
        }
        return this.textureView;
    }

    public long timestamp = 0;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String str = call.method;
        if (str.equals(StringTable.a(9226))) {
            this.torchOn = true;
            result.success(null);
        } else if (str.equals(StringTable.a(9224))) {
            // A missing or false argument turns the torch off.
            Boolean enable = (Boolean) call.argument(StringTable.a(9227));
            Preview currentPreview = preview;
            currentPreview.enableTorch(enable == Boolean.TRUE);
            result.success(Boolean.TRUE);
        } else if (str.equals(StringTable.a(9225))) {
            // Reports the torch state as the preview holds it, not the torchOn field.
            result.success(preview.isTorchOn());
        } else if (str.equals(StringTable.a(9223))) {
            this.torchOn = false;
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
