/*
 * Handles a bridge call that pops the calling page's session back by a level read from the call's
 * parameters, passing the page's session id and that level to the session manager.
 */
package com.drabelio.webcontainer.plugin;

import com.alibaba.fastjson.JSONObject;
import com.drabelio.webcontainer.WebContainerKit;
import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.util.H5Utils;

import ns.StringTable;

public class H5PopToPlugin extends BaseBridgePlugin {
    @Override
    public String getJSApiName() {
        return StringTable.get(4942);
    }

    @Override
    public boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback) {
        if (event != null) {
            JSONObject param = event.getParam();
            if (null != param) {
                int level;
                String levelKey = StringTable.get(4943);
                // Read before the key check; fastjson's getIntValue yields 0 for a missing key, so
                // the level defaults to 0.
                int jsLevel = event.getParam().getIntValue(levelKey);
                if (param.containsKey(levelKey)) {
                    // When the key is present, H5Utils.getInt re-reads it, with jsLevel as its
                    // fallback.
                    level = H5Utils.getInt(param, levelKey, jsLevel);
                } else {
                    level = jsLevel;
                }
                String url = event.getTarget().getSessionId();
                WebContainerKit.getInstance().getSessionManager().pop(url, level);
            }
            // True for any non-null event, even when there are no parameters and nothing is
            // popped.
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
    }
}
