package camera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.camera.quirks.CameraQuirks;
import app.camera.quirks.ManufacturerDeviceQuirk;
import app.camera.quirks.ManufacturerModelQuirk;
import app.camera.quirks.QuirkLoader;
import com.sc.retail.scmobile.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformViewFactory;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    private static Object call(FlutterEngine engine, String channel, String method, Object args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        return reply.get() == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    private static ByteBuffer rawCall(FlutterEngine engine, String channel, String method) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)), reply::set);
        return reply.get();
    }

    @Test
    public void platformViewOpensItsChannelsAndStopsAtTheHiddenServiceName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        PlatformViewFactory factory = engine.getPlatformViewRegistry().getFactory(StringTable.a(9247));
        assertNotNull(factory);

        Map<String, Object> params = new HashMap<>();
        params.put(StringTable.a(9215), Boolean.TRUE);
        // The view asks for the window service under a hidden name (9219), which gives no service
        // without the string table's text: creation stops there, after the channels are open.
        try {
            factory.create(activity, 7, params);
            fail();
        } catch (NullPointerException expected) {
        }
        String methods = StringTable.a(9216) + 7 + StringTable.a(9218);
        // The two flag commands answer null; an unknown method is not implemented.
        assertNull(call(engine, methods, StringTable.a(9226), null));
        assertNull(call(engine, methods, StringTable.a(9223), null));
        assertNull(rawCall(engine, methods, "unknown"));
        // The torch commands need the preview, which was never made.
        try {
            call(engine, methods, StringTable.a(9225), null);
            fail();
        } catch (StandardMethodCodec.FlutterException expected) {
        }
        // A second view gets its own channels; another id has none.
        try {
            factory.create(activity, 8, new HashMap<>());
            fail();
        } catch (NullPointerException expected) {
        }
        assertNull(call(engine, StringTable.a(9216) + 8 + StringTable.a(9218), StringTable.a(9226), null));
        assertNull(rawCall(engine, StringTable.a(9216) + 9 + StringTable.a(9218), StringTable.a(9226)));
    }

    @Test
    public void quirksMatchTheDevice() {
        // Robolectric's device is on no list.
        assertTrue(QuirkLoader.getQuirks().isEmpty());
        assertNull(CameraQuirks.findQuirk(ManufacturerDeviceQuirk.class));

        // A device whose manufacturer and model are the listed ones (compared case-insensitively)
        // gets the model quirk only.
        ShadowBuild.setManufacturer(ns.StringTable.getString(11179).toUpperCase());
        ShadowBuild.setModel(ns.StringTable.getString(11180));
        assertEquals(1, QuirkLoader.getQuirks().size());
        assertTrue(QuirkLoader.getQuirks().get(0) instanceof ManufacturerModelQuirk);

        // The device quirk matches either listed device name of its manufacturer.
        ShadowBuild.setManufacturer(ns.StringTable.getString(11208));
        ShadowBuild.setDevice(ns.StringTable.getString(11210));
        assertTrue(ManufacturerDeviceQuirk.isAffected());
        ShadowBuild.setDevice(ns.StringTable.getString(11207));
        assertFalse(ManufacturerDeviceQuirk.isAffected());
    }
}
