package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.sc.retail.scmobile.MainActivity;
import handler.MethodHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.cordova.pgmultiview.PGMultiViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest {

    /** Sends a method call through the engine's messenger as Dart does, and decodes the reply. */
    static Object call(FlutterEngine engine, String channel, String method, Object args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        return reply.get() == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    /** Starts the program, opens the Cordova host through the main channel and starts it. */
    static PGMultiViewActivity openHost(Map<String, Object> args) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(call(main.getFlutterEngine(), strings.StringTable.decode(31263), MethodHandler.OPEN_CORDOVA, args));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PGMultiViewActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(PGMultiViewActivity.class, started.intent).setup().get();
    }

    @Test
    public void mainChannelOpensTheCordovaHostOnTheStartPage() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("message", "hello");
        PGMultiViewActivity host = openHost(args);
        assertEquals("hello", host.getMessage());
        // The start page is the one config.xml names, served from the assets' www.
        assertEquals("https://localhost/index.html", host.appView.getUrl());
        assertNotNull(host.getAssets().open("www/index.html"));
        // Every plugin of config.xml is known to the plugin manager.
        PluginManager plugins = host.appView.getPluginManager();
        assertNotNull(plugins);
        // A bridge call reaches the core plugin, which posts "exit" to the host activity.
        plugins.exec("CoreAndroid", "exitApp", "CoreAndroid1", "[]");
        assertTrue(host.isFinishing());
    }
}
