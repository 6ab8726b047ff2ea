package app.melvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding;
import com.sc.retail.scmobile.MainActivity;
import com.sc.retail.soft_token.utils.TimeShiftUseCase;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The soft-token channel API, sent through MainActivity's engine messenger as Dart sends it. */
@RunWith(RobolectricTestRunner.class)
public class SoftTokenTest {

    private MainActivity activity;
    private FlutterEngine engine;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
    }

    private List<?> send(String method, Object... args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send("dev.flutter.pigeon.MessageChannelApi." + method,
                StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)), reply::set);
        ByteBuffer buffer = reply.get();
        buffer.rewind();
        return (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(buffer);
    }

    /** The user PIN for the ZALTENOR session: "1234" with its check character. */
    private static final String SRP_PASSWORD = "12346";

    @Test
    public void channelMessagesReachTheSoftTokenManager() throws Exception {
        assertEquals(Arrays.asList(true), send("isEnrolled", "123456"));
        TimeShiftUseCase.Companion.getInstance().getTimeSubject().onNext(17L);
        assertEquals(Arrays.asList(17L), send("getCounter"));
        // isReady clears the token storage: there is one to delete, and afterwards none.
        File storage = new File(activity.getFilesDir(), strings.StringTable.get(19019) + ".storage");
        assertTrue(storage.createNewFile());
        assertEquals(Arrays.asList(true), send("isReady"));
        assertFalse(storage.exists());
        // With nothing left, the engine's "no storage" code still counts as ready.
        assertEquals(Arrays.asList(true), send("isReady"));
        // The ZALTENOR session: user check, then the device's key pair and session challenge.
        assertEquals(Arrays.asList(true), send("checkPair", SRP_PASSWORD, "serial01"));
        Map<?, ?> session = (Map<?, ?>) send("lookup", "0A1B", "00112233445566778899AABBCCDDEEFF").get(0);
        assertEquals(ZaltenorSession.INSTANCE.getServerSessionId(), session.get(strings.StringTable.get(971)));
        assertEquals(ZaltenorSession.INSTANCE.getServerChallenge(), session.get(strings.StringTable.get(972)));
        assertEquals(64, ZaltenorSession.INSTANCE.getServerChallenge().length());
    }

    @Test
    public void pinRulesOfTheEngine() {
        assertEquals(Arrays.asList(false), send("isEnrolled", "12a4"));
        assertEquals(Arrays.asList(false), send("isEnrolled", "123"));
    }

    @Test
    public void wrongCheckCharacterIsRefusedWithItsCode() {
        List<?> error = send("checkPair", "12345", "serial01");
        assertEquals(3, error.size());
        assertEquals(strings.StringTable.get(984), error.get(0));
        assertEquals(-4528, error.get(2));
    }

    @Test
    public void sessionNeedsAHexSaltOfThirtyTwoDigits() {
        send("checkPair", SRP_PASSWORD, "serial01");
        List<?> error = send("lookup", "0A1B", "0011");
        assertEquals(strings.StringTable.get(974), error.get(0));
        assertEquals(-5709, error.get(2));
    }

    @Test
    public void serverDigestMustMatchTheSession() {
        send("checkPair", SRP_PASSWORD, "serial01");
        send("lookup", "0A1B", "00112233445566778899AABBCCDDEEFF");
        char[] digest = new char[64];
        Arrays.fill(digest, 'A');
        List<?> error = send("compute", new String(digest), "1234", "0011223344556677", new String(digest));
        assertEquals(strings.StringTable.get(968), error.get(0));
        assertEquals(-5736, error.get(2));
    }

    @Test
    public void activationStopsWhereTheDeviceBindingNeedsHiddenKeyMaterial() {
        // The binding keys come from the white-box cipher over two hidden table values; with the
        // opaque tokens the cipher refuses them and the activation answers with an error.
        List<?> error = send("store", "0123456789ABCDEF", "123456");
        assertEquals(3, error.size());
        assertEquals("NullPointerException", error.get(0));
    }
    @Test
    public void deviceBindingFingerprintsFollowTheirType() {
        standin.keystore.AndroidKeyStoreProvider.install();
        org.robolectric.shadows.ShadowBuild.setSerial("SERIAL42");
        android.provider.Settings.Secure.putString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        DeviceBinding hardware = DeviceBinding.Factory.create(activity, DeviceBinding.FingerprintType.HARDWARE);
        String print = hardware.fingerprint("nonce1");
        // The hardware key stays in the keystore, so a new binding gives the same print.
        assertEquals(print, DeviceBinding.Factory.create(activity, DeviceBinding.FingerprintType.HARDWARE)
                .fingerprint("nonce1"));
        assertNotEquals(print, hardware.fingerprint("nonce2"));
        assertNull(hardware.fingerprint(null));
        String serial = DeviceBinding.Factory.create(activity, DeviceBinding.FingerprintType.SERIAL).fingerprint("nonce1");
        String settings = DeviceBinding.Factory.create(activity, DeviceBinding.FingerprintType.ANDROID_ID).fingerprint("nonce1");
        String both = DeviceBinding.Factory.create(activity, DeviceBinding.FingerprintType.SERIAL_WITH_ANDROID_ID)
                .fingerprint("nonce1");
        assertNotEquals(serial, settings);
        assertNotEquals(both, serial);
        assertNotEquals(both, settings);
    }
}
