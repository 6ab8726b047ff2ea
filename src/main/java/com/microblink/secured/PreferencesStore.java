/*
 * Stores two long values and a per-install user id in a private SharedPreferences file. Each
 * accessor checks preferences for null: in that case getters return 0 or null and setters do
 * nothing. Writes use commit, which blocks until the value is saved.
 */
package com.microblink.secured;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import ns.StringTable;

public class PreferencesStore {

    private SharedPreferences preferences = null;

    public PreferencesStore(@NonNull final Context context) {
        preferences = context.getSharedPreferences(StringTable.get(13733), Context.MODE_PRIVATE);
    }

    public long getLongSettingOne() {
        return preferences == null ? 0 : preferences.getLong(StringTable.get(13734), 0);
    }

    public long getLongSettingTwo() {
        return preferences == null ? 0 : preferences.getLong(StringTable.get(13735), 0);
    }

    @SuppressLint("CommitPrefEdits, ApplySharedPref")
    @Nullable
    public String getUserId() {
        if (preferences == null) {
            return null;
        }
        final String cKey = StringTable.get(13736);
        // The id is created once. When no value is stored, a random UUID is generated and
        // committed before it is returned, so later calls and later runs get the same string.
        String cValue = preferences.getString(cKey, null);
        if (cValue == null) {
            cValue = UUID.randomUUID().toString();
            preferences.edit().putString(cKey, cValue).commit();
        }
        return cValue;
    }

    @SuppressLint("CommitPrefEdits, ApplySharedPref")
    public void setLongSettingOne(long ongoingId) {
       if (preferences != null) {
           preferences.edit().putLong(StringTable.get(13734), ongoingId).commit();
       }
    }

    @SuppressLint("CommitPrefEdits, ApplySharedPref")
    public void setLongSettingTwo(long sessionId) {
       if (preferences != null) {
           preferences.edit().putLong(StringTable.get(13735), sessionId).commit();
       }
    }

}
