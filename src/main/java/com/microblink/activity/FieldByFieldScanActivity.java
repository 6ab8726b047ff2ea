package com.microblink.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.microblink.fragment.RecognizerRunnerFragment;
import com.microblink.fragment.overlay.ScanningOverlay;
import com.microblink.fragment.overlay.fieldbyfield.FieldByFieldOverlayController;
import com.microblink.fragment.overlay.fieldbyfield.FieldByFieldResultListener;
import com.microblink.library.R;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.uisettings.FieldByFieldUISettings;

/**
 * The field-by-field scan screen (FieldByFieldUISettings in its Intent): the fields are scanned
 * one after the other over a RecognizerRunnerFragment; when all are done the field bundle (with
 * the parsers' values) is returned in the result Intent.
 */
public class FieldByFieldScanActivity extends FragmentActivity
        implements RecognizerRunnerFragment.ScanningOverlayBinder, FieldByFieldResultListener {

    private FieldByFieldUISettings uiSettings;
    private FieldByFieldOverlayController overlayController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // made before the fragment manager restores (and attaches) a saved fragment
        uiSettings = new FieldByFieldUISettings(getIntent());
        overlayController = new FieldByFieldOverlayController(uiSettings, this);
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
        uiSettings.getFieldByFieldBundle().saveToIntent(result);
        setResult(RESULT_OK, result);
        finish();
    }
}
