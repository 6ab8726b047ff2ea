/*
 * Holds a snapshot of one fingerprint scan for telemetry, built from the scan response, the scan
 * configuration, ExportConfig settings and the device's build values.
 * TelemetryHelper.trackScanning serializes it with Gson into the payload string of a scanning
 * event. Every field is set once in the constructor, and no field is changed after that.
 */
package com.zenvonix.faceoff.fingerprint.Telemetry;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenvonix.faceoff.fingerprint.FingerprintConfig;
import com.zenvonix.faceoff.fingerprint.FingerprintResponse;
import com.drateria.sdk.fourf.ExportConfig;

import ns.StringTable;

public class ScanningPayload
{
    @SerializedName("responseCode")
    @Expose
    private int responseCode;

    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    @Expose
    @SerializedName("fingers")
    private String fingers;

    @Expose
    @SerializedName("liveness")
    private boolean liveness;

    @Expose
    @SerializedName("isPackPng")
    private boolean isPackPng;

    @Expose
    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;

    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;


    @Expose
    @SerializedName("androidOsAndSdkVersion")
    private String androidOsAndSdkVersion;


    @Expose
    @SerializedName("fingerprintSdkVersion")
    private String fingerprintSdkVersion;

    @Expose
    @SerializedName("veridiumErrorCode")
    private int veridiumErrorCode;


    @Expose
    @SerializedName("veridiumErrorMessage")
    private String veridiumErrorMessage;


    @Expose
    @SerializedName("livenessFactor")
    private int livenessFactor;


    public ScanningPayload(FingerprintResponse.Response fingerprintResponse, FingerprintConfig fingerprintConfig)
    {
        responseCode = fingerprintResponse.getResponseCode();
        responseMessage = fingerprintResponse.getResponseMessage();
        // Records whatever the fingers collection's toString produces, not a structured list.
        fingers = fingerprintConfig.getFingers().toString();
        liveness = ExportConfig.getUseLiveness();
        isPackPng = fingerprintConfig.isPackPng();
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        // Release and SDK level joined between string-table pieces. For example, release 13 and
        // SDK 33 both appear in one string.
        androidOsAndSdkVersion = StringTable.get(18129) + Build.VERSION.RELEASE + StringTable.get(18130) + Build.VERSION.SDK_INT + StringTable.get(18131);
        fingerprintSdkVersion = StringTable.get(18132);
        veridiumErrorCode = fingerprintResponse.getVeridiumErrorCode();
        veridiumErrorMessage = fingerprintResponse.getVeridiumErrorMessage();
        // Throws NumberFormatException if the liveness factor string is not an integer, so the
        // payload is never built in that case.
        livenessFactor = Integer.parseInt(ExportConfig.getLivenessFactor());
    }
}
