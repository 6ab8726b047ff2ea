package app.melvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.securestorage.BackupFileFinder;
import cipher.SymmetricCipher;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding;
import com.sc.retail.scmobile.MainActivity;
import com.sc.retail.soft_token.utils.TimeShiftUseCase;
import engine.CipherOps;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import support.HexCodec;

/** The soft-token channels of ErrorReports.BridgeService, sent through MainActivity's engine messenger as Dart sends them. */
@RunWith(RobolectricTestRunner.class)
public class SoftTokenTest {

    private MainActivity activity;
    private FlutterEngine engine;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
    }

    /** Sends the arguments on a channel of ErrorReports.BridgeService and decodes the reply map. */
    private Map<?, ?> send(int channel, Object... args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(ns.o.a(channel),
                StandardMessageCodec.INSTANCE.encodeMessage(new ArrayList<>(Arrays.asList(args))), reply::set);
        ByteBuffer buffer = reply.get();
        buffer.rewind();
        return (Map<?, ?>) StandardMessageCodec.INSTANCE.decodeMessage(buffer);
    }

    /** The error map under the handler's error key. */
    private Map<?, ?> error(Map<?, ?> reply, int key) {
        assertEquals(1, reply.size());
        return (Map<?, ?>) reply.get(ns.o.a(key));
    }

    /** The user PIN for the ZALTENOR session: "1234" with its check character. */
    private static final String SRP_PASSWORD = "12346";

    @Test
    public void channelMessagesReachTheSoftTokenManager() throws Exception {
        assertEquals(true, send(41410, "123456").get(ns.o.a(41364)));
        TimeShiftUseCase.Companion.getInstance().getTimeSubject().onNext(17L);
        assertEquals(17L, send(41415).get(ns.o.a(41374)));
        // isReady clears the token storage (named as the store creates it): there is one to delete,
        // and afterwards none.
        File storage = new File(activity.getNoBackupFilesDir(),
                BackupFileFinder.INSTANCE.getFileNamePrefix() + strings.StringTable.get(19019));
        assertTrue(storage.createNewFile());
        assertEquals(true, send(41407).get(ns.o.a(41376)));
        assertFalse(storage.exists());
        // With nothing left, the storage's "not found" code still counts as ready.
        assertEquals(true, send(41407).get(ns.o.a(41376)));
        // The ZALTENOR session: user check, then the device's key pair and session challenge.
        assertEquals(true, send(41403, SRP_PASSWORD, "serial01").get(ns.o.a(41391)));
        Map<?, ?> session = (Map<?, ?>) send(41404, "0A1B", "00112233445566778899AABBCCDDEEFF").get(ns.o.a(41399));
        assertEquals(ZaltenorSession.INSTANCE.getServerSessionId(), session.get(strings.StringTable.get(971)));
        assertEquals(ZaltenorSession.INSTANCE.getServerChallenge(), session.get(strings.StringTable.get(972)));
        assertEquals(64, ZaltenorSession.INSTANCE.getServerChallenge().length());
    }

    @Test
    public void wrongCheckCharacterIsRefused() {
        assertEquals(strings.StringTable.get(984), error(send(41403, "12345", "serial01"), 41394).get(ns.o.a(40143)));
    }

    @Test
    public void sessionNeedsAHexSaltOfThirtyTwoDigits() {
        send(41403, SRP_PASSWORD, "serial01");
        assertEquals(strings.StringTable.get(974),
                error(send(41404, "0A1B", "0011"), 41402).get(ns.o.a(40143)));
    }

    @Test
    public void computeChecksTheServerDigestThenHandsTheEnvelopeToTheEngine() throws Exception {
        send(41403, SRP_PASSWORD, "serial01");
        send(41404, "0A1B", "00112233445566778899AABBCCDDEEFF");
        byte[] key = HexCodec.fromHex(ZaltenorSession.INSTANCE.getDeviceKey());
        String nonce = "000102030405060708090A0B0C0D0E0F1011121314151617";
        String iv = "1011121314151617";
        String hash = HexCodec.toHex(SymmetricCipher.decrypt((byte) 3, HexCodec.fromHex(nonce + iv),
                CipherOps.transform(key, (byte) 0xB2).getData()).getData());
        char[] wrong = new char[64];
        Arrays.fill(wrong, 'A');
        Map<?, ?> refused = error(send(41405, new String(wrong), nonce, hash, iv), 41390);
        assertEquals(strings.StringTable.get(968), refused.get(ns.o.a(40143)));

        // The server's digest: HMAC of the challenge and the session id under the device key.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(HexCodec.fromHex(ZaltenorSession.INSTANCE.getServerChallenge()));
        String digest = HexCodec.toHex(mac.doFinal(
                new BigInteger(ZaltenorSession.INSTANCE.getServerSessionId(), 16).toByteArray()));
        // The engine takes the envelope (no parse error); its response then needs the device binding,
        // whose white-box key and IV are hidden strings (929/930): the NullPointerException there has
        // no message.
        Map<?, ?> stopped = error(send(41405, digest, nonce, hash, iv), 41390);
        assertEquals(strings.StringTable.get(967), stopped.get(ns.o.a(40143)));
        assertNull(stopped.get(ns.o.a(40144)));
    }

    @Test
    public void activationStopsWhereTheDeviceBindingNeedsHiddenKeyMaterial() {
        // The binding keys come from the white-box cipher over two hidden table values; with the
        // opaque tokens the cipher refuses them and the activation answers with an error.
        assertEquals("NullPointerException",
                error(send(41409, "0123456789ABCDEF", "123456"), 41370).get(ns.o.a(40143)));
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
