/*
 * Robolectric tests that start MainActivity fully and check what the running activity shows from
 * outside. They cover the Flutter engine's plugin registry, the method handler and channel it
 * holds, replies that come back through the engine's binary messenger, how many dialogs the
 * activity shows, and the time-shift value after a pause and resume. The static call helper is
 * reused by the Cordova tests to speak to the same main channel.
 */
package com.sc.retail.scmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import app.deviceinfo.DeviceInfoPlugin;
import com.sc.retail.soft_token.utils.TimeShiftUseCase;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import ns.aj;
import ns.at;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Sends a method call through the engine's messenger as Dart does, and decodes the reply. */
    static Object call(FlutterEngine engine, String channel, String method, Object args) {
        // The callback only stores the reply buffer, so the helper sees a reply only if the
        // handler answers before send returns; a handler that answers later leaves this null.
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        // A missing reply is returned as null, which is also what Flutter sends for a
        // not-implemented method; decodeEnvelope returns the success value or throws
        // FlutterException for an error envelope.
        return reply.get() == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    @Test
    public void startsWithPluginsAndChannelHandler() {
        // setup() drives the activity through create, start and resume, so the engine, plugins and
        // channel handler exist before the assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean deviceInfo = activity.getFlutterEngine().getPlugins().has(DeviceInfoPlugin.class);
        // The line is printed for the test log only; the assertions below do the checking.
        System.out.println("Started " + activity.getLocalClassName() + ", title '" + activity.getTitle()
                + "'; plugin registered: DeviceInfoPlugin=" + deviceInfo);
        assertTrue(deviceInfo);
        // assertSame needs the very activity instance, not an equal one, so the handler must be
        // bound to the activity that created it.
        assertSame(activity, activity.getMethodHandler().getActivity());
        assertTrue(activity.channel.getChannel() != null);
    }

    @Test
    public void methodCallsReachTheirHandlersThroughTheMessenger() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        // Registers "store" as the installer of this package, so the device-info reply can carry
        // it back under the key checked below.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), "store", null);
        // The main channel answers a method it does not know as not implemented.
        assertNull(call(engine, strings.StringTable.decode(31263), "unknown", null));
        // The device-info plugin answers its method with the app's values.
        Map<?, ?> info = (Map<?, ?>) call(engine, strings.StringTable.get(40634), strings.StringTable.get(40638), null);
        assertEquals(activity.getPackageName(), info.get(strings.StringTable.get(40641)));
        assertEquals("store", info.get(strings.StringTable.get(40645)));
    }

    @Test
    public void threatEventShowsTheExitDialogOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.a(new aj());
        activity.a(new at(false));
        // ShadowDialog counts every dialog shown since the test began, so the count proves that no
        // call before this point showed one.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        activity.a(new at(true));
        activity.a(new at(true));
        // Two calls with true leave the count at one, so a repeated call must not show a second
        // dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void resumeRunsTheTimeShiftUpdate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Seeds the subject with -1 so that only a fresh value published on resume can make the
        // later check see 0.
        TimeShiftUseCase.Companion.getInstance().getTimeSubject().onNext(-1L);
        // The controller pauses and then resumes the same activity, so onResume runs a second time
        // after the seeded value.
        controller.pause().resume();
        assertEquals(Long.valueOf(0L), TimeShiftUseCase.Companion.getInstance().getTimeSubject().getValue());
    }
}
