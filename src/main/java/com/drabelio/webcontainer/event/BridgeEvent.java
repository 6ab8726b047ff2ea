package com.drabelio.webcontainer.event;

import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;

/** One call from a page's bridge: what was asked and where to answer. */
public class BridgeEvent {
    public BridgeData data;
    public IBridgeCallback bridge;

    public BridgeEvent(BridgeData data, IBridgeCallback bridge) {
        this.data = data;
        this.bridge = bridge;
    }
}
