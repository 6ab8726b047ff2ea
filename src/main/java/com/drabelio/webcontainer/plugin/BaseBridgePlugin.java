/*
 * Supplies bridge plugins a default one-argument handler that only logs the event, tagged with the
 * plugin's API name, and returns false.
 */
package com.drabelio.webcontainer.plugin;

import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.dto.BridgeData;

import ns.StringTable;

public abstract class BaseBridgePlugin implements IBridgePlugin {

    public boolean handleBridgeEvent(BridgeData event) {
        H5Log.d(getJSApiName(), StringTable.get(19545) + event.toString());
        return false;
    }
}
