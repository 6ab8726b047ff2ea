/*
 * Carries one bridge call between the web page and native code: an action name, JSON parameters,
 * the target H5Page and Activity, a client id, a type and a keep flag, all set through setters and
 * read back through getters; H5PluginManager picks the plugin for a call by its action.
 */
package com.drabelio.webcontainer.dto;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.drabelio.webcontainer.web.H5Page;

import ns.StringTable;

public class BridgeData {
    /**
     * Key under which H5PluginManager.runPlugin looks up the handling plugin; a null or
     * unregistered action only logs an error.
     */
    private String action;
    private JSONObject param;
    private H5Page target;
    private Activity activity;
    private String clientId;
    private String type;
    private boolean keep;

    public String getAction() {
        return action;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getClientId() {
        return clientId;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public boolean isKeep() {
        return keep;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public void setTarget(H5Page target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return StringTable.get(33401) + action +
                StringTable.get(33402) + param.toJSONString() +
                StringTable.get(33403) + target;
    }
}
