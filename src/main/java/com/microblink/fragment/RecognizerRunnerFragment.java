/*
 * Requires the host activity to supply a ScanningOverlay at attach time, then builds a FrameLayout
 * whose lowest child is the RecognizerRunnerView once the camera permission is present. Without
 * it, the layout shows a permission overlay, and the view is built when permission is granted.
 * Lifecycle callbacks are forwarded to the view and to the registered observers. Start, resume,
 * pause and stop reach observers only while a view exists. A splash layout sits above the view
 * until the camera reports that its preview started or that an error occurred.
 * recreateRecognizerRunnerView can replace the view at any time and brings the new one to the
 * fragment's current state.
 */
package com.microblink.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.microblink.fragment.overlay.ScanningOverlay;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.util.CameraPermissionManager;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a RecognizerRunnerView (the camera and the recognizers) under a {@link ScanningOverlay}.
 * The host activity gives the overlay through {@link ScanningOverlayBinder}; the fragment drives
 * the view through its own lifecycle, tells the registered {@link LifecycleObserver}s, shows the
 * splash screen until the camera preview runs, and asks for the camera permission first.
 */
public class RecognizerRunnerFragment extends Fragment {

    /** Implemented by the activity that hosts the fragment. */
    public interface ScanningOverlayBinder {
        @NonNull
        ScanningOverlay getScanningOverlay();
    }

    /**
     * Set in onAttach from the host activity; it gets the view-created and scan-done calls.
     */
    @Nullable
    private ScanningOverlay scanningOverlay;
    @Nullable
    private RecognizerRunnerView recognizerRunnerView;
    @Nullable
    private FrameLayout layout;
    /**
     * Non-null only while a splash is in the layout; removeSplash and onDestroyView reset it.
     */
    @Nullable
    private View splashView;
    /**
     * Zero means no splash is shown.
     */
    @LayoutRes
    private int splashScreenResourceId;
    @Nullable
    private BaseCameraEventsListener cameraEventsListener;
    /**
     * Made anew in each onCreateView, together with the layout.
     */
    @Nullable
    private CameraPermissionManager cameraPermissionManager;
    /**
     * Outlives view recreation and onDestroyView; it is emptied only in onDestroy.
     */
    @NonNull
    private final List<LifecycleObserver> lifecycleObservers = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Activity activity = requireActivity();
        // Any host that does not implement the binder is rejected at attach time with a
        // ClassCastException.
        if (!(activity instanceof ScanningOverlayBinder)) {
            throw new ClassCastException(activity.getClass().getName() + " must implement ScanningOverlayBinder");
        }
        scanningOverlay = ((ScanningOverlayBinder) activity).getScanningOverlay();
        // The overlay hears of the fragment before onCreate, so observers it registers here also
        // receive that onCreate.
        scanningOverlay.onRecognizerRunnerFragmentAttached(this, activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Iterates over a copy, so an observer that registers another during the callback does not
        // break the loop.
        for (LifecycleObserver observer : observers()) {
            observer.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh layout for each onCreateView; views added to it later go on top of the camera
        // view, which is inserted at index 0.
        layout = new FrameLayout(inflater.getContext());
        cameraPermissionManager = new CameraPermissionManager(this);
        // Without permission no view exists yet, so the onStart and onResume that follow do
        // nothing until onRequestPermissionsResult creates it.
        if (cameraPermissionManager.hasCameraPermission()) {
            createRecognizerRunnerView();
        } else {
            layout.addView(cameraPermissionManager.getAskPermissionOverlay(layout));
            cameraPermissionManager.askPermission();
        }
        return layout;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The view is built only when the manager reports the request granted, no view exists yet
        // and the layout is alive; bringViewToFragmentState then replays the start and resume
        // steps the fragment may already have passed.
        if (cameraPermissionManager != null && cameraPermissionManager.onRequestPermissionsResult(requestCode, grantResults)
                && recognizerRunnerView == null && layout != null) {
            createRecognizerRunnerView();
            bringViewToFragmentState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and stop reach observers only when a view exists, matching startView and
        // resumeView; here the view goes first and the observers after it.
        if (recognizerRunnerView != null) {
            recognizerRunnerView.pause();
            for (LifecycleObserver observer : observers()) {
                observer.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (recognizerRunnerView != null) {
            recognizerRunnerView.stop();
            for (LifecycleObserver observer : observers()) {
                observer.onStop();
            }
        }
    }

    /** The observers follow the view: while the camera permission is missing there is none. */
    private void startView() {
        // On the way up the observers are told first and the view starts after them, the reverse
        // of the order in onPause and onStop.
        if (recognizerRunnerView != null) {
            for (LifecycleObserver observer : observers()) {
                observer.onStart();
            }
            recognizerRunnerView.start();
        }
    }

    private void resumeView() {
        if (recognizerRunnerView != null) {
            for (LifecycleObserver observer : observers()) {
                observer.onResume();
            }
            recognizerRunnerView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recognizerRunnerView != null) {
            // The view dies with the fragment's view while the observers stay until onDestroy; the
            // next onCreateView builds a new view.
            recognizerRunnerView.destroy();
            recognizerRunnerView = null;
        }
        // The splash belonged to the discarded layout; clearing it lets the next
        // createRecognizerRunnerView inflate a new one.
        splashView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleObserver observer : observers()) {
            observer.onDestroy();
        }
        // Observers are dropped after they have heard onDestroy.
        lifecycleObservers.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (LifecycleObserver observer : observers()) {
            observer.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recognizerRunnerView != null) {
            // The view gets the new configuration before the observers do.
            recognizerRunnerView.changeConfiguration(newConfig);
        }
        for (LifecycleObserver observer : observers()) {
            observer.onConfigurationChanged(newConfig);
        }
    }

    @Nullable
    public RecognizerRunnerView getRecognizerRunnerView() {
        return recognizerRunnerView;
    }

    public void registerLifecycleObserver(@NonNull LifecycleObserver observer) {
        // Registering an observer that is already in the list, judged by equals, keeps one entry,
        // so it is notified once per event.
        if (!lifecycleObservers.contains(observer)) {
            lifecycleObservers.add(observer);
        }
    }

    public void setCameraEventsListener(@Nullable BaseCameraEventsListener cameraEventsListener) {
        this.cameraEventsListener = cameraEventsListener;
    }

    /** Layout shown over the camera until its preview runs (0: none). */
    public void setSplashScreenResourceId(@LayoutRes int splashScreenResourceId) {
        this.splashScreenResourceId = splashScreenResourceId;
    }

    /**
     * Drops the current view (a step that needs another camera) and makes a new one, which the
     * overlay sets up again and which is brought to the fragment's state.
     */
    public void recreateRecognizerRunnerView() {
        // Before onCreateView there is no layout to hold a view, so nothing happens.
        if (layout == null) {
            return;
        }
        if (recognizerRunnerView != null) {
            RecognizerRunnerView old = recognizerRunnerView;
            // Each check rereads the state after the step above it, so the old view goes down only
            // through the steps its current state still needs before it is removed.
            if (old.getState() == RecognizerRunnerView.State.RESUMED) {
                old.pause();
            }
            if (old.getState() == RecognizerRunnerView.State.STARTED) {
                old.stop();
            }
            if (old.getState() == RecognizerRunnerView.State.CREATED) {
                old.destroy();
            }
            layout.removeView(old);
            recognizerRunnerView = null;
        }
        createRecognizerRunnerView();
        // the observers already follow the fragment's state; only the new view is brought to it
        Lifecycle.State state = getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            // While the fragment is only CREATED, the new view stays created, and the next onStart
            // starts it through startView.
            recognizerRunnerView.start();
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            recognizerRunnerView.resume();
        }
    }

    private void createRecognizerRunnerView() {
        Context context = requireContext();
        // Every caller has made sure the layout exists before this runs.
        recognizerRunnerView = new RecognizerRunnerView(context);
        recognizerRunnerView.setScanResultListener(scanResultListener);
        recognizerRunnerView.setCameraEventsListener(cameraEvents);
        // Index 0 puts the camera view beneath everything already in the layout, such as the
        // permission overlay.
        layout.addView(recognizerRunnerView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (scanningOverlay != null) {
            // The overlay is told before create(), so it can set up the new view before the view
            // runs.
            scanningOverlay.onRecognizerRunnerViewCreated(this);
        }
        // Only one splash is ever in the layout; a recreation while one is still shown keeps it.
        if (splashScreenResourceId != 0 && splashView == null) {
            // Inflating with attachToRoot false and then adding the view gives the splash the
            // layout's parameters and puts it above the camera view.
            splashView = LayoutInflater.from(context).inflate(splashScreenResourceId, layout, false);
            layout.addView(splashView);
        }
        recognizerRunnerView.create();
    }

    /** A view made after the fragment started is started (and resumed) like the fragment. */
    private void bringViewToFragmentState() {
        // Unlike recreateRecognizerRunnerView, this goes through startView and resumeView, so the
        // observers also get the onStart and onResume they missed while no view existed.
        Lifecycle.State state = getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            startView();
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            resumeView();
        }
    }

    private void removeSplash() {
        if (splashView != null && layout != null) {
            layout.removeView(splashView);
            splashView = null;
        }
    }

    @NonNull
    private List<LifecycleObserver> observers() {
        // A snapshot, so a callback that registers an observer does not disturb the loop over
        // them.
        return new ArrayList<>(lifecycleObservers);
    }

    private final ScanResultListener scanResultListener = new ScanResultListener() {
        @Override
        public void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType) {
            // Scan results go only to the overlay, never to the camera events listener.
            if (scanningOverlay != null) {
                scanningOverlay.onScanningDone(recognitionSuccessType);
            }
        }
    };

    private final BaseCameraEventsListener cameraEvents = new BaseCameraEventsListener() {
        @Override
        public void onCameraPreviewStarted() {
            // The first preview frame ends the splash before the app's listener hears of it.
            removeSplash();
            if (cameraEventsListener != null) {
                cameraEventsListener.onCameraPreviewStarted();
            }
        }

        @Override
        public void onCameraPreviewStopped() {
            if (cameraEventsListener != null) {
                cameraEventsListener.onCameraPreviewStopped();
            }
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            // An error also removes the splash, so it is not left over the view when the preview
            // does not run.
            removeSplash();
            if (cameraEventsListener != null) {
                cameraEventsListener.onError(throwable);
            }
        }

        @Override
        public void onAutofocusFailed() {
            if (cameraEventsListener != null) {
                cameraEventsListener.onAutofocusFailed();
            }
        }

        @Override
        public void onAutofocusStarted(@Nullable Rect[] areas) {
            if (cameraEventsListener != null) {
                cameraEventsListener.onAutofocusStarted(areas);
            }
        }

        @Override
        public void onAutofocusStopped(@Nullable Rect[] areas) {
            if (cameraEventsListener != null) {
                cameraEventsListener.onAutofocusStopped(areas);
            }
        }
    };
}
