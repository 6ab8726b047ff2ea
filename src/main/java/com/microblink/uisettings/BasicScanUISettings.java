package com.microblink.uisettings;

import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;

/**
 * Settings of a scan screen that runs one recognizer bundle. The bundle travels in the Intent
 * next to the options (RecognizerBundle's own extra).
 */
public abstract class BasicScanUISettings extends UISettings {

    @Nullable
    private RecognizerBundle recognizerBundle;

    public BasicScanUISettings(@NonNull RecognizerBundle recognizerBundle) {
        this.recognizerBundle = recognizerBundle;
    }

    public BasicScanUISettings(@NonNull Intent intent) {
        super(intent);
        RecognizerBundle bundle = new RecognizerBundle();
        if (bundle.existsInIntent(intent)) {
            bundle.loadFromIntent(intent);
            recognizerBundle = bundle;
        }
    }

    @Nullable
    public RecognizerBundle getRecognizerBundle() {
        return recognizerBundle;
    }

    @Override
    @CallSuper
    public void saveToIntent(@NonNull Intent intent) {
        super.saveToIntent(intent);
        if (recognizerBundle != null) {
            recognizerBundle.saveToIntent(intent);
        }
    }
}
