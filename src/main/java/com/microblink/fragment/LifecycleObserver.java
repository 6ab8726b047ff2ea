package com.microblink.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the lifecycle of a RecognizerRunnerFragment (registered with
 * RecognizerRunnerFragment.registerLifecycleObserver), plus its state saving and configuration
 * changes.
 */
public interface LifecycleObserver {
    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onConfigurationChanged(@NonNull Configuration newConfig);
}
