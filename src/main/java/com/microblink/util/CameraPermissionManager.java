package com.microblink.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.microblink.library.R;

/**
 * Asks for the camera permission on behalf of a scan fragment. While the permission is missing it
 * shows an overlay with a button that asks again and a help button that explains how to allow
 * the camera in the settings.
 */
public class CameraPermissionManager {

    public static final int REQUEST_CODE = 69;

    @NonNull
    private final Fragment fragment;
    @Nullable
    private View view;
    @Nullable
    private View overlayView;

    public CameraPermissionManager(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Makes the overlay shown while the permission is missing, inside the given container. */
    @NonNull
    public View getAskPermissionOverlay(@NonNull ViewGroup container) {
        view = container;
        overlayView = LayoutInflater.from(container.getContext()).inflate(R.layout.mb_camera_permission_overlay, container, false);
        overlayView.findViewById(R.id.camera_ask_permission_button).setOnClickListener(new PermissionRecheckListener(this));
        overlayView.findViewById(R.id.defaultHelpButton).setOnClickListener(new PermissionHelpClickListener(this));
        return overlayView;
    }

    @SuppressWarnings("deprecation")
    public void askPermission() {
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    /** The answer to {@link #askPermission()}: hides the overlay when the camera is allowed. */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        return granted;
    }

    static View getView(@NonNull CameraPermissionManager manager) {
        return manager.view;
    }

    static View getOverlayView(@NonNull CameraPermissionManager manager) {
        return manager.overlayView;
    }

    static boolean isInstantApp(@NonNull CameraPermissionManager manager, @NonNull Context context) {
        return context.getPackageManager().isInstantApp();
    }

    static void recheckPermission(@NonNull CameraPermissionManager manager) {
        manager.askPermission();
    }
}
