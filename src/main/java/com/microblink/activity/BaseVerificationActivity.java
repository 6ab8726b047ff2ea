package com.microblink.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.RecognizerRunnerFragment;
import com.microblink.fragment.overlay.ScanningOverlay;
import com.microblink.fragment.overlay.verification.BaseVerificationOverlayController;
import com.microblink.library.R;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.uisettings.BaseVerificationUISettings;
import com.microblink.view.recognition.ScanResultListener;

/**
 * A scan screen started with the UI settings in its Intent (UISettings.saveToIntent): it turns
 * them into overlay settings, shows the overlay over a RecognizerRunnerFragment and, when the scan
 * is done, returns the recognizer bundle (with its results) in the result Intent.
 */
abstract class BaseVerificationActivity<S extends BaseVerificationUISettings> extends FragmentActivity
        implements RecognizerRunnerFragment.ScanningOverlayBinder, ScanResultListener {

    protected S uiSettings;
    protected BaseVerificationOverlayController<?> overlayController;

    @NonNull
    protected abstract S createUISettings(@NonNull Intent intent);

    @NonNull
    protected abstract BaseVerificationOverlayController<?> createOverlayController(@NonNull S uiSettings);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // made before the fragment manager restores (and attaches) a saved fragment
        uiSettings = createUISettings(getIntent());
        overlayController = createOverlayController(uiSettings);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_activity_scan);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.recognizer_runner_view_container, new RecognizerRunnerFragment())
                    .commitNow();
        }
    }

    @NonNull
    @Override
    public ScanningOverlay getScanningOverlay() {
        return overlayController;
    }

    @Override
    public void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType) {
        Intent result = new Intent();
        RecognizerBundle bundle = uiSettings.getDocumentRecognizerBundle();
        if (bundle != null) {
            bundle.saveToIntent(result);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
