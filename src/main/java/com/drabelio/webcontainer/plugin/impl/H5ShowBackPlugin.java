/*
 * Handles the bridge call that shows the back control on the page that sent the event, keeping
 * that page in a field until the plugin is released.
 */
package com.drabelio.webcontainer.plugin.impl;

import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.plugin.BaseBridgePlugin;
import com.drabelio.webcontainer.web.H5Page;

import ns.StringTable;

public class H5ShowBackPlugin extends BaseBridgePlugin {

    public static final String  TAG          = null;

    public static final String  H5_HIDE_BACK = null;


    /**
     * The most recent target page; each call overwrites it, and onRelease clears it.
     */
    private H5Page h5Page;

    // the constants above are filled in at class load
    static {
        StringTable.loadFields(H5ShowBackPlugin.class, 1072);
    }

    @Override
    public String getJSApiName() {
        return StringTable.get(23141);
    }

    @Override
    public boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback) {
        if (event != null) {
            h5Page = event.getTarget();
            h5Page.showBack();
            return true;
        }
        return false;
    }


    @Override
    public void onRelease() {
        h5Page = null;
    }
}
