/*
 * Builds the licensing telemetry event that Gson serialises under the names in @SerializedName.
 * The constructors that take an error, a string or an exception set only the message, so status is
 * null and the three flags are false. The constructor that takes a licence sets the status and
 * flags and leaves the message null.
 */
package com.zenvonix.faceoff.fingerprint.Telemetry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenvonix.faceoff.fingerprint.licensing.LicenseInfo2;
import com.zenvonix.faceoff.fingerprint.licensing.NativeLoadError;

/**
 * The licensing event sent to telemetry: the licence checked, or why the check failed.
 */
public class LicensePayload {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("isCached")
    private boolean isCached;

    @Expose
    @SerializedName("isActive")
    private boolean isActive;

    @Expose
    @SerializedName("isRenewed")
    private boolean isRenewed;

    /**
     * If the error has no message, the payload's message stays null.
     */
    public LicensePayload(NativeLoadError error) {
        this.message = error.getMessage();
    }

    public LicensePayload(String message) {
        this.message = message;
    }

    /**
     * getMessage can be null, e.g. for an exception created without text, and then the payload
     * carries no message.
     */
    public LicensePayload(Exception e) {
        this.message = e.getMessage();
    }

    public LicensePayload(LicenseInfo2 info, boolean isCached, boolean isActive, boolean isRenewed) {
        this.status = info.getStatus();
        this.isCached = isCached;
        this.isActive = isActive;
        this.isRenewed = isRenewed;
    }
}
