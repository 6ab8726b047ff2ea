/*
 * Robolectric tests of MainActivity and its helpers. They cover the stored time shift reaching
 * TimeShiftUseCase on resume, the device-info method channel, FeedbackCipher checked against the
 * platform's CBC through a one-block AES adapter, CodePointHandler range edges, and the column
 * layout of a PayloadCollector line.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import app.bytes.TaggedBytes;
import app.cipher.FeedbackCipher;
import app.crypto.BlockCipher;
import app.params.Parameters;
import com.sc.retail.scmobile.MainActivity;
import com.sc.retail.soft_token.utils.TimeShiftStorage;
import com.sc.retail.soft_token.utils.TimeShiftUseCase;
import com.tortazo.threatmetrix.tmxprofiling.CodePointHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Encodes one method call with Flutter's standard codec, sends it, and decodes the reply. The
     * reply is read right after send, so only a reply given during the send is seen; no reply
     * gives null.
     */
    static Object call(FlutterEngine engine, String channel, String method, Object args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        return reply.get() == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    @Test
    public void resumeEmitsTheStoredTimeShift() {
        // setup runs the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Written under the same preference names that the read uses.
        TimeShiftStorage.INSTANCE.writeTimeShift(42L, controller.get());
        // The value is written after setup's resume, so only this second resume can have published
        // it.
        controller.pause().resume();
        assertEquals(Long.valueOf(42L), TimeShiftUseCase.Companion.getInstance().getTimeSubject().getValue());
    }

    @Test
    public void deviceInfoAnswersVersionAndRefusesOtherMethods() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        // Gives the package an install source before the channel is asked for device info.
        org.robolectric.Shadows.shadowOf(activity.getPackageManager())
                .setInstallSourceInfo(activity.getPackageName(), "store", null);
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // The channel, method and key names all come from the string table.
        Map<?, ?> values = (Map<?, ?>) call(engine, strings.StringTable.get(40634), strings.StringTable.get(40638), null);
        assertEquals(String.valueOf(info.getLongVersionCode()), values.get(strings.StringTable.get(40643)));
        assertEquals(String.valueOf(info.firstInstallTime), values.get(strings.StringTable.get(40646)));
        // A method the handler does not answer comes back as an empty reply, which call turns into
        // null.
        assertNull(call(engine, strings.StringTable.get(40634), "other", null));
    }

    /** One AES block per call, on the platform's AES. */
    static final class AesBlock implements BlockCipher {
        static final class Key implements Parameters {
            final byte[] key;
            Key(byte[] key) { this.key = key; }
        }
        Cipher cipher;
        public String getAlgorithmName() { return "AES"; }
        public int getBlockSize() { return 16; }
        public void init(boolean encrypting, Parameters parameters) {
            try {
                // ECB without padding processes exactly one block per call and does no chaining of
                // its own, leaving the chaining to FeedbackCipher.
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                        new SecretKeySpec(((Key) parameters).key, "AES"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
            try {
                return cipher.doFinal(in, inOff, 16, out, outOff);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        /**
         * Nothing to reset, since ECB keeps no state between blocks.
         */
        public void reset() {}
    }

    @Test
    public void feedbackCipherChainsBlocksAsCbcAndDecryptsBack() throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        for (int i = 0; i < 16; i++) { key[i] = (byte) i; iv[i] = (byte) (100 + i); }
        byte[] plain = new byte[32];
        // 32 bytes are exactly two blocks, so no padding is needed.
        for (int i = 0; i < 32; i++) plain[i] = (byte) (i * 7);

        FeedbackCipher enc = new FeedbackCipher(new AesBlock());
        enc.init(true, new TaggedBytes(new AesBlock.Key(key), iv));
        byte[] out = new byte[32];
        enc.processBlock(plain, 0, out, 0);
        enc.processBlock(plain, 16, out, 16);

        Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // Matching the platform's AES/CBC over the same key, IV and bytes shows that each block is
        // XORed with the previous ciphertext block (the IV for the first) before encryption.
        assertArrayEquals(cbc.doFinal(plain), out);

        FeedbackCipher dec = new FeedbackCipher(new AesBlock());
        dec.init(false, new TaggedBytes(new AesBlock.Key(key), iv));
        byte[] back = new byte[32];
        dec.processBlock(out, 0, back, 0);
        dec.processBlock(out, 16, back, 16);
        // Decryption with a fresh instance and the same IV restores both blocks.
        assertArrayEquals(plain, back);
    }

    @Test(expected = IllegalArgumentException.class)
    public void feedbackCipherRefusesAnIvOfTheWrongLength() {
        // The key is null, so the test passes only if the 8-byte IV, half the 16-byte block, is
        // refused with IllegalArgumentException before the key is used.
        new FeedbackCipher(new AesBlock()).init(true, new TaggedBytes(null, new byte[8]));
    }

    @Test
    public void codePointsGoToTheHandlerOfTheirRange() {
        // The values 0x7F, 0x7FF and 0x800 sit on the edges: the last point of the basic handler,
        // the last of the small range, and the first of the high range.
        assertSame(CodePointHandler.basicHandler, CodePointHandler.forCodePoint(0x7F));
        assertSame(CodePointHandler.smallRangeHandler, CodePointHandler.forCodePoint(0x7FF));
        assertSame(CodePointHandler.highRangeHandler, CodePointHandler.forCodePoint(0x800));
        // fromSurrogateOffset(-1) gives 0x7FF and toSurrogateOffset(0x800) gives 0, which pins
        // both ends of the offset mapping.
        assertEquals(0x7FF, CodePointHandler.smallRangeHandler.fromSurrogateOffset(-1));
        assertEquals(0, CodePointHandler.highRangeHandler.toSurrogateOffset(0x800));
    }
    @Test
    public void payloadLineKeepsItsColumnsWhateverTheParamsHold() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The collector gets a supplier of an empty map and a listener that gives the activity,
        // identity id7 and a label.
        telemetry.PayloadCollector collector = new telemetry.PayloadCollector(java.util.Collections::emptyMap);
        collector.setListener(new base.CollectorListener() {
            public android.content.Context getContext() { return activity; }
            public Identity getIdentity() { return () -> "id7"; }
            public String getLabel() { return "label"; }
        });
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("a", "1");
        // The key and value hold '=', ',' and '^', which the line uses as separators.
        params.put("b=c", "x,y^z");
        // An entry with a null key is left out of the line.
        params.put(null, "dropped");
        telemetry.Payload payload = collector.collect(new tracking.TrackingEvent("login", params, "s1"));
        String line = payload.getContent();
        assertTrue(line, line.startsWith(strings.StringTable.get(39106) + ","));
        // The closing string follows the last column without a comma.
        assertTrue(line, line.endsWith(strings.StringTable.get(39108) + strings.StringTable.get(39112)));
        // Pairs are written as key=value and joined by ^, with any separator characters inside
        // keys and values turned into spaces.
        assertTrue(line, line.contains(",a=1^b c=x y z,"));
        assertTrue(line, line.contains("," + activity.getPackageName() + ",id7,"));
        // Empty params still fill exactly one column, so the line keeps its width.
        String empty = collector.collect(new tracking.TrackingEvent("login", null, "s1")).getContent();
        // A split limit of -1 keeps trailing empty columns in the count.
        assertEquals(line.split(",", -1).length, empty.split(",", -1).length);
    }
}
