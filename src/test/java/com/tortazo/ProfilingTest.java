package com.tortazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import com.tortazo.threatmetrix.tmxprofiling.DeviceIds;
import com.tortazo.threatmetrix.tmxprofiling.EmulatorCollector;
import com.tortazo.threatmetrix.tmxprofiling.ErrorLog;
import com.tortazo.threatmetrix.tmxprofiling.NativeGatherer;
import com.tortazo.threatmetrix.tmxprofiling.PlayServicesBridge;
import com.tortazo.threatmetrix.tmxprofiling.PreferenceKeyStore;
import com.tortazo.threatmetrix.tmxprofiling.Profile;
import com.tortazo.threatmetrix.tmxprofiling.ProfileKey;
import com.tortazo.threatmetrix.tmxprofiling.ProfileKeys;
import com.tortazo.threatmetrix.tmxprofiling.ProfileResult;
import com.tortazo.threatmetrix.tmxprofiling.ProfileContext;
import com.tortazo.threatmetrix.tmxprofiling.ProfileStateStore;
import com.tortazo.threatmetrix.tmxprofiling.RunGate;
import com.tortazo.threatmetrix.tmxprofiling.StrongAuthBridge;
import com.tortazo.threatmetrix.tmxprofiling.TimingRegistry;
import com.tortazo.threatmetrix.tmxprofiling.XmlConfigParser;
import com.tortazo.threatmetrix.tmxprofiling.teettee;
import com.tortazo.threatmetrix.tmxprofiling.tettttt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device profiling. Nothing in the program starts profiling and the repo holds no
 * part that sends a profile, so these tests drive the profiling pieces that are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdsPadOrReplaceToThirtyTwoCharacters() {
        final String exact = "0123456789abcdef0123456789abcdef";
        assertEquals(exact, DeviceIds.normalizeTo32Chars(exact));
        // a 20-character id is padded with the first 12 characters of its derived value
        final String shortId = "01234567890123456789";
        final String padded = DeviceIds.normalizeTo32Chars(shortId);
        assertEquals(32, padded.length());
        assertTrue(padded.startsWith(shortId));
        // a longer id is replaced by its derived value at that value's length (40)
        final String longId = exact + "XYZ";
        final String replaced = DeviceIds.normalizeTo32Chars(longId);
        assertEquals(40, replaced.length());
        assertNull(DeviceIds.normalizeTo32Chars(""));
        assertNull(DeviceIds.normalizeTo32Chars(null));
        // too short to be an id at all
        assertNull(DeviceIds.sanitizeId("1234"));
    }

    @Test
    public void errorLogKeepsSecurityExceptionsOnceAndOnlyThem() {
        ErrorLog.clearErrors();
        final String empty = ErrorLog.dumpErrors();
        ErrorLog.logException(new IllegalStateException("not recorded"), "t");
        assertEquals(empty, ErrorLog.dumpErrors());
        ErrorLog.logException(new SecurityException("denied"), "t");
        ErrorLog.logException(new SecurityException("denied"), "t");
        final String dump = ErrorLog.dumpErrors();
        assertTrue(dump.contains("denied"));
        assertEquals(dump.indexOf("denied"), dump.lastIndexOf("denied"));
        ErrorLog.clearErrors();
        assertEquals(empty, ErrorLog.dumpErrors());
    }

    @Test
    public void runGateBlocksOneStartWhileInFlightAndReleasesArmedWaiters() {
        final RunGate gate = new RunGate();
        assertFalse(gate.beginInFlight());
        assertFalse(gate.tryStart(true));
        assertTrue(gate.tryStart(true));
        assertFalse(gate.tryStart(true));

        assertFalse(gate.awaitWithTimeout(10));
        assertTrue(gate.tryArm());
        assertFalse(gate.tryArm());
        assertFalse(gate.awaitWithTimeout(10));
        gate.setArmedAndRelease(true);
        assertTrue(gate.awaitWithTimeout(10));
    }

    @Test
    public void timingRegistrySumsDurationsPerKey() {
        TimingRegistry.clearDurations();
        final TimingRegistry registry = TimingRegistry.getInstance();
        assertTrue(registry.isEmpty());
        registry.addDuration("gather", 1200L);
        registry.addDuration("gather", 300L);
        assertFalse(registry.isEmpty());
        TimingRegistry.clearDurations();
        assertTrue(registry.isEmpty());
    }

    @Test
    public void preferenceKeyStoreHandsOutAStoredValueOnce() {
        final PreferenceKeyStore store = new PreferenceKeyStore();
        final String unknown = store.resolveValue(context, "", Arrays.asList("a"));
        // nothing stored under the shared name: the fixed unknown answer
        assertEquals(unknown, store.resolveValue(context, "sel", Arrays.asList("pkg", "1.0")));

        final SharedPreferences prefs = context.getSharedPreferences("tmx-test", Context.MODE_PRIVATE);
        prefs.edit().putString(PreferenceKeyStore.getSharedKey("sel"), "value-1").commit();
        assertEquals("value-1", store.consumeValue(prefs, "sel"));
        assertNull(store.consumeValue(prefs, "sel"));
        // no inputs: nothing is hashed or written
        assertFalse(store.storeHashedValue(prefs, "sel", null));
        assertTrue(store.storeHashedValue(prefs, "sel", Arrays.asList("pkg", "1.0")));
        assertTrue(prefs.contains(PreferenceKeyStore.getPrefixedKey("sel")));
    }

    @Test
    public void profileStateStoreNeedsContextAndKeyAndStopsAtItsCipherName() {
        assertFalse(new ProfileStateStore(null, "secret").saveToPrefs());
        assertFalse(new ProfileStateStore(new ProfileContext(context, "org1"), "").saveToPrefs());
        final ProfileStateStore store = new ProfileStateStore(new ProfileContext(context, "org1"), "secret");
        // unknown field names are refused
        assertFalse(store.setField("no-such-field", "x"));
        assertNull(store.getField("no-such-field"));
        // the record's cipher transformation is a hidden string: encryption fails, nothing is written
        assertFalse(store.saveToPrefs());
        assertFalse(store.load());
    }

    @Test
    public void nativeGathererWithoutItsLibraryFallsBackAndStillScansTheDataDir() throws Exception {
        final NativeGatherer gatherer = NativeGatherer.getInstance();
        // the native library is not loaded: initialize fails on the link error and stays retryable
        assertFalse(gatherer.initialize("dir", false, false));
        assertFalse(gatherer.isLoaded());
        assertNull(gatherer.sha1Hex(new byte[] {1, 2}));
        assertNull(gatherer.getBinaryArch());
        assertEquals(0L, gatherer.getTamperCode(3));
        assertEquals(-1, gatherer.cancel());
        assertNull(NativeGatherer.getAddresses2());

        final ProfileContext ctx = new ProfileContext(context, "org1");
        final File dataDir = new File(context.getApplicationInfo().dataDir);
        dataDir.mkdirs();
        assertFalse(gatherer.hasFilesMatching(ctx, "tmxprobe", false, false));
        assertFalse(gatherer.isFileFound());
        assertTrue(new File(dataDir, "a-tmxprobe-b").createNewFile());
        assertFalse(gatherer.hasFilesMatching(ctx, "tmxprobe", false, false));
        assertTrue(gatherer.isFileFound());
    }

    @Test
    public void emulatorCollectorReportsConfiguredPathsThatExist() throws Exception {
        final File root = new File(context.getFilesDir(), "tmxroot");
        new File(root, "dev").mkdirs();
        assertTrue(new File(root, "dev/qemu_pipe").createNewFile());
        final Profile profile = new Profile(root.getPath(),
                new Profile.PathConfig(Arrays.asList("dev/qemu_pipe", "dev/missing")));

        final EmulatorCollector collector = new EmulatorCollector(1000L, false, true);
        final Map<String, String> results = new HashMap<>();
        collector.collect(profile, results);
        collector.putResults(results);
        assertEquals("1", results.get(ProfileKey.EM_PATH_COUNT.getKey()));
        assertEquals("dev/qemu_pipe", results.get(ProfileKey.EM_PATH_STR.getKey()));

        // nothing found: both keys are written with the new collector's null values
        final EmulatorCollector none = new EmulatorCollector(1000L, false, true);
        none.collect(new Profile(root.getPath(), new Profile.PathConfig(Arrays.asList("dev/missing"))), results);
        final Map<String, String> empty = new HashMap<>();
        none.putResults(empty);
        assertTrue(empty.containsKey(ProfileKey.EM_PATH_COUNT.getKey()));
        assertNull(empty.get(ProfileKey.EM_PATH_COUNT.getKey()));
    }

    @Test
    public void strongAuthBridgeWithoutAModuleMapIsNeverReady() {
        final StrongAuthBridge bridge = new StrongAuthBridge(new Object(), "module-path");
        bridge.orgId = "org1";
        bridge.sessionId = "s1";
        bridge.serviceUrl = "http://localhost/";
        bridge.apiKey = new byte[] {1};
        bridge.transactionId = "t1";
        bridge.deviceId = "d1";
        assertFalse(bridge.isReady());
        assertNull(bridge.authenticate(context, "org1", "s1", "http://localhost/", new byte[] {1}, null));
        assertFalse(bridge.checkStatusOk());
        assertNull(bridge.collectDeviceInfo("org1", "s1", context).value1);
    }

    @Test
    public void playServicesBridgeWithoutPlayServicesAnswersUnavailable() {
        // no Google Play services classes on this device: the reflection cache is never built
        assertFalse(PlayServicesBridge.isAvailable());
        assertFalse(PlayServicesBridge.isPlayServicesAvailable(context));
        assertFalse(PlayServicesBridge.isPlayServicesAvailable(null));
        assertNull(PlayServicesBridge.getAdvertisingId(context));
    }

    @Test
    public void xmlConfigParserRecordsItsTimingsAndRefusesAMebibyte() throws Exception {
        TimingRegistry.clearDurations();
        final XmlConfigParser parser = new XmlConfigParser();
        final String unset = parser.sessionId;
        parser.loadXml(new ByteArrayInputStream(
                "<config><session>s1</session><pages><page>p</page></pages></config>".getBytes(StandardCharsets.UTF_8)),
                "UTF-8", null);
        assertFalse(TimingRegistry.getInstance().isEmpty());
        // the element names it looks for are hidden strings: no element matches, nothing is set
        assertEquals(unset, parser.sessionId);
        assertTrue(parser.pageNames.isEmpty());
        // malformed XML is logged and swallowed
        parser.parseXml(new ByteArrayInputStream("<config><".getBytes(StandardCharsets.UTF_8)));

        assertEquals(4095, XmlConfigParser.readStreamBytes(new ByteArrayInputStream(new byte[4095])).length);
        assertNull(XmlConfigParser.readStreamBytes(new ByteArrayInputStream(new byte[1048576])));
        assertNull(XmlConfigParser.readStream(null, "UTF-8", "x"));
    }

    @Test
    public void appIdentityStartsWithThePackageAndCarriesItsVersionCode() throws Exception {
        final ProfileContext ctx = new ProfileContext(context, "org1");
        final String identity = tettttt.d006400640064d00640064(ctx);
        // package name, signing fingerprint, version code and binary architecture, in that order
        assertTrue(identity.startsWith(context.getPackageName() + StringTable.get(24996)));
        @SuppressWarnings("deprecation")
        final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // the native library is absent, so the architecture is the fixed placeholder
        assertTrue(identity.endsWith(StringTable.get(24998) + versionCode + StringTable.get(25000)
                + StringTable.get(25001)));
    }

    @Test
    public void installTimeWithoutTheNativeGathererFallsBackToOneStoredFirstSeenTime() throws Exception {
        final ProfileContext ctx = new ProfileContext(context, "org1");
        final long now = System.currentTimeMillis() / 1000L;
        // the native app time is 0 without the library, so the first-seen time is made and stored
        final long installed = tettttt.dd00640064d00640064(ctx);
        assertTrue(Math.abs(installed - now) <= 5);
        // the data-dir time falls back the same way and reads the stored value back
        assertEquals(installed, tettttt.d0064d0064d00640064(ctx));
    }

    @Test
    public void keyHelpersReadNoKeyInfoForANullKey() {
        // without key info a key counts as of valid origin but not as inside secure hardware
        assertTrue(teettee.l006C006Clllll(null, "AndroidKeyStore"));
        assertFalse(teettee.lll006Cllll(null, "AndroidKeyStore"));
    }

    @Test
    public void signedProfileNeedsAContextAndStopsAtTheHiddenKeyStoreName() {
        final ProfileResult noContext = ProfileKeys.buildSignedProfile("partial", null, "org1");
        assertNotNull(noContext.errorMessage);
        // the key store's name is a hidden string: no keys, so no signature and another error
        final ProfileResult noKeys = ProfileKeys.buildSignedProfile("partial", new ProfileContext(context, "org1"), "org1");
        assertNotNull(noKeys.errorMessage);
        assertNotEquals(noContext.errorMessage, noKeys.errorMessage);
        assertNull(noKeys.signature);
    }
}
