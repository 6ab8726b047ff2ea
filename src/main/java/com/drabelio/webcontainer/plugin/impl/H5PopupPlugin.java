/*
 * Handles the bridge call that closes the current page: it asks the kit to exit the page, then
 * stores the call's parameters as a JSON string in the kit's shared data under the
 * H5_SESSION_POP_PARAM key.
 */
package com.drabelio.webcontainer.plugin.impl;

import com.drabelio.webcontainer.WConstants;
import com.drabelio.webcontainer.WebContainerKit;
import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.plugin.BaseBridgePlugin;
import com.drabelio.webcontainer.web.H5Page;

import ns.StringTable;

/**
 * 表达H5关闭当前页的
 *
 */
public class H5PopupPlugin extends BaseBridgePlugin {
    public static final String TAG         = null;

    public static final String POP_WINDOW = null;

    // the constants above are filled in at class load
    static {
        StringTable.loadFields(H5PopupPlugin.class, 683);
    }


    @Override
    public String getJSApiName() {
        return StringTable.get(14928);
    }

    @Override
    public boolean handleBridgeEvent(BridgeData event, IBridgeCallback callback) {

        if (event != null) {
            if (event.getParam() != null) {
                H5Page h5Page = event.getTarget();
                // Despite the variable name, the page URL, not its session id, is what exitPage
                // receives.
                String sessionId = h5Page.getUrl();

                WebContainerKit.getInstance().exitPage(sessionId);

                // The parameters are serialised and stored only after exitPage has been called for
                // the page.
                String h5SessionPopParam = event.getParam().toJSONString();

                WebContainerKit.getInstance().getData().put(WConstants.H5_SESSION_POP_PARAM,h5SessionPopParam);
            }
            // True for any non-null event, even when parameters are null and the page is left
            // open.
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }
}
