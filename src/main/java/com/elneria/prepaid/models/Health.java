/*
 * Groups the channel, message, status, device details and SDK settings that LogData.toJson turns
 * into its nested health object. Status is a boxed Boolean, so it can be null as well as true or
 * false.
 */
package com.elneria.prepaid.models;

public class Health {
    public String channel;
    public DeviceHealth deviceHealth;
    public String message;
    public SDK sdk;
    public Boolean status;

    public String getChannel() {
        return channel;
    }

    public DeviceHealth getDeviceHealth() {
        return deviceHealth;
    }

    public String getMessage() {
        return message;
    }

    public SDK getSdk() {
        return sdk;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceHealth(DeviceHealth deviceHealth) {
        this.deviceHealth = deviceHealth;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSdk(SDK sdk) {
        this.sdk = sdk;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
