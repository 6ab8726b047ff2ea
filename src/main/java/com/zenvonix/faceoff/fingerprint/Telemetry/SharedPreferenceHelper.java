/*
 * Keeps at most one pending TelemetryRequest as JSON under one key in one private preferences
 * file. TelemetryHelper reads it to append new events, overwrites it when a send fails, and
 * removes it after a 200 response.
 */
package com.zenvonix.faceoff.fingerprint.Telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ns.StringTable;

public class SharedPreferenceHelper
{
    /**
     * The methods below never read these two fields; they call StringTable.get directly.
     */
    private static final String PREF_FILE = null;
    private static final String TELEMETRIES = null;

    // Static string fields are filled in by the string table at class load
    static
    {
        // Reads, writes and removal use one file and one key.
        StringTable.initStaticStrings(SharedPreferenceHelper.class, 822);
    }

    public static TelemetryRequest getSharedPreferenceTelemetryRequest(Context context)
    {
        SharedPreferences settings;
        settings = context.getSharedPreferences(StringTable.get(15953), Context.MODE_PRIVATE);
        // A missing key yields a string-table default. Gson returns null for null or empty JSON,
        // which TelemetryHelper treats as no queued request.
        String data = settings.getString(StringTable.get(15954), StringTable.get(15955));
        return new Gson().fromJson(data, TelemetryRequest.class);
    }


    public static void removeSharedPreferenceTelemetryRequest(Context context){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(StringTable.get(15953), Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(StringTable.get(15954));
        editor.apply();
    }

    public static void setSharedPreferenceTelemetryRequest(Context context, TelemetryRequest telemetryRequest)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(StringTable.get(15953), Context.MODE_PRIVATE);
        editor = settings.edit();
        // Replaces the whole stored request rather than appending to it.
        String data = new Gson().toJson(telemetryRequest);
        editor.putString(StringTable.get(15954), data);
        editor.apply();
    }
}
