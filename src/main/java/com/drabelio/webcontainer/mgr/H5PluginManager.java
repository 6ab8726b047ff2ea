/*
 * Process-wide registry mapping JavaScript API names to IBridgePlugin handlers: runPlugin routes a
 * BridgeEvent to the plugin registered under its data's action, and release calls onRelease on
 * every registered plugin.
 */
package com.drabelio.webcontainer.mgr;

import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.event.BridgeEvent;
import com.drabelio.webcontainer.plugin.IBridgePlugin;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

public class H5PluginManager {
    private static final String TAG = null;

    private static H5PluginManager sInstance;
    /**
     * One plugin per name: registering again under the same name replaces the earlier plugin.
     */
    private HashMap<String, IBridgePlugin> pluginMap = new HashMap<String, IBridgePlugin>();

    // Static string fields are filled in at class load.
    static {
        StringTable.initFields(H5PluginManager.class, 1212);
    }

    public void registerPlugin(IBridgePlugin plugin) {
        pluginMap.put(plugin.getJSApiName(), plugin);
    }

    public void registerPlugin(String pluginName, IBridgePlugin plugin) {
        pluginMap.put(pluginName, plugin);
    }

    private H5PluginManager() {

    }

    public static synchronized H5PluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new H5PluginManager();
        }
        return sInstance;
    }

    /**
     * Plugins stay registered after onRelease, so they can still receive events afterwards.
     */
    public void release() {
        for (Map.Entry<String, IBridgePlugin> entry : pluginMap.entrySet()) {
            entry.getValue().onRelease();
        }
    }

    /**
     * An event without data is ignored; an action with no registered plugin is only logged.
     */
    public void runPlugin(BridgeEvent event) {
        BridgeData data = event.data;
        if (data != null) {
            IBridgePlugin plugin = pluginMap.get(data.getAction());
            if (plugin != null) {
                plugin.handleBridgeEvent(event.data, event.bridge);
            } else {
                H5Log.e(StringTable.get(11515),
                        StringTable.get(11514) + event.data.getAction());
            }
        }
    }
}
