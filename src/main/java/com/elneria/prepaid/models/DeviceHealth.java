/*
 * A plain holder of device details with public mutable fields and no behaviour; the text fields
 * stay null, and time and versionSDK stay zero, until they are set.
 */
package com.elneria.prepaid.models;

/**
 * Device details reported by LogData under the health entry.
 */
public class DeviceHealth {
    public String board;
    public String brand;
    public String cpu_abi;
    public String device;
    public String display;
    public String fingerPrint;
    public String host;
    public String id;
    public String manufacturer;
    public String tags;
    public long time;
    public String type;
    public String user;
    public String versionCode;
    public String versionIncrement;
    public int versionSDK;
}
