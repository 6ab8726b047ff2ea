/*
 * Holds a single Gson instance, built once at class load from a default GsonBuilder, and hands it
 * to licensing code.
 */
package com.drateria.sdk.internal.licensing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LicensingGsonFactory {

    private static Gson sGson = buildGson();

    private static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    public static Gson getGson() {
        return sGson;
    }
}
