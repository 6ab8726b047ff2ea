/*
 * Wraps one Health record and converts it to a JSON tree. toJson builds an SDK object and a device
 * object, puts both inside a health object along with channel, message and status, and stores that
 * under one key of the returned object. All key names come from consecutive string-table entries.
 */
package com.elneria.prepaid.models;

import ns.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class LogData {
    public Health health;

    public Health getHealth() {
        return health;
    }

    public void setHealth(Health health) {
        this.health = health;
    }

    /**
     * Health, its sdk and its deviceHealth must all be non-null; otherwise a NullPointerException
     * escapes, since only JSONException is caught. The outer object gets its only entry at the
     * very end, so any JSONException along the way, such as a NaN or infinite float, leaves the
     * returned object empty.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();


        try {

            JSONObject health = new JSONObject();
            JSONObject deviceHealth = new JSONObject();
            JSONObject sdk = new JSONObject();
            {
                // On these freshly made objects, accumulate acts like put unless a key repeats, in
                // which case the values collect into a JSONArray under that key.
                sdk.accumulate(StringTable.get(16952), this.health.sdk.biometricType);
                sdk.accumulate(StringTable.get(16953), this.health.sdk.qualityThreshold);
                sdk.accumulate(StringTable.get(16954), this.health.sdk.focusMode);
                sdk.accumulate(StringTable.get(16955), this.health.sdk.minExposure);
                sdk.accumulate(StringTable.get(16956), this.health.sdk.maxExposure);
                sdk.accumulate(StringTable.get(16957), this.health.sdk.targetExposure);
                sdk.accumulate(StringTable.get(16958), this.health.sdk.compensationStep);
                sdk.accumulate(StringTable.get(16959), this.health.sdk.zoom);

            }

            {
                deviceHealth.accumulate(StringTable.get(16960), this.health.deviceHealth.board);
                deviceHealth.accumulate(StringTable.get(16961), this.health.deviceHealth.brand);
                deviceHealth.accumulate(StringTable.get(16962), this.health.deviceHealth.cpu_abi);
                deviceHealth.accumulate(StringTable.get(16963), this.health.deviceHealth.device);
                deviceHealth.accumulate(StringTable.get(16964), this.health.deviceHealth.display);
                deviceHealth.accumulate(StringTable.get(16965), this.health.deviceHealth.fingerPrint);
                deviceHealth.accumulate(StringTable.get(16966), this.health.deviceHealth.host);
                deviceHealth.accumulate(StringTable.get(16967), this.health.deviceHealth.id);
                deviceHealth.accumulate(StringTable.get(16968), this.health.deviceHealth.manufacturer);
                deviceHealth.accumulate(StringTable.get(16969), this.health.deviceHealth.tags);
                deviceHealth.accumulate(StringTable.get(16970), this.health.deviceHealth.time);
                deviceHealth.accumulate(StringTable.get(16971), this.health.deviceHealth.type);
                deviceHealth.accumulate(StringTable.get(16972), this.health.deviceHealth.user);
                deviceHealth.accumulate(StringTable.get(16973), this.health.deviceHealth.versionCode);
                deviceHealth.accumulate(StringTable.get(16974), this.health.deviceHealth.versionIncrement);
                deviceHealth.accumulate(StringTable.get(16975), this.health.deviceHealth.versionSDK);

            }
            // The health object holds the two sub-objects built above plus three scalar fields.
            health.accumulate(StringTable.get(16976), sdk);
            health.accumulate(StringTable.get(16977), deviceHealth);
            health.accumulate(StringTable.get(16978), this.health.channel);
            health.accumulate(StringTable.get(16979), this.health.message);
            health.accumulate(StringTable.get(16980), this.health.status);

            jsonObject.accumulate(StringTable.get(16981), health);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return jsonObject;
    }

}
