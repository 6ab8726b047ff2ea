package com.microblink.secured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.passport.PassportRecognizer;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.hardware.orientation.OrientationChangeListener;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.OrientationAllowedListener;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;

import com.microblink.hardware.accelerometer.Accelerometer;
import com.microblink.hardware.camera.CameraSpec;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.secured.PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.CameraFrame;
import com.microblink.util.TaskExecutor;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.shadows.ShadowSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera stack of the scanning UI: the camera-hosting {@link RecognizerRunnerView}, and the
 * camera controllers and helpers behind it on Robolectric's camera shadows. The native
 * recognizer engine is the sandbox's: com.microblink is instrumented, so its native methods
 * return empty values (the licence is never accepted).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.microblink"})
public class CameraControllerTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private final List<RecognitionSuccessType> results = new ArrayList<>();

    private final BaseCameraEventsListener cameraEvents = new BaseCameraEventsListener() {
        @Override
        public void onCameraPreviewStarted() {
            events.add("started");
        }

        @Override
        public void onCameraPreviewStopped() {
            events.add("stopped");
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            errors.add(throwable);
        }

        @Override
        public void onAutofocusFailed() {
            events.add("focus failed");
        }

        @Override
        public void onAutofocusStarted(@Nullable Rect[] areas) {
            events.add("focus started");
        }

        @Override
        public void onAutofocusStopped(@Nullable Rect[] areas) {
            events.add("focus stopped");
        }
    };

    @Before
    public void setUp() {
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private RecognizerRunnerView newView() {
        RecognizerRunnerView view = new RecognizerRunnerView(activity);
        view.setRecognizerBundle(new RecognizerBundle(new PassportRecognizer()));
        view.setScanResultListener(new ScanResultListener() {
            @Override
            public void onScanningDone(@NonNull RecognitionSuccessType type) {
                results.add(type);
            }
        });
        view.setCameraEventsListener(cameraEvents);
        activity.setContentView(view);
        return view;
    }

    private static TextureView previewOf(RecognizerRunnerView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextureView) {
                return (TextureView) child;
            }
        }
        throw new AssertionError("no preview view");
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    // The camera-hosting view asks CameraSelector2 for the camera; the choice reads the
    // device profiles, whose asset is named by a hidden string (37957), so the view reports that
    // error before the recognizers' licence refusal, opens no camera and installs no preview;
    // torch and stills need an open camera.
    @Test
    public void viewAsksTheSelectorForTheCameraAndStopsAtTheDeviceProfiles() {
        RecognizerRunnerView view = newView();
        view.create();
        view.start();
        view.resume();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getCause() instanceof java.io.IOException);
        assertTrue(java.util.Arrays.stream(errors.get(0).getStackTrace())
                .anyMatch(e -> e.getClassName().equals(CameraSelector2.class.getName())));
        assertNull(ReflectionHelpers.getField(view, "mCamera"));
        assertNull(previewOf(view).getSurfaceTextureListener());
        idle();
        // then the engine refuses to start without a licence
        assertEquals(2, errors.size());
        assertTrue(events.isEmpty());
        assertTrue(results.isEmpty());

        final List<Boolean> torch = new ArrayList<>();
        view.setTorchState(true, torch::add);
        assertEquals(java.util.Collections.singletonList(false), torch);
        assertFalse(view.isCameraTorchSupported());
        view.captureHighResImage(image -> events.add("still"));
        assertEquals(3, errors.size());

        view.pause();
        view.stop();
        view.destroy();
        assertEquals(RecognizerRunnerView.State.DESTROYED, view.getState());
        assertTrue(events.isEmpty());
    }

    // The lifecycle runs in order only, and a view needs its bundle and result listener first.
    // A frame the controller hands over goes back to the camera: at once while scanning is
    // paused, after the recognizers' turn otherwise.
    @Test
    public void viewLifecycleRunsInOrderOnly() {
        RecognizerRunnerView bare = new RecognizerRunnerView(activity);
        assertThrows(NullPointerException.class, bare::create);
        RecognizerRunnerView view = newView();
        assertThrows(IllegalStateException.class, view::start);
        view.create();
        assertThrows(IllegalStateException.class, view::resume);
        assertThrows(IllegalStateException.class, view::create);
        view.start();
        assertThrows(IllegalStateException.class, view::destroy);
        view.resume();
        assertEquals(RecognizerRunnerView.State.RESUMED, view.getState());
        idle();

        com.microblink.hardware.camera.CameraDelegate delegate = ReflectionHelpers.getField(view, "mCameraDelegate");
        final List<String> recycled = new ArrayList<>();
        view.pauseScanning();
        assertFalse(delegate.isAccepting());
        delegate.onCameraFrame(frame(recycled));
        assertEquals(1, recycled.size());
        view.resumeScanning(true);
        assertTrue(delegate.isActive());
        delegate.onCameraFrame(frame(recycled));
        assertEquals(1, recycled.size());
        idle();
        assertEquals(2, recycled.size());
    }

    private static PreviewFrame frame(final List<String> recycled) {
        return new PreviewFrame() {
            @Override public double getSharpness() { return -1; }
            @Override public long getTimestamp() { return 0; }
            @Override public long getFrameNumber() { return 0; }
            @Override public void release() { }
            @Override public boolean setLocked(long id) { return true; }
            @Override public boolean isLocked() { return false; }
            @Override public void clearMetadata() { }
            @Override public void recycle() { recycled.add("recycled"); }
            @Override public void setOrientation(@NonNull Orientation deviceOrientation) { }
            @Override public void setRegionOfInterest(@NonNull RectF roi) { }
        };
    }

    // Torch on camera2: the callback learns the outcome from the capture results' flash state.
    @Test
    public void flashControllerResolvesTheTorchCallbackFromCaptureResults() {
        FlashController flash = new FlashController();
        android.hardware.camera2.CameraCharacteristics noFlashInfo = ShadowCameraCharacteristics.newCameraCharacteristics();
        assertThrows(RuntimeException.class, () -> flash.readFlashInfo(noFlashInfo));
        android.hardware.camera2.CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        flash.readFlashInfo(ch);
        assertTrue(flash.isFlashAvailable());

        final List<Boolean> outcomes = new ArrayList<>();
        SuccessCallback callback = new SuccessCallback() {
            @Override
            public void onOperationDone(boolean success) {
                outcomes.add(success);
            }
        };
        // on: READY frames don't resolve it, a FIRED frame does
        flash.armCallback(true, callback);
        flash.onCaptureResult(result(android.hardware.camera2.CaptureResult.FLASH_STATE_READY));
        assertTrue(outcomes.isEmpty());
        flash.onCaptureResult(result(android.hardware.camera2.CaptureResult.FLASH_STATE_FIRED));
        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0));
        // no callback armed: nothing happens
        flash.onCaptureResult(result(android.hardware.camera2.CaptureResult.FLASH_STATE_FIRED));
        assertEquals(1, outcomes.size());
        // off: a READY frame resolves it
        flash.armCallback(false, callback);
        flash.onCaptureResult(result(android.hardware.camera2.CaptureResult.FLASH_STATE_READY));
        assertEquals(2, outcomes.size());
        assertTrue(outcomes.get(1));
        // on, but the flash never fires: the 31st frame gives up
        flash.armCallback(true, callback);
        for (int i = 0; i < 30; i++) {
            flash.onCaptureResult(result(android.hardware.camera2.CaptureResult.FLASH_STATE_READY));
        }
        assertEquals(2, outcomes.size());
        flash.onCaptureResult(result(android.hardware.camera2.CaptureResult.FLASH_STATE_READY));
        assertEquals(3, outcomes.size());
        assertFalse(outcomes.get(2));
    }

    private static android.hardware.camera2.TotalCaptureResult result(int flashState) {
        return TotalCaptureResultBuilder.newBuilder()
                .set(android.hardware.camera2.CaptureResult.FLASH_STATE, flashState)
                .build();
    }

    // Metering on camera2 needs the sensor's array size, region counts and digital zoom.
    @Test
    public void meteringControllerNeedsTheSensorCharacteristics() {
        CameraMeteringController metering = new CameraMeteringController(null);
        android.hardware.camera2.CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        assertThrows(RuntimeException.class, () -> metering.readCharacteristics(ch));
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        assertThrows(RuntimeException.class, () -> metering.readCharacteristics(ch));
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0);
        assertThrows(RuntimeException.class, () -> metering.readCharacteristics(ch));
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        metering.readCharacteristics(ch);
        // before a zoom sets the crop region no metering area is recorded
        metering.applyMeteringAreas(null, new Rect[]{new Rect(-500, -500, 500, 500)});
        assertNull(metering.getMeteringAreas());
    }

    // Focus on camera2: the capture results' AF states become started/stopped/failed events, once
    // per transition; a finished scan counts only when not cancelled.
    @Test
    public void camera2AutofocusReportsTransitionsOnce() {
        android.hardware.camera2.CameraCharacteristics fixed = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(fixed).set(android.hardware.camera2.CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f);
        Camera2AutofocusController focus = new Camera2AutofocusController();
        focus.initCharacteristics(fixed, null);
        assertFalse(focus.supportsAutoFocus());
        android.hardware.camera2.CameraCharacteristics unknown = ShadowCameraCharacteristics.newCameraCharacteristics();
        focus.initCharacteristics(unknown, null);
        assertTrue(focus.supportsAutoFocus());

        CameraMeteringController metering = new CameraMeteringController(null);
        focus.reset();
        assertFalse(focus.onCaptureResult(afResult(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN), cameraEvents, metering));
        assertFalse(focus.onCaptureResult(afResult(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN), cameraEvents, metering));
        assertEquals(1, events.size());
        assertEquals("focus started", events.get(0));
        // cancelled (the state after reset): focused is reported, but the scan doesn't count
        assertFalse(focus.onCaptureResult(afResult(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED), cameraEvents, metering));
        assertEquals("focus stopped", events.get(1));
        assertTrue(focus.isFocusing());

        focus.setCancelled(false);
        focus.onCaptureResult(afResult(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN), cameraEvents, metering);
        assertTrue(focus.onCaptureResult(afResult(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED), cameraEvents, metering));
        assertEquals(5, events.size());
        assertEquals("focus failed", events.get(4));
        assertFalse(focus.isFocusing());
        // a result without an AF state changes nothing
        assertFalse(focus.onCaptureResult(TotalCaptureResultBuilder.newBuilder().build(), cameraEvents, metering));
        assertEquals(5, events.size());
    }

    // Size selection: the max-available preset takes the largest preview size whose width is a
    // multiple of 4; when no width is, there is no size.
    @Test
    public void videoResolutionSelectorTakesTheLargestUsableSize() {
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        ShadowCamera.ShadowParameters shadowParams = Shadow.extract(params);
        shadowParams.initSupportedPreviewSizes();
        shadowParams.addSupportedPreviewSize(640, 480);
        shadowParams.addSupportedPreviewSize(1282, 1080);
        shadowParams.addSupportedPreviewSize(1280, 720);
        camera.setParameters(params);
        VideoResolutionSelector selector = new VideoResolutionSelector(camera, 320 * 720, activity,
                VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE);
        Camera.Size size = selector.findSize(0, 0, CameraType.CAMERA_BACKFACE);
        assertEquals(1280, size.width);
        assertEquals(720, size.height);

        shadowParams.initSupportedPreviewSizes();
        shadowParams.addSupportedPreviewSize(1282, 1080);
        camera.setParameters(params);
        VideoResolutionSelector oddWidths = new VideoResolutionSelector(camera, 320 * 720, activity,
                VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE);
        assertNull(oddWidths.findSize(0, 0, CameraType.CAMERA_BACKFACE));
        camera.release();
    }

    // Camera choice: the Camera2 hardware-level and autofocus checks look the camera service up
    // under a hidden name; without it Camera2 is never reported supported and no autofocus is
    // claimed, even for a FULL-level back camera with a focusing lens.
    @Test
    public void camera2ChecksWithoutTheCameraServiceSayUnsupported() throws Exception {
        android.hardware.camera2.CameraCharacteristics full = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(full).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING,
                android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        Shadows.shadowOf(full).set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Shadows.shadowOf(full).set(android.hardware.camera2.CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        android.hardware.camera2.CameraManager manager =
                activity.getSystemService(android.hardware.camera2.CameraManager.class);
        Shadows.shadowOf(manager).addCamera("0", full);
        assertFalse(CameraUtils.isHardwareLevelSupported(activity, CameraType.CAMERA_BACKFACE));
        assertFalse(CameraUtils.hasAutoFocus(activity, CameraType.CAMERA_BACKFACE));
    }

    private static android.hardware.camera2.CameraCharacteristics streams(android.util.Size[] yuv, android.util.Size[] jpeg) {
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (android.util.Size size : yuv) {
            map.addOutputSize(ImageFormat.YUV_420_888, size);
        }
        for (android.util.Size size : jpeg) {
            // the map is built from HAL formats: JPEG is stored as BLOB (0x21)
            map.addOutputSize(0x21, size);
        }
        android.hardware.camera2.CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return ch;
    }

    // Camera2 frames: the size chooser picks the video size, the image reader hands each camera
    // image to the frame listener as a frame on the camera thread, and a recycled frame gives its
    // image back; a reader released while a frame is out closes only when that frame comes back.
    @Test
    public void camera2ReaderHandsImagesOutAsFramesAndClosesWhenAllAreBack() {
        CameraCapabilities caps = new CameraCapabilities();
        caps.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE);
        Camera2SizeChooser chooser = new Camera2SizeChooser(null);
        chooser.configure(streams(
                new android.util.Size[]{new android.util.Size(640, 480), new android.util.Size(1920, 1080)},
                new android.util.Size[]{new android.util.Size(4000, 3000)}), caps);
        assertEquals(new android.util.Size(1920, 1080), chooser.getVideoSize());
        assertEquals(1920, chooser.getVideoResolution().getWidth());
        assertEquals(ImageFormat.JPEG, chooser.getSelectedFormat());
        assertEquals(new android.util.Size(4000, 3000), chooser.getPreviewSize());

        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        com.microblink.util.TaskExecutor cameraThread = new com.microblink.util.TaskExecutor() {
            @Override
            public void post(@NonNull Runnable runnable) {
                handler.post(runnable);
            }

            @Override
            public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
                handler.postDelayed(runnable, delayMillis);
            }

            @Override
            public android.os.Handler getHandler() {
                return handler;
            }
        };
        final List<PreviewFrame> frames = new ArrayList<>();
        final boolean[] running = {true};
        Camera2ImageReader.FrameListener listener = new Camera2ImageReader.FrameListener() {
            @Override
            public void onFrame(PreviewFrame frame) {
                frames.add(frame);
            }

            @Override
            public boolean isRunning() {
                return running[0];
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void reset() {
                events.add("reset");
            }
        };
        Camera2ImageReader reader = new Camera2ImageReader(cameraThread, listener);
        reader.configureForPreview(chooser, 2,
                new ReaderConfig(Orientation.ORIENTATION_PORTRAIT, new RectF(0f, 0f, 1f, 1f)));
        android.view.Surface surface = reader.getSurface();
        assertNotNull(surface);

        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames.size());
        assertEquals(0, frames.get(0).getFrameNumber());
        assertEquals(1, Camera2ImageReader.getPendingCount(reader).get());

        // a frame out keeps the released reader open; its return closes it
        reader.release();
        assertNotNull(reader.getSurface());
        frames.get(0).recycle();
        assertEquals(0, Camera2ImageReader.getPendingCount(reader).get());
        assertNull(reader.getSurface());
        assertTrue(events.isEmpty());
    }

    // While the frame listener is not running, images go straight back and the listener is reset.
    @Test
    public void camera2ReaderGivesImagesBackWhileTheListenerIsIdle() {
        CameraCapabilities caps = new CameraCapabilities();
        caps.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE);
        Camera2SizeChooser chooser = new Camera2SizeChooser(null);
        // without YUV output there is no video size
        assertThrows(RuntimeException.class, () -> chooser.configure(streams(
                new android.util.Size[0], new android.util.Size[]{new android.util.Size(4000, 3000)}), caps));
        assertNull(chooser.getVideoResolution());
        chooser.configure(streams(new android.util.Size[]{new android.util.Size(1280, 720)},
                new android.util.Size[]{new android.util.Size(640, 480)}), caps);
        assertEquals(ImageFormat.YUV_420_888, chooser.getSelectedFormat());

        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final List<PreviewFrame> frames = new ArrayList<>();
        Camera2ImageReader reader = new Camera2ImageReader(new com.microblink.util.TaskExecutor() {
            @Override
            public void post(@NonNull Runnable runnable) {
                handler.post(runnable);
            }

            @Override
            public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
                handler.postDelayed(runnable, delayMillis);
            }

            @Override
            public android.os.Handler getHandler() {
                return handler;
            }
        }, new Camera2ImageReader.FrameListener() {
            @Override
            public void onFrame(PreviewFrame frame) {
                frames.add(frame);
            }

            @Override
            public boolean isRunning() {
                return false;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void reset() {
                events.add("reset");
            }
        });
        reader.configureForPreview(chooser, 2, null);
        android.view.Surface surface = reader.getSurface();
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frames.isEmpty());
        assertEquals(0, Camera2ImageReader.getPendingCount(reader).get());
        assertEquals(1, events.size());
        reader.release();
        assertNull(reader.getSurface());
    }

    // Quad overlay: the transformed quad is drawn as the outline of the box spanned by its sorted
    // upper-left and lower-right corners, whatever order the corners came in.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quadOverlayDrawsTheBoxOfTheTransformedSortedQuad() {
        QuadOverlayRenderer renderer = new QuadOverlayRenderer(new com.microblink.geometry.quadTransform.IQuadTransformer() {
            @NonNull
            @Override
            public com.microblink.geometry.Quadrilateral transformQuad(@NonNull com.microblink.geometry.Quadrilateral quad) {
                com.microblink.geometry.Point shift = new com.microblink.geometry.Point(10f, 10f);
                return new com.microblink.geometry.Quadrilateral(quad.getUpperLeft().operatorPlus(shift),
                        quad.getUpperRight().operatorPlus(shift), quad.getLowerLeft().operatorPlus(shift),
                        quad.getLowerRight().operatorPlus(shift));
            }
        }, activity);
        com.microblink.geometry.Quadrilateral scrambled = new com.microblink.geometry.Quadrilateral(
                new com.microblink.geometry.Point(150f, 150f), new com.microblink.geometry.Point(30f, 140f),
                new com.microblink.geometry.Point(140f, 50f), new com.microblink.geometry.Point(40f, 40f));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        renderer.drawQuad(scrambled, new android.graphics.Canvas(bitmap));
        assertEquals(android.graphics.Color.WHITE, bitmap.getPixel(105, 50));
        assertEquals(android.graphics.Color.WHITE, bitmap.getPixel(160, 105));
        assertEquals(0, bitmap.getPixel(105, 105));
        assertEquals(0, bitmap.getPixel(105, 40));
        assertEquals(0, bitmap.getPixel(105, 170));
    }

    // Preview view: with no preview size yet the view takes the whole requested size; an overlay
    // rectangle in camera coordinates maps to view pixels for the host orientation, and a tap maps
    // back to camera coordinates for the listener, only while one is set.
    @Test
    public void cameraTextureViewMapsRectanglesAndTapsBetweenCameraAndView() {
        com.microblink.view.surface.CameraTextureView view = new com.microblink.view.surface.CameraTextureView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        assertEquals(1000, view.getVisibleWidth());
        assertEquals(2000, view.getVisibleHeight());
        // in a portrait host the camera frame's x runs down the view
        view.setHostActivityOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(new Rect(400, 200, 800, 1000), view.convertRectangleToActualRect(new RectF(0.1f, 0.2f, 0.5f, 0.6f)));

        final List<float[]> taps = new ArrayList<>();
        view.setCameraViewEventListener(new com.microblink.view.surface.CameraViewEventListener() {
            @Override
            public void onCameraPinchEvent(float scaleFactor) {
                events.add("pinch");
            }

            @Override
            public void onCameraTapEvent(float x, float y) {
                taps.add(new float[]{x, y});
            }
        });
        assertTrue(tap(view, 600f, 600f));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, taps.size());
        assertEquals(0.3f, taps.get(0)[0], 1e-4f);
        assertEquals(0.4f, taps.get(0)[1], 1e-4f);

        view.dispose();
        assertFalse(tap(view, 600f, 600f));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, taps.size());
    }

    private static boolean tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        boolean down = view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        boolean up = view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return down || up;
    }

    // Camera1 size selector factory: each missing argument is refused; with all of them it needs
    // the device profiles, whose asset name is hidden, so it stops there.
    @Test
    public void previewFactoryRefusesMissingArgumentsAndNeedsTheProfiles() {
        Camera camera = Camera.open(0);
        CameraPreviewFactory factory = new CameraPreviewFactory();
        CameraCapabilities caps = new CameraCapabilities();
        assertThrows(NullPointerException.class, () -> factory.createPreview(null, camera, caps));
        assertThrows(NullPointerException.class, () -> factory.createPreview(activity, null, caps));
        assertThrows(NullPointerException.class, () -> factory.createPreview(activity, camera, null));
        assertThrows(RuntimeException.class, () -> factory.createPreview(activity, camera, caps));
        camera.release();
    }

    private static android.hardware.camera2.TotalCaptureResult afResult(int afState) {
        return TotalCaptureResultBuilder.newBuilder()
                .set(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE, afState)
                .build();
    }

    // Orientation: a new host orientation reaches the orientation listeners only when allowed.
    @Test
    public void viewFollowsAllowedOrientations() {
        RecognizerRunnerView view = newView();
        final List<Orientation> orientations = new ArrayList<>();
        final boolean[] allowed = {false};
        view.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(@NonNull Orientation orientation) {
                return allowed[0];
            }
        });
        view.addOrientationChangeListener(new OrientationChangeListener() {
            @Override
            public void onOrientationChange(@NonNull Orientation orientation) {
                orientations.add(orientation);
            }
        });
        view.create();
        assertEquals(Orientation.ORIENTATION_PORTRAIT, view.getCurrentOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        view.changeConfiguration(activity.getResources().getConfiguration());
        assertTrue(orientations.isEmpty());
        assertEquals(Orientation.ORIENTATION_PORTRAIT, view.getCurrentOrientation());
        allowed[0] = true;
        view.changeConfiguration(activity.getResources().getConfiguration());
        assertEquals(1, orientations.size());
        assertTrue(orientations.get(0).isHorizontal());
    }

    // Camera1 focus: the autofocus controller needs loaded device profiles, whose asset name is
    // hidden, so it stops there. The retrying controller asks the camera for one autofocus at a
    // time, and a scheduled retry asks again only once its delay has passed and while not disposed.
    @Test
    public void camera1AutofocusNeedsTheProfilesAndRetriesAfterItsDelay() {
        assertThrows(RuntimeException.class, () -> new AutofocusController(cameraEvents,
                com.microblink.hardware.HardwareProfiles.getInstance(activity), true));

        Camera camera = Camera.open(0);
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        // without profiles a focus result can't be judged, so no result is delivered here
        Camera1AutofocusController focus = new Camera1AutofocusController(cameraEvents, null, handler);
        focus.startFocus(false);
        assertTrue(events.isEmpty());
        focus.setCamera(camera);
        focus.startFocus(false);
        assertEquals(1, events.size());
        assertEquals("focus started", events.get(0));
        assertTrue(Shadows.shadowOf(camera).hasRequestedAutoFocus());
        assertTrue(focus.isFocusInProgress());
        // one autofocus at a time
        focus.startFocus(true);
        assertEquals(1, events.size());
        focus.cancelFocus();
        assertFalse(focus.isFocusInProgress());

        Camera1AutofocusController.scheduleRetry(focus, 500);
        assertTrue(Camera1AutofocusController.isFocusing(focus));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(499));
        assertEquals(1, events.size());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
        assertEquals(2, events.size());
        assertTrue(focus.isFocusInProgress());

        // a retry scheduled before dispose never runs
        focus.cancelFocus();
        Camera1AutofocusController.scheduleRetry(focus, 500);
        focus.dispose();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, events.size());
        assertFalse(Camera1AutofocusController.isFocusing(focus));
        camera.release();
    }

    // Camera1 controller: it is built from the device profiles, whose asset name is
    // hidden, so the path stops in the constructor before any camera is touched.
    @Test
    public void camera1ControllerStopsAtTheDeviceProfiles() {
        Accelerometer accelerometer = new Accelerometer(activity, 2f);
        CameraSpec spec = new CameraSpec() {
            @Override
            public boolean isAccepting() {
                return true;
            }

            @Override
            public void onFrame(@NonNull Camera1PreviewFrame frame) {
                events.add("frame");
            }

            @Override
            public void notifyFrame(@NonNull CameraFrame frame) {
                events.add("picture");
            }

            @Override
            public void notifyFrame(@NonNull PreviewFrame frame) {
                events.add("frame");
            }

            @Override
            public void onAutofocusFailed() {
            }

            @Override
            public void onAutofocusStarted(@Nullable Rect[] areas) {
            }

            @Override
            public void onAutofocusStopped(@Nullable Rect[] areas) {
            }
        };
        RuntimeException stop = assertThrows(RuntimeException.class, () -> new CameraController(activity,
                accelerometer, new CameraPreviewFactory(), spec, new CameraCapabilities()));
        assertTrue(stop.getCause() instanceof java.io.IOException);
        assertTrue(events.isEmpty());
    }

    // Camera1 preview surface: a holder counts only once it has a size, and its destruction
    // removes the callback once; a destroyed texture releases the attached camera and the
    // surface is no longer ready.
    @Test
    public void camera1PreviewSurfaceTasksRemoveTheCallbackAndReleaseTheCamera() {
        TaskExecutor direct = new TaskExecutor() {
            @Override
            public void post(@NonNull Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
                runnable.run();
            }

            @Nullable
            @Override
            public android.os.Handler getHandler() {
                return null;
            }
        };
        CameraPreview preview = new CameraPreview(null, direct, null);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(new SurfaceView(activity)).getFakeSurfaceHolder();
        SurfaceHolder.Callback callback = preview.getSurfaceCallback();
        holder.addCallback(callback);
        callback.surfaceCreated(holder);
        assertEquals(holder, CameraPreview.getSurfaceHolder(preview));
        assertFalse(preview.isSurfaceReady());
        callback.surfaceDestroyed(holder);
        assertFalse(holder.getCallbacks().contains(callback));
        assertNull(CameraPreview.getSurfaceHolder(preview));
        new SurfaceCallbackRemover(preview, callback).run();

        SurfaceTexture texture = new SurfaceTexture(0);
        CameraPreview.setSurfaceTexture(preview, texture);
        assertTrue(preview.isSurfaceReady());
        Camera camera = Camera.open(0);
        preview.attachCamera(camera);
        preview.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        assertTrue(Shadows.shadowOf(camera).isReleased());
        assertFalse(preview.isSurfaceReady());
    }

    // Camera2: a texture arriving at the preview view starts the open on the camera thread. The
    // open picks the camera, then sizes the streams from the device profiles, whose asset is named
    // by a hidden string (37957), so here it stops: the controller closes and the listener hears
    // the error; afterwards the closing controller ignores new textures.
    @Test
    public void camera2OpenStopsAtTheDeviceProfilesAndReportsTheError() throws Exception {
        addCamera2("0", new android.util.Size(640, 480));
        Camera2Controller controller = new Camera2Controller(activity, null, null, new CameraCapabilities(), null, errors::add);
        com.microblink.view.surface.CameraTextureView view = new com.microblink.view.surface.CameraTextureView(activity);
        view.installCallback(controller);
        TextureView.SurfaceTextureListener textures = view.getSurfaceTextureListener();

        textures.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        idleCamera2(controller);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getCause() instanceof java.io.IOException);
        assertTrue(Camera2Controller.getClosingFlag(controller).get());
        assertNull(Camera2Controller.getCameraDevice(controller));

        textures.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        idleCamera2(controller);
        assertEquals(1, errors.size());
    }

    // Camera2 open -> session -> frames, from the opened device on: with the streams sized as the
    // open would size them, the device callback starts a capture session on the texture and the
    // image reader, the configured session makes the controller ready, and each camera image
    // reaches the camera's user as a frame; close shuts the device.
    @Test
    public void camera2SessionOnTheOpenedDeviceHandsFramesToTheCamera() throws Exception {
        android.hardware.camera2.CameraManager manager = addCamera2("0", new android.util.Size(640, 480));
        final List<PreviewFrame> frames = new ArrayList<>();
        com.microblink.hardware.camera.CameraFrameListener user = new com.microblink.hardware.camera.CameraFrameListener() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onCameraFrame(PreviewFrame frame) {
                frames.add(frame);
            }
        };
        CameraCapabilities caps = new CameraCapabilities();
        caps.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE);
        Camera2Controller controller = new Camera2Controller(activity, null, user, caps, cameraEvents, errors::add);
        Camera2SizeChooser chooser = new Camera2SizeChooser(null);
        chooser.configure(manager.getCameraCharacteristics("0"), caps);
        controller.previewSurface.configure(chooser.getVideoResolution(), Camera2Controller.getBackgroundThread(controller));
        controller.imageReader.configureForPreview(chooser, 2,
                new ReaderConfig(Orientation.ORIENTATION_PORTRAIT, new RectF(0f, 0f, 1f, 1f)));
        CameraPreviewSurface.setSurfaceTexture(controller.previewSurface, new SurfaceTexture(0));

        manager.openCamera("0", new CameraStateCallback(controller), Camera2Controller.getBackgroundThread(controller).getHandler());
        idleCamera2(controller);
        idleCamera2(controller);
        assertTrue(errors.isEmpty());
        assertEquals(Camera2Controller.SessionState.ACTIVE, Camera2Controller.getState(controller));
        assertNotNull(Camera2Controller.getCaptureSession(controller));
        assertTrue(Camera2Controller.isReady(controller));

        android.view.Surface images = controller.imageReader.getSurface();
        images.unlockCanvasAndPost(images.lockCanvas(null));
        idleCamera2(controller);
        assertEquals(1, frames.size());
        frames.get(0).recycle();

        // an autofocus scan marks the frames unfocused until a capture result reports focus
        Camera2Controller.getBackgroundThread(controller).post(new AutofocusTrigger(controller));
        idleCamera2(controller);
        assertFalse(Camera2Controller.getSession(controller).isReady());
        assertTrue(events.isEmpty());

        controller.close();
        assertNull(Camera2Controller.getCameraDevice(controller));
        assertFalse(Camera2Controller.isReady(controller));
    }

    // A close asked for while the camera is still opening is kept: the opened device is closed
    // at once and no session starts.
    @Test
    public void camera2CloseWhileOpeningClosesTheDeviceWhenItArrives() throws Exception {
        android.hardware.camera2.CameraManager manager = addCamera2("0", new android.util.Size(640, 480));
        Camera2Controller controller = new Camera2Controller(activity, null, null, new CameraCapabilities(), null, errors::add);
        Camera2Controller.setOpening(controller, true);
        controller.close();
        assertEquals(Camera2Controller.SessionState.NEEDS_CLOSING, Camera2Controller.getState(controller));

        manager.openCamera("0", new CameraStateCallback(controller), Camera2Controller.getBackgroundThread(controller).getHandler());
        idleCamera2(controller);
        assertNull(Camera2Controller.getCameraDevice(controller));
        assertNull(Camera2Controller.getCaptureSession(controller));
        assertEquals(Camera2Controller.SessionState.IDLE, Camera2Controller.getState(controller));
        assertTrue(errors.isEmpty());
    }

    // A closed camera2 controller lets its background thread go.
    @Test
    public void camera2CloseStopsTheBackgroundThread() throws Exception {
        Camera2Controller controller = new Camera2Controller(activity, null, null, new CameraCapabilities(), null, errors::add);
        Thread thread = com.microblink.util.CameraHandlerThread.getHandlerThread(Camera2Controller.getBackgroundThread(controller));
        controller.close();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    // The camera2 open picks the camera of the asked type: a front camera asked for is the one
    // whose focus modes are read, before the open stops at the device profiles.
    @Test
    public void camera2OpenPicksTheAskedCameraType() throws Exception {
        android.hardware.camera2.CameraManager manager = addCamera2("0", new android.util.Size(640, 480));
        android.hardware.camera2.CameraCharacteristics front = streams(new android.util.Size[]{new android.util.Size(640, 480)}, new android.util.Size[0]);
        Shadows.shadowOf(front).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING,
                android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT);
        Shadows.shadowOf(front).set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 270);
        Shadows.shadowOf(front).set(android.hardware.camera2.CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                new int[]{android.hardware.camera2.CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        Shadows.shadowOf(manager).addCamera("1", front);
        CameraCapabilities caps = new CameraCapabilities();
        caps.setCameraType(CameraType.CAMERA_FRONTFACE);
        Camera2Controller controller = new Camera2Controller(activity, null, null, caps, null, errors::add);
        Camera2Controller.startCamera(controller);
        idleCamera2(controller);
        assertEquals(1, errors.size());
        assertTrue(caps.supportsContinuousFocus());
    }

    private android.hardware.camera2.CameraManager addCamera2(String id, android.util.Size size) {
        android.hardware.camera2.CameraCharacteristics ch = streams(new android.util.Size[]{size}, new android.util.Size[]{size});
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING,
                android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        android.hardware.camera2.CameraManager manager =
                activity.getSystemService(android.hardware.camera2.CameraManager.class);
        Shadows.shadowOf(manager).addCamera(id, ch);
        return manager;
    }

    private static void idleCamera2(Camera2Controller controller) {
        Looper looper = com.microblink.util.CameraHandlerThread.getHandlerThread(
                Camera2Controller.getBackgroundThread(controller)).getLooper();
        idleUnlessClosed(looper);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        idleUnlessClosed(looper);
    }

    // a done close stops the controller's thread, maybe while the idle is asked for
    private static void idleUnlessClosed(Looper looper) {
        try {
            Shadows.shadowOf(looper).idle();
        } catch (IllegalStateException stopped) {
            // the looper has quit
        }
    }
}
