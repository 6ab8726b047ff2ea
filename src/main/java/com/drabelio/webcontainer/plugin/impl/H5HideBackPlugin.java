/*
 * Handles the bridge call that hides the back control on the page that sent the event; its string
 * constants come from a string table when the class loads.
 */
package com.drabelio.webcontainer.plugin.impl;

import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.plugin.BaseBridgePlugin;
import com.drabelio.webcontainer.web.H5Page;

import ns.StringTable;

public class H5HideBackPlugin extends BaseBridgePlugin {
    public static final String TAG = null;

    public static final String H5_HIDE_BACK   = null;

    // the constants above are filled in at class load
    static {
        StringTable.loadFields(H5HideBackPlugin.class, 1266);
    }

    @Override
    public String getJSApiName() {
        return StringTable.get(24782);
    }

    @Override
    public boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback) {
        if (event != null) {
            // A non-null event is expected to carry a non-null target page.
            H5Page h5Page = event.getTarget();
            h5Page.hideBack();
            return true;
        }
        // False only when there is no event at all.
        return false;
    }

    @Override
    public void onRelease() {
    }
}
