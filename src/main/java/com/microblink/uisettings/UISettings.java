package com.microblink.uisettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Settings of a scanning activity. Each option is kept under its own key; saveToIntent puts the
 * options into the Intent's extras, and the Intent constructor reads them back.
 */
public abstract class UISettings {

    @NonNull
    private final Bundle options;

    public UISettings() {
        options = new Bundle();
    }

    public UISettings(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        options = extras == null ? new Bundle() : new Bundle(extras);
        options.setClassLoader(UISettings.class.getClassLoader());
    }

    /** The key of an option: the settings class's prefix and the option's name. */
    @NonNull
    public static String buildOptionKeyConstant(@NonNull String prefix, @NonNull String name) {
        return prefix + '.' + name;
    }

    /** The activity that shows these settings. */
    @NonNull
    public abstract Class<?> getTargetActivity();

    @CallSuper
    public void saveToIntent(@NonNull Intent intent) {
        intent.putExtras(options);
    }

    protected void putString(@NonNull String key, @Nullable String value) {
        options.putString(key, value);
    }

    protected void putInteger(@NonNull String key, int value) {
        options.putInt(key, value);
    }

    protected void putBoolean(@NonNull String key, boolean value) {
        options.putBoolean(key, value);
    }

    protected void putParcelable(@NonNull String key, @Nullable Parcelable value) {
        options.putParcelable(key, value);
    }

    @Nullable
    protected String readString(@NonNull String key) {
        return options.getString(key);
    }

    protected int readInteger(@NonNull String key, int defaultValue) {
        return options.getInt(key, defaultValue);
    }

    protected boolean readBoolean(@NonNull String key, boolean defaultValue) {
        return options.getBoolean(key, defaultValue);
    }

    @Nullable
    protected <T extends Parcelable> T readParcelable(@NonNull String key) {
        return options.getParcelable(key);
    }

    @NonNull
    protected <T extends Parcelable> T readParcelable(@NonNull String key, @NonNull T defaultValue) {
        T value = options.getParcelable(key);
        return value == null ? defaultValue : value;
    }
}
