/*
 * Keeps one container for the whole process, and creating it for the first time registers the six
 * bridge plugins with the plugin manager. init stores the context that openUrl needs, so no page
 * can open before init has run. Pages reach the shared page manager, session manager and data map
 * through getInstance, and exitPage hands the close on to the page manager.
 */
package com.drabelio.webcontainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabelio.webcontainer.env.H5Environment;
import com.drabelio.webcontainer.mgr.H5PageManager;
import com.drabelio.webcontainer.mgr.H5PluginManager;
import com.drabelio.webcontainer.mgr.H5SessionManager;
import com.drabelio.webcontainer.plugin.H5PopToPlugin;
import com.drabelio.webcontainer.plugin.impl.H5HideBackPlugin;
import com.drabelio.webcontainer.plugin.impl.H5PopupPlugin;
import com.drabelio.webcontainer.plugin.impl.H5PushPlugin;
import com.drabelio.webcontainer.plugin.impl.H5SetTitlePlugin;
import com.drabelio.webcontainer.plugin.impl.H5ShowBackPlugin;
import com.drabelio.webcontainer.web.H5PageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the web container: opens pages, keeps the page and session managers and the data the
 * pages share, and registers the bridge plugins.
 */
public class WebContainerKit {
    private static WebContainerKit sInstance;

    private final H5PageManager pageManager = new H5PageManager();
    private final H5SessionManager sessionManager = new H5SessionManager();
    private final Map<String, Object> data = new HashMap<String, Object>();

    /**
     * Runs only inside getInstance, so each plugin is registered a single time per process.
     */
    private WebContainerKit() {
        H5PluginManager plugins = H5PluginManager.getInstance();
        plugins.registerPlugin(new H5PushPlugin());
        plugins.registerPlugin(new H5PopupPlugin());
        plugins.registerPlugin(new H5PopToPlugin());
        plugins.registerPlugin(new H5SetTitlePlugin());
        plugins.registerPlugin(new H5ShowBackPlugin());
        plugins.registerPlugin(new H5HideBackPlugin());
    }

    /**
     * Synchronized so that two threads arriving first at once cannot build two instances and
     * register the plugins twice.
     */
    public static synchronized WebContainerKit getInstance() {
        if (sInstance == null) {
            sInstance = new WebContainerKit();
        }
        return sInstance;
    }

    public void init(Context context) {
        H5Environment.setContext(context);
    }

    public H5PageManager getPageManager() {
        return pageManager;
    }

    public H5SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Returns the live map, not a copy, so whatever one page puts here every other caller sees.
     */
    public Map<String, Object> getData() {
        return data;
    }

    public void exitPage(String url) {
        pageManager.exitPage(url);
    }

    /** Opens url in a new page; params go to the page as its extras. */
    public void openUrl(String url, Bundle params) {
        Context context = H5Environment.getContext();
        // The context stays null until init has stored one; the call is then dropped with only a
        // warning.
        if (context == null) {
            H5Log.w(H5PageActivity.TAG, "not initialised: " + url);
            return;
        }
        Intent intent = new Intent(context, H5PageActivity.class);
        if (params != null) {
            // Extras go in before the url, so a "url" key inside params is overwritten by the url
            // argument.
            intent.putExtras(params);
        }
        intent.putExtra(H5PageActivity.EXTRA_URL, url);
        H5Environment.startActivity(context, intent);
    }
}
