package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Device values the strong-authentication module reports, in the order the bridge reads them.
 */
public class DeviceInfo {
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
    public String value6;
    public String value7;
}
