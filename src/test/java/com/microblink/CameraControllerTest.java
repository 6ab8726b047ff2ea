package com.microblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.microblink.hardware.camera.CameraType;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera stack of the scanning UI: the camera-hosting {@link RecognizerRunnerView} on
 * Robolectric's camera shadows, and the camera controllers and helpers behind it. The native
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

    private static void surfaceReady(RecognizerRunnerView view) {
        TextureView preview = previewOf(view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 6: the camera-hosting view opens the back camera, starts the preview on the surface and
    // hands a preview frame to the recognizers; without an accepted licence the engine refuses and
    // the view reports the error, and no scan result arrives.
    @Test
    public void viewStartsTheCameraAndHandsFramesToTheRecognizers() {
        RecognizerRunnerView view = newView();
        view.create();
        view.start();
        view.resume();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(events.isEmpty());

        surfaceReady(view);
        assertEquals(1, events.size());
        assertEquals("started", events.get(0));
        Camera camera = cameraOf(view);
        ShadowCamera shadow = Shadows.shadowOf(camera);
        assertTrue(shadow.isPreviewing());
        assertEquals(90, shadow.getDisplayOrientation());

        shadow.invokePreviewCallback(new byte[1080 * 1920 * 3 / 2]);
        idle();
        assertEquals(1, errors.size());
        assertTrue(results.isEmpty());

        view.pause();
        assertTrue(shadow.isReleased());
        assertEquals("stopped", events.get(events.size() - 1));
        view.stop();
        view.destroy();
        assertEquals(RecognizerRunnerView.State.DESTROYED, view.getState());
    }

    private static Camera cameraOf(RecognizerRunnerView view) {
        return ReflectionHelpers.getField(view, "mCamera");
    }
}
