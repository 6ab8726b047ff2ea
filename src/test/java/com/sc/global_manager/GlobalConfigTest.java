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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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
import standin.keystore.AndroidKeyStoreProvider;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    private MockWebServer server;
    private FlutterEngine engine;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        server = new MockWebServer();
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        MemeryCacheUtilsKt.getCache().clear();
        GlobalConfigManager.Companion.getInstance().setEnabled(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Sends a message on a basic channel as Dart does, and decodes the reply map. */
    private Map<?, ?> send(int channel, Object... args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(StringTable.get(channel),
                StandardMessageCodec.INSTANCE.encodeMessage(new ArrayList<>(Arrays.asList(args))), reply::set);
        await(() -> reply.get() != null);
        return (Map<?, ?>) StandardMessageCodec.INSTANCE.decodeMessage(reply.get());
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private String routerJson(String from, String to) {
        return "{\"service-router\":{\"" + from + "\":\"" + to + "\"}}";
    }

    /** Sends setup over the channel and waits for the config holding the given route. */
    private void setupOverChannel(String url, String from) {
        GlobalConfigManager manager = GlobalConfigManager.Companion.getInstance();
        send(35271, url);
        await(() -> manager.getConfig() != null && manager.getConfig().getServiceRouter() != null
                && manager.getConfig().getServiceRouter().containsKey(from));
    }

    @Test
    public void setupFetchesPersistsEncryptedAndRoutesUrls() throws Exception {
        String from = server.url("/old/").toString();
        String to = server.url("/new/").toString();
        String json = routerJson(from, to);
        server.enqueue(new MockResponse().setBody(json));

        setupOverChannel(server.url("/config").toString(), from);

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/config", request.getPath());
        // Stored encrypted in the app's files folder.
        File stored = new File(activity.getFilesDir(), ns.o.a(12471));
        assertTrue(stored.exists());
        assertFalse(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1).contains(from));

        assertEquals(to + "api?q=1", send(35272, from + "api?q=1").values().iterator().next());
        assertEquals("ACTIVE", send(35273).values().iterator().next());
        assertEquals(GlobalConfigManager.Companion.getInstance().getConfigJson(),
                new com.google.gson.Gson().toJson(new com.google.gson.Gson().fromJson(json, AppConfig.class).getServiceRouter()));

        // A refresh within the interval shares the fresh result: no second request.
        Map<?, ?> fetched = send(35275);
        assertTrue(fetched.containsValue(null));
        assertEquals(1, server.getRequestCount());

        // Reset disables routing.
        send(35276);
        assertEquals("DISABLED", send(35273).values().iterator().next());
        assertEquals(from + "x", send(35272, from + "x").values().iterator().next());
    }

    @Test
    public void fetchRetriesAfterFailedAttempts() throws Exception {
        GlobalConfigManager manager = GlobalConfigManager.Companion.getInstance();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody(routerJson("a", "b")));
        AtomicReference<Object> result = new AtomicReference<>("pending");
        manager.initialize(activity, server.url("/c").toString(), 2000, 3, 60000, e -> {
            result.set(e);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> !"pending".equals(result.get()));
        assertNull(result.get());
        assertEquals(3, server.getRequestCount());
        assertTrue(manager.loadFromCache(activity));
        assertEquals("b/x", WebRedirector.INSTANCE.rewrite("a/x"));
    }

    @Test
    public void invalidPayloadIsNotPersistedAndErrorsReachTheCallback() throws Exception {
        GlobalConfigManager manager = GlobalConfigManager.Companion.getInstance();
        server.enqueue(new MockResponse().setBody(routerJson("p", "q")));
        setupOverChannel(server.url("/c").toString(), "p");

        // A payload that is not an AppConfig leaves the stored config as it was.
        MemeryCacheUtilsKt.getCache().clear();
        server.enqueue(new MockResponse().setBody("[1,2"));
        send(35275);
        assertTrue(manager.loadFromCache(activity));
        assertEquals("q1", WebRedirector.INSTANCE.rewrite("p1"));

        // Every attempt failing gives the error to the callback; the cached config stays loaded.
        MemeryCacheUtilsKt.getCache().clear();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        AtomicReference<Object> result = new AtomicReference<>("pending");
        manager.initialize(activity, server.url("/c").toString(), 2000, 2, 60000, e -> {
            result.set(e);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> !"pending".equals(result.get()));
        assertNotNull(result.get());
        assertTrue(manager.hasConfig());
    }

    @Test
    public void urlRewriteInterceptorSendsRequestsToTheRoutedUrl() throws Exception {
        String from = server.url("/a/").toString();
        server.enqueue(new MockResponse().setBody(routerJson(from, server.url("/b/").toString())));
        setupOverChannel(server.url("/c").toString(), from);
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("ok"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(UrlRewriteInterceptor.INSTANCE).build();
        client.newCall(new Request.Builder().url(server.url("/a/item?id=7")).build()).execute().close();
        assertEquals("/b/item?id=7", server.takeRequest(1, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void unsignedPinListIsNotTakenAndNotFetchedAgainUntilDue() throws Exception {
        CertPinManager.INSTANCE.setUrl(server.url("/pins").toString());
        CertPinManager.INSTANCE.setLastFetchTime(-1);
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
