package com.drabelio.webcontainer.plugin;

import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;

/** A native action the page's bridge can call, registered under its JS API name. */
public interface IBridgePlugin {
    String getJSApiName();

    boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback);

    void onRelease();
}
