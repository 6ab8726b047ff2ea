/*
 * Robolectric tests that fetch the global config and the certificate pin list from a MockWebServer
 * on loopback. Each test starts with an empty memory cache and an enabled GlobalConfigManager
 * singleton. It then builds MainActivity so that its Flutter engine exists. The first test drives
 * the manager over basic message channels, using send, which encodes arguments as Dart would and
 * pumps the main looper until a reply arrives. The other tests call GlobalConfigManager.initialize
 * and CertPinManager directly and count the requests the server received.
 */
package com.sc.global_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sc.retail.scmobile.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    /**
     * A new server for each test, shut down in tearDown, so each test has its own port and its own
     * queue of responses.
     */
    private MockWebServer server;
    private FlutterEngine engine;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and the loopback address keeps all traffic on
        // the test machine.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // The cache is shared within the process, so clearing it stops a fetch cached by an
        // earlier test from being reused here.
        MemeryCacheUtilsKt.getCache().clear();
        // The manager is a singleton that outlives each test, and the first test switches it off
        // at its end, so it is switched on again here.
        GlobalConfigManager.Companion.getInstance().setEnabled(true);
        // setup() takes the activity through create, start and resume, which is what makes the
        // Flutter engine read on the next line available.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Sends a message on a basic channel as Dart does, and decodes the reply map. */
    private Map<?, ?> send(int channel, Object... args) {
        // The engine may deliver the reply through the callback after send returns, so the buffer
        // is held here and awaited.
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        // The arguments are wrapped in a mutable ArrayList and encoded with StandardMessageCodec,
        // the format that basic message channels use. The channel name is looked up in StringTable
        // by number.
        engine.getDartExecutor().send(StringTable.get(channel),
                StandardMessageCodec.INSTANCE.encodeMessage(new ArrayList<>(Arrays.asList(args))), reply::set);
        await(() -> reply.get() != null);
        // The reply is expected to decode to a map; a reply of any other type fails here with a
        // ClassCastException.
        return (Map<?, ?>) StandardMessageCodec.INSTANCE.decodeMessage(reply.get());
    }

    /**
     * Polls the condition and idles the Robolectric main looper between checks so that posted work
     * runs. Each round sleeps 20 ms, and the method fails with an AssertionError once 10000 ms
     * have passed.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Builds the config body with one service-router mapping; for example, ("a","b") gives
     * {"service-router":{"a":"b"}}. The values are not escaped, so they must not contain quotes or
     * backslashes.
     */
    private String routerJson(String from, String to) {
        return "{\"service-router\":{\"" + from + "\":\"" + to + "\"}}";
    }

    @Test
    public void setupFetchesAndStopsWhereTheStoreNeedsItsHiddenKeyStore() throws Exception {
        // The router maps this server's /old/ URL to its /new/ URL; the rewrite check further down
        // shows the mapping is never applied.
        String from = server.url("/old/").toString();
        server.enqueue(new MockResponse().setBody(routerJson(from, server.url("/new/").toString())));

        // The message carries the config URL as its only argument, and the request recorded next
        // shows that it starts the GET.
        send(35271, server.url("/config").toString());

        // takeRequest waits at most 5 s and returns null on timeout, so a missing fetch fails on
        // getMethod with a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/config", request.getPath());
        // The fetch sits in the shared cache as a CacheEntry, and its deferred is awaited until it
        // is no longer active, that is, completed or cancelled.
        CacheEntry fetch = MemeryCacheUtilsKt.getCache().get(ns.o.a(12472));
        await(() -> !fetch.getDeferred().isActive());
        // The valid payload goes to EncryptedFileStore, whose KeystoreCipher names its key store with a
        // hidden string (34659): nothing is stored, so no config loads and URLs stay as they are.
        assertFalse(new File(activity.getFilesDir(), ns.o.a(12471)).exists());
        assertNull(GlobalConfigManager.Companion.getInstance().getConfig());
        // Each reply is a map with one entry, so its first value is the answer.
        assertEquals("NO_CONFIG", send(35273).values().iterator().next());
        // With no config loaded, the rewrite returns its input unchanged instead of the /new/ URL.
        assertEquals(from + "api?q=1", send(35272, from + "api?q=1").values().iterator().next());

        // A refresh within the interval shares the finished fetch: no second request.
        Map<?, ?> fetched = send(35275);
        // The refresh reply holds a null value.
        assertTrue(fetched.containsValue(null));
        assertEquals(1, server.getRequestCount());

        // After this message the status reads DISABLED; setUp switches the manager back on for the
        // next test.
        send(35276);
        assertEquals("DISABLED", send(35273).values().iterator().next());
    }

    @Test
    public void fetchRetriesAfterFailedAttempts() throws Exception {
        GlobalConfigManager manager = GlobalConfigManager.Companion.getInstance();
        // Two dropped connections and then a valid body: with 3 attempts allowed, the third
        // attempt succeeds.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody(routerJson("a", "b")));
        // The "pending" sentinel tells a callback that has not yet run apart from one that ran
        // with null.
        AtomicReference<Object> result = new AtomicReference<>("pending");
        // The callback is a Kotlin function type, so it must return Unit. It receives the error,
        // or null on success.
        manager.initialize(activity, server.url("/c").toString(), 2000, 3, 60000, e -> {
            result.set(e);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> !"pending".equals(result.get()));
        assertNull(result.get());
        // Three requests in total: two failures plus the one that succeeded.
        assertEquals(3, server.getRequestCount());
        // Even after a successful fetch there is nothing cached to load, which matches the first
        // test, where the payload is not stored.
        assertFalse(manager.loadFromCache(activity));
    }

    @Test
    public void failedFetchGivesItsErrorToTheCallback() throws Exception {
        GlobalConfigManager manager = GlobalConfigManager.Companion.getInstance();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        AtomicReference<Object> result = new AtomicReference<>("pending");
        // Only 2 attempts are allowed and both connections drop, so the callback gets a non-null
        // error after exactly two requests.
        manager.initialize(activity, server.url("/c").toString(), 2000, 2, 60000, e -> {
            result.set(e);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> !"pending".equals(result.get()));
        assertNotNull(result.get());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void unsignedPinListIsNotTakenAndNotFetchedAgainUntilDue() throws Exception {
        CertPinManager.INSTANCE.setUrl(server.url("/pins").toString());
        // A last fetch time of -1 makes a refresh due on the first call.
        CertPinManager.INSTANCE.setLastFetchTime(-1);
        // The pin list carries no signature, and getPins stays empty afterwards, so the list is
        // not taken.
        server.enqueue(new MockResponse().setBody("{\"host.test\":[{\"k\":\"AB\"}]}"));
        CertPinManager.INSTANCE.refreshPins();
        assertEquals(1, server.getRequestCount());
        assertTrue(CertPinManager.INSTANCE.getPins().isEmpty());
        // Not due again: no second request.
        CertPinManager.INSTANCE.refreshPins();
        assertEquals(1, server.getRequestCount());
        assertFalse(CertPinManager.INSTANCE.isRefreshDue());
    }
}
