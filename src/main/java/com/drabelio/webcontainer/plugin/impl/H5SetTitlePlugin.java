/*
 * Handles the bridge call that sets the title of the page that sent the event, taking the title
 * from a string parameter of the call.
 */
package com.drabelio.webcontainer.plugin.impl;

import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.plugin.BaseBridgePlugin;
import com.drabelio.webcontainer.web.H5Page;

import ns.StringTable;

public class H5SetTitlePlugin extends BaseBridgePlugin {

    public static final String  TAG          = null;
    public static final String  H5_SET_TITLE = null;

    // the constants above are filled in at class load
    static {
        StringTable.loadFields(H5SetTitlePlugin.class, 1068);
    }

    @Override
    public String getJSApiName() {
        return StringTable.get(32960);
    }

    @Override
    public boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback) {
        if (event != null) {
            H5Page h5Page = event.getTarget();
            if (event.getParam() != null) {
                // fastjson's getString yields null for a missing key, so the page may be given a
                // null title.
                String title = event.getParam().getString(StringTable.get(32961));
                h5Page.setTitle(title);
            }
            // True for any non-null event, whether or not a title was set.
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }
}
