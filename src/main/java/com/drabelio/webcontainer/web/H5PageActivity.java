/*
 * Builds its view in code, joins the page and session managers on create and leaves them on
 * destroy. Script messages arrive through call on a background thread the WebView uses. They are
 * parsed into BridgeData and posted to the main thread, where the plugin manager runs them only if
 * the WebView's current URL has the opening URL's scheme, host and port. Plugins answer through
 * sendBridgeResult and act on the page through the H5Page methods.
 */
package com.drabelio.webcontainer.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabelio.webcontainer.WebContainerKit;
import com.drabelio.webcontainer.bridge.IBridgeCallback;
import com.drabelio.webcontainer.dto.BridgeData;
import com.drabelio.webcontainer.event.BridgeEvent;
import com.drabelio.webcontainer.mgr.H5PluginManager;

import java.util.UUID;

import ns.StringTable;

/**
 * One page of the container: a title bar with a back control over a WebView. The page's script
 * calls native actions through the bridge object: {"action":..., "param":{...}, "clientId":...}.
 */
public class H5PageActivity extends Activity implements H5Page, IBridgeCallback {
    public static final String TAG = "H5Page";
    public static final String EXTRA_URL = "url";
    public static final String BRIDGE_NAME = "H5Bridge";

    private String url;
    private String sessionId;
    private TextView titleView;
    private View backView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; the WebView then loads nothing.
        url = getIntent().getStringExtra(EXTRA_URL);
        // a page pushed from another joins the opener's session (see H5PushPlugin)
        sessionId = getIntent().getStringExtra(StringTable.get(12243));
        // A page opened without a session id starts its own, under a random UUID.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        backView = new TextView(this);
        ((TextView) backView).setText("<");
        // The back control only finishes this activity; it does not step back through the
        // WebView's history.
        backView.setOnClickListener(v -> finish());
        titleView = new TextView(this);
        bar.addView(backView);
        bar.addView(titleView);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this object to script as window.H5Bridge; only methods marked
        // @JavascriptInterface, here just call, can be reached from script.
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        root.addView(bar);
        root.addView(webView);
        setContentView(root);

        // Stores this activity as the container's context for later openUrl calls.
        WebContainerKit.getInstance().init(this);
        WebContainerKit.getInstance().getPageManager().addPage(this);
        WebContainerKit.getInstance().getSessionManager().registerSessionActivity(sessionId, this);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        WebContainerKit.getInstance().getPageManager().removePage(this);
        WebContainerKit.getInstance().getSessionManager().removeSessionActivity(sessionId, this);
        super.onDestroy();
    }

    /** Called by the page's script; the action runs on the main thread. */
    @JavascriptInterface
    public void call(String message) {
        JSONObject json = JSON.parseObject(message);
        final BridgeData data = new BridgeData();
        data.setAction(json.getString("action"));
        data.setParam(json.getJSONObject("param"));
        data.setClientId(json.getString("clientId"));
        data.setTarget(this);
        data.setActivity(this);
        // Moves to the main thread so plugins run there; the origin check runs there too, against
        // the WebView's URL at that moment.
        runOnUiThread(() -> {
            if (isTrustedOrigin(webView.getUrl())) {
                H5PluginManager.getInstance().runPlugin(new BridgeEvent(data, this));
            }
        });
    }

    private boolean isTrustedOrigin(String current) {
        // A page opened without a url never runs any bridge action.
        if (url == null || current == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(current);
        String scheme = expected.getScheme();
        String host = expected.getHost();
        // A URL without a host matches only another URL that also has no host and the same scheme.
        return scheme != null && scheme.equalsIgnoreCase(actual.getScheme())
                && (host == null ? actual.getHost() == null : host.equalsIgnoreCase(actual.getHost()))
                && expected.getPort() == actual.getPort();
    }

    @Override
    public void sendBridgeResult(JSONObject result) {
        // The result goes in as a JSON literal to window.H5BridgeResult, which is called only if
        // the page has defined it; evaluateJavascript is a WebView call and needs the main thread.
        webView.evaluateJavascript("window." + BRIDGE_NAME + "Result&&window." + BRIDGE_NAME
                + "Result(" + result.toJSONString() + ")", null);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void hideBack() {
        backView.setVisibility(View.GONE);
    }

    @Override
    public void showBack() {
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Text now in the title bar, as last set by setTitle.
     */
    public CharSequence getPageTitle() {
        return titleView.getText();
    }

    /**
     * True unless hideBack has run since the last showBack.
     */
    public boolean isBackShown() {
        return backView.getVisibility() == View.VISIBLE;
    }
}
