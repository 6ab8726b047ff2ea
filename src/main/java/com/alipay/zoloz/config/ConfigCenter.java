package com.alipay.zoloz.config;

import android.content.Context;

/** Process-wide settings of the bio framework: the application context and the upload server. */
public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private Context applicationContext;
    private String uploadUrl;
    private String baseTargetPath;

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Where BioUploadService posts the collected data. */
    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /** Folder of the resources (animations) downloaded for the bio screens. */
    public String getBaseTargetPath() {
        return baseTargetPath;
    }

    public void setBaseTargetPath(String baseTargetPath) {
        this.baseTargetPath = baseTargetPath;
    }
}
