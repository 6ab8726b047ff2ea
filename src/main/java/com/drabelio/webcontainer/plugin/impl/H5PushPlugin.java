/*
 * Handles the bridge call that opens a new page: it reads a target URL and optional extras from
 * the call, resolves a relative URL against the current page's URL, adds the caller's session id
 * to the extras bundle and asks the kit to open the result.
 */
package com.drabelio.webcontainer.plugin.impl;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.WebContainerKit;
import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.plugin.BaseBridgePlugin;
import com.drabelio.webcontainer.web.H5Page;

import ns.StringTable;

public class H5PushPlugin extends BaseBridgePlugin {
    public static final String TAG = null;

    public static final String PUSH_WINDOW = null;

    // the constants above are filled in at class load
    static {
        StringTable.loadFields(H5PushPlugin.class, 391);
    }


    @Override
    public String getJSApiName() {
        return StringTable.get(12238);
    }

    @Override
    public boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback) {
        if (event != null) {
            if (event.getParam() != null) {
                String push_url = event.getParam().getString(StringTable.get(12239));
                JSONObject extras = event.getParam().getJSONObject(StringTable.get(12240));
                // Extras become an Android Bundle by a round trip through a JSON string; missing
                // extras leave the bundle null until it is created below.
                Bundle bundle  = extras == null ? null : JSON.parseObject(extras.toJSONString(),Bundle.class);
                String fileURL =event.getTarget().getUrl();
                // A URL with this prefix is used as given; the empty branch leaves push_url
                // unchanged.
                if (push_url.startsWith(StringTable.get(12241))) {
                } else if (fileURL == null) {
                    // With no current page URL, a relative target cannot be resolved, so the call
                    // is logged and ends, still returning true without opening anything.
                    H5Log.e(StringTable.get(12245), StringTable.get(12244) + push_url);
                    return true;
                } else {
                    // relative url: resolve against the current page's directory
                    String separator = StringTable.get(12242);
                    int index =fileURL.lastIndexOf(separator);
                    // Keeps the page URL up to its last separator, then appends the separator and
                    // the relative URL, so the new page sits beside the current one.
                    push_url = fileURL.substring(0,index)+ separator + push_url;
                }

                if (bundle == null ){
                    bundle = new Bundle();
                }
                H5Page h5Page = event.getTarget();
                String sessionId = h5Page.getSessionId();
                // The caller's session id is always added, replacing any same-named key that came
                // in with the extras.
                bundle.putString(StringTable.get(12243),sessionId);

                WebContainerKit.getInstance().openUrl(push_url,bundle);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
    }
}
