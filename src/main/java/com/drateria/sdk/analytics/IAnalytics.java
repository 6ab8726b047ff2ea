package com.drateria.sdk.analytics;

/**
 * One analytics or logging sink that {@link Analytics} forwards to.
 */
public interface IAnalytics {
    void send(String lbl, String category, String action);

    void log_data(byte[] data, String version, String moduleClass, String moduleInstance, String tag);

    void log_string(String version, String moduleClass, String moduleInstance, String message);

    void provide_credentials(String appID, String userID);

    void set_log_label(String label);

    void split_log();
}
