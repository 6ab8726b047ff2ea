/*
 * Gson model for one telemetry upload: each field is marked for export, and its JSON key comes
 * from its annotation. The constructor takes the package id, uuid, license key and telemetry list
 * from the caller. It fills platform and platformVersion itself.
 */
package com.zenvonix.faceoff.fingerprint.Telemetry;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ns.StringTable;

public class TelemetryRequest
{

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("platform")
    @Expose
    private String platform;

    @SerializedName("packageId")
    @Expose
    private String packageId;

    @SerializedName("licenseKey")
    @Expose
    private String licenseKey;

    @SerializedName("platformVersion")
    @Expose
    private int platformVersion;

    /**
     * Starts null, but the constructor always assigns the caller's list, and a null payload leaves
     * it null.
     */
    @SerializedName("telemetries")
    @Expose
    private List<Telemetry> telemetries = null;

    public TelemetryRequest(String packageId, String uuid, String licenseKey, List<Telemetry> payload)
    {
        this.packageId = packageId;
        this.uuid = uuid;
        // The platform name is read from the shared string table, and setPlatform can replace it
        // afterwards.
        this.platform = StringTable.get(16240);
        // The API level of the running device, such as 30 on Android 11, read once here.
        this.platformVersion = Build.VERSION.SDK_INT;
        this.licenseKey = licenseKey;
        telemetries = payload;
    }

    public String getLicenseKey()
    {
        return licenseKey;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public String getPlatform()
    {
        return platform;
    }

    public int getPlatformVersion()
    {
        return platformVersion;
    }

    public List<Telemetry> getTelemetries()
    {
        return telemetries;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setLicenseKey(String licenseKey)
    {
        this.licenseKey = licenseKey;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setPlatformVersion(int platformVersion)
    {
        this.platformVersion = platformVersion;
    }

    public void setTelemetries(List<Telemetry> telemetries)
    {
        this.telemetries = telemetries;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
}
