package com.drateria.sdk.model.help;

import android.os.Build;

/**
 * The device name the quirk lists are matched against: the model, led by the manufacturer unless
 * the model already names it.
 */
public class Devices {

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
