/*
 * Robolectric tests of the IDV plumbing around MainActivity. They cover the CSL HTTP client and
 * its response parsing, exception mapping, the IDV plugin's Flutter message and method channels,
 * the cookie jar, and the bio verification launch and activity. Each test gets a new loopback
 * MockWebServer and activity. stop() shuts the server down and clears the shared ConfigHolder and
 * ModuleRegistry singletons through unconfigure. The post helpers build the CSL client part by
 * part from the parameters currently held and parse the answer into Result2. send and callMethod
 * act as Dart on the engine's messenger, and several tests fill the registry by hand with what a
 * module would register.
 */
package com.sc.idv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.api.model.Result2;
import app.api.model.NetworkErrorsKtKt;
import app.bio.BioFingerprintLauncher;
import app.bio.BioVerificationLauncher;
import app.bio.DeviceInfo;
import app.bio.MetaInfoProvider;
import android.content.Intent;
import com.apollographql.apollo.exception.ApolloHttpException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.sc.idv.constants.SDKCategory;
import com.sc.idv.di.HttpClientFactoryKt;
import com.sc.idv.di.ModuleRegistry;
import com.sc.idv.domain.csl.repository.ExperienceRepository;
import com.sc.idv.domain.usecases.ExperienceUseCase;
import com.sc.idv.domain.IDVConfigParameters;
import com.sc.idv.domain.graphql.entity.csl.PreCheckEntity;
import com.sc.idv.domain.graphql.entity.csl.PreCheckProcessData;
import com.sc.idv.initializer.ConfigHolder;
import com.sc.idv.network.client.csl.CslApiService;
import com.sc.idv.network.client.csl.interceptor.CSLAuthorizationInterceptor;
import com.sc.idv.network.model.CSLException;
import com.sc.idv.network.model.HttpException;
import com.sc.idv.network.model.NoInternetException;
import com.sc.idv.network.model.TerminateFlowException;
import com.sc.idv.network.model.UnknownNetworkException;
import com.sc.idv.network.util.HttpMethod;
import interceptor.ClientPolicy;
import interceptor.ClientSettings;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.ProtocolException;
import javax.net.ssl.SSLHandshakeException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.sc.retail.scmobile.MainActivity;
import com.sc.retail.sc_idv.ScIdvUtil;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdvTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        // Clearing the singletons here stops configuration and registrations from leaking into the
        // next test.
        unconfigure();
    }

    /**
     * The CSL client as CSLModule builds it (CslApiService, buildOkHttpClient with the
     * authorisation interceptor), with the CSL server at cslUrl. BaseCSLClientLite itself is not
     * reached: its ConnectivityMonitor asks for a system service by a hidden name (3678).
     */
    private Result2 post(String cslUrl, Object body) throws Exception {
        // A new parameters object replaces any held one, so only the URL, token and country are
        // set; every other field keeps its default.
        IDVConfigParameters config = new IDVConfigParameters();
        config.setCslUrl(cslUrl);
        config.setAccessToken("token-1");
        config.setCountryCode("sg");
        ConfigHolder.INSTANCE.setParameters(config);
        return post(body);
    }

    /** The same with the configuration held (ConfigHolder). */
    private Result2 post(Object body) throws Exception {
        CslApiService service = new CslApiService();
        // The CSL authorisation interceptor is what adds headers from the held configuration, such
        // as the country and the token checked in later tests.
        OkHttpClient client = HttpClientFactoryKt.buildOkHttpClient(new ClientSettings(), new ClientPolicy(),
                null, new CSLAuthorizationInterceptor(), new OkHttpClient.Builder(), activity.getApplicationContext());
        // The request path and one extra header come from the string tables; the pre-check test
        // checks that both arrive.
        Request request = service.buildRequest(ns.StringTable.a(40470), HttpMethod.POST, body, null, null,
                List.of(new Pair<>(ns.o.a(18654), ns.o.a(18655))));
        // try-with-resources closes the response after parseResponse has read it.
        try (Response response = client.newCall(request).execute()) {
            return service.parseResponse(response);
        }
    }

    private static PreCheckEntity preCheckEntity() {
        return new PreCheckEntity(new PreCheckProcessData("SEG", "PRODUCT", "SYSTEM", List.of("Onboarding")));
    }

    @Test
    public void cslServerErrorBecomesCslException() throws Exception {
        // A 500 with a JSON body becomes a CSLException with a fixed code and the HTTP status as a
        // string in its detail.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Result2 result = post(server.url("/").toString(), preCheckEntity());
        CSLException error = (CSLException) ((Result2.Failure) result).getException();
        assertEquals(strings.StringTable.get(39548), error.getCode());
        assertEquals("500", error.getDetail().getStatus());
        // The authorisation interceptor sends the country upper case.
        assertEquals("SG", server.takeRequest().getHeader(strings.StringTable.get(13458)));
    }

    @Test
    public void cslServerErrorWithAnEmptyBodyIsAFailure() throws Exception {
        // A 503 with no body maps to a plain HttpException instead of a CSLException.
        server.enqueue(new MockResponse().setResponseCode(503));
        Result2 result = post(server.url("/").toString(), preCheckEntity());
        assertEquals(503, ((HttpException) ((Result2.Failure) result).getException()).getCode());
    }

    @Test
    public void cslEmptyBodyIsSuccessAndAFormBodyIsSentForAMap() throws Exception {
        // A 200 with an empty body is a Success holding an empty list.
        server.enqueue(new MockResponse().setResponseCode(200));
        Result2 result = post(server.url("/").toString(), Map.of("a", "1"));
        assertEquals(List.of(), ((Result2.Success) result).getValue());
        // A Map body is sent form-encoded, so {a=1} goes out as a=1.
        assertEquals("a=1", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void networkExceptionsMapAsTheCodeMapsThem() {
        // A refused connection maps to NoInternetException.
        assertTrue(NetworkErrorsKtKt.mapException(new ConnectException("refused"), null, null)
                instanceof NoInternetException);
        // A ProtocolException comes back as a ProtocolException.
        assertTrue(NetworkErrorsKtKt.mapException(new ProtocolException(), null, null) instanceof ProtocolException);
        SSLHandshakeException ssl = new SSLHandshakeException("pin");
        IOException wrapped = new IOException(ssl);
        // An IOException that wraps an SSL handshake failure is returned as the very same object,
        // not mapped.
        assertSame(wrapped, NetworkErrorsKtKt.mapException(wrapped, null, null));
        // Any other exception falls through to UnknownNetworkException.
        assertTrue(NetworkErrorsKtKt.mapException(new IllegalStateException("x"), null, null)
                instanceof UnknownNetworkException);
        // A minimal response, built only to be wrapped in ApolloHttpException; its URL is never
        // contacted.
        okhttp3.Response redirect = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(307).message("moved").build();
        assertTrue(NetworkErrorsKtKt.mapException(new ApolloHttpException(redirect), null, null)
                instanceof TerminateFlowException);
        // newBuilder copies the response and changes only the code, so 307 maps to
        // TerminateFlowException while 404 maps to an HttpException.
        okhttp3.Response notFound = redirect.newBuilder().code(404).build();
        HttpException http = (HttpException) NetworkErrorsKtKt.mapException(new ApolloHttpException(notFound), null, null);
        assertEquals(404, http.getCode());
        assertTrue(NetworkErrorsKtKt.mapException(new ApolloNetworkException("down"), null, null)
                instanceof NoInternetException);
    }

    /** Sends a message on a message channel through the engine's messenger as Dart does. */
    private Object send(String channel, Object message) {
        java.util.concurrent.atomic.AtomicReference<java.nio.ByteBuffer> reply = new java.util.concurrent.atomic.AtomicReference<>();
        activity.getFlutterEngine().getDartExecutor().send(channel,
                ScIdvUtil.ScIdvHandler.defaultChannel().encodeMessage(message), reply::set);
        // The looper is not pumped, so the handler must answer synchronously; when nothing
        // answers, the buffer stays null and the method returns null.
        return reply.get() == null ? null : ScIdvUtil.ScIdvHandler.defaultChannel().decodeMessage(reply.get());
    }

    @Test
    public void idvMessageChannelsCallTheHandlerAndWrapItsReply() {
        java.util.List<String> calls = new java.util.ArrayList<>();
        // The stub records each call before doing its work, so a call that throws inside the
        // handler is still counted.
        ScIdvUtil.ScIdvHandler handler = new ScIdvUtil.ScIdvHandler() {
            @Override
            public void query(String sdkQueryArg, ScIdvUtil.ScIdvCallback callback) throws org.json.JSONException {
                calls.add("query " + sdkQueryArg);
                callback.success(new JSONObject(sdkQueryArg).getString("k"));
            }

            @Override
            public void queryWithArgs(String sdkQueryArg, String argsArg, ScIdvUtil.ScIdvCallback callback) {
                calls.add("queryWithArgs " + sdkQueryArg + " " + argsArg);
                callback.success("done");
            }
        };
        // Registers the handler on both message channels of the executor.
        ScIdvUtil.ScIdvHandler.registerHandlers(activity.getFlutterEngine().getDartExecutor(), handler);

        // The query channel passes its single argument to query, and the reply wraps the handler's
        // value under a key.
        Map<?, ?> reply = (Map<?, ?>) send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of("{\"k\":\"v\"}")));
        assertEquals("v", reply.get(strings.StringTable.get(15722)));
        reply = (Map<?, ?>) send(strings.StringTable.get(4969), new java.util.ArrayList<>(List.of("vendor", "{}")));
        assertEquals("done", reply.get(strings.StringTable.get(15618)));
        assertEquals(List.of("query {\"k\":\"v\"}", "queryWithArgs vendor {}"), calls);

        // Bad JSON and a missing second argument are answered with an error map.
        reply = (Map<?, ?>) send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of("not json")));
        assertTrue(reply.get(strings.StringTable.get(4971)) instanceof Map);
        // With one argument missing, the failure happens before the handler is reached, so the
        // reply's error names IndexOutOfBoundsException.
        reply = (Map<?, ?>) send(strings.StringTable.get(4969), new java.util.ArrayList<>(List.of("vendor")));
        Map<?, ?> error = (Map<?, ?>) reply.get(strings.StringTable.get(4974));
        assertEquals("IndexOutOfBoundsException", error.get(strings.StringTable.get(11794)));
        // Three calls: the two good ones plus the bad-JSON query; the call with the missing
        // argument never reached the handler.
        assertEquals(3, calls.size());

        // Unhooking clears both channels: nothing answers.
        ScIdvUtil.ScIdvHandler.registerHandlers(activity.getFlutterEngine().getDartExecutor(), null);
        assertEquals(null, send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of("{}"))));
    }

    @Test
    public void cookieJarKeepsLiveCookiesByNameForMatchingUrls() {
        com.sc.idv.network.util.CookieHandlerJar jar =
                new com.sc.idv.network.util.CookieHandlerJar(new java.net.CookieManager());
        okhttp3.HttpUrl url = okhttp3.HttpUrl.get("http://127.0.0.1/app/");
        // Cookie a expires a minute from now. Cookie b expires 1 ms after the epoch, which has
        // already passed, so it is never loaded.
        long later = System.currentTimeMillis() + 60_000;
        jar.saveFromResponse(url, List.of(
                new okhttp3.Cookie.Builder().name("a").value("1").domain("127.0.0.1").expiresAt(later).build(),
                new okhttp3.Cookie.Builder().name("b").value("2").domain("127.0.0.1").expiresAt(1).build()));
        // Saving a again replaces its value 1 with 3 rather than adding a second cookie.
        jar.saveFromResponse(url, List.of(
                new okhttp3.Cookie.Builder().name("a").value("3").domain("127.0.0.1").expiresAt(later).build()));
        List<okhttp3.Cookie> loaded = jar.loadForRequest(url);
        assertEquals(1, loaded.size());
        assertEquals("3", loaded.get(0).value());
        // A host that does not match the cookie domain gets no cookies.
        assertEquals(0, jar.loadForRequest(okhttp3.HttpUrl.get("http://example.invalid/")).size());
        // The expected header is built with an anonymous SimpleDateFormat subclass whose
        // initializer sets GMT, giving the RFC 1123 expiry. The domain is written with a leading
        // dot and the path as /.
        assertEquals("a=3; expires=" + new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US) {{
            setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        }}.format(new java.util.Date(loaded.get(0).expiresAt())) + "; domain=.127.0.0.1; path=/", cookie.CookieFormat.format(loaded.get(0), true));
    }

    /** Sends a method call on a method channel through the engine's messenger as Dart does. */
    private Object callMethod(String channel, String method) {
        java.util.concurrent.atomic.AtomicReference<java.nio.ByteBuffer> reply = new java.util.concurrent.atomic.AtomicReference<>();
        activity.getFlutterEngine().getDartExecutor().send(channel,
                io.flutter.plugin.common.StandardMethodCodec.INSTANCE.encodeMethodCall(
                        new io.flutter.plugin.common.MethodCall(method, null)), reply::set);
        // decodeEnvelope returns the success value, and a null buffer (no reply) returns null
        // without decoding.
        return reply.get() == null ? null : io.flutter.plugin.common.StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    @Test
    public void idvPluginIsRegisteredAndAnswersItsMethodChannel() {
        assertTrue(activity.getFlutterEngine().getPlugins().has(com.sc.retail.sc_idv.ScIdvPlugin.class));
        // The version method answers with a fixed prefix followed by the device's Android release.
        assertEquals(ns.StringTable.get(7179) + android.os.Build.VERSION.RELEASE,
                callMethod(ns.StringTable.get(7172), ns.StringTable.get(7178)));
        // Any other method is not implemented (no envelope value).
        assertEquals(null, callMethod(ns.StringTable.get(7172), "other"));
    }

    /** Forgets the IDV configuration and registry, as at a fresh start of the app. */
    private static void unconfigure() throws Exception {
        // Reflection clears ConfigHolder's static field named parameters; set(null, ...) only
        // works because the field is static, and a renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field parameters = ConfigHolder.class.getDeclaredField("parameters");
        parameters.setAccessible(true);
        parameters.set(null, null);
        // Clearing the registry drops both the module registrations and any entries that tests put
        // there by hand.
        com.sc.idv.di.ModuleRegistry.INSTANCE.getRegistry().clear();
    }

    /**
     * Each key is a decimal index: its name comes from the table and its value is "v" plus the
     * index, so "7154" gives the value "v7154".
     */
    private static String idvArguments(String... keys) throws Exception {
        JSONObject args = new JSONObject();
        for (String key : keys) {
            args.put(ns.StringTable.get(Integer.parseInt(key)), "v" + key);
        }
        return args.toString();
    }

    /** The app's setting that names the CSL server: the loopback server here. */
    private void cslServerSetting() {
        // Mode 0 is a private preferences file. commit() writes synchronously, so the plugin reads
        // the loopback URL straight away.
        activity.getSharedPreferences(com.sc.idv.initializer.IDVerificationInitializer.SERVERS, 0).edit()
                .putString(com.sc.idv.initializer.IDVerificationInitializer.CSL_URL, server.url("/csl/").toString())
                .commit();
    }

    /** Sends query (the pre-check) as Dart does, and returns its reply. */
    private Map<?, ?> preCheckQuery() throws Exception {
        // Six plain keys, a purpose array under 7161, and under 7163 a nested JSON object sent as
        // a string that holds the KYC token.
        JSONObject args = new JSONObject(idvArguments("7154", "7156", "7157", "7158", "7159", "7160"));
        args.put(ns.StringTable.get(7161), new org.json.JSONArray(List.of("Onboarding")));
        args.put(ns.StringTable.get(7163), new JSONObject().put(ns.StringTable.get(7164), "kyc-token").toString());
        return (Map<?, ?>) send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of(args.toString())));
    }

    /**
     * query (pre-check) as Dart sends it: the plugin configures the IDV SDK with the env value, keys,
     * kycConfig token and the servers of the app's setting, then stops where the CSL module is built:
     * its ConnectivityMonitor asks for a system service by a hidden name (3678), gets none, and the
     * error comes back to Dart as an error map. The CSL request, as the CSL module would build it,
     * reaches the configured server with the plugin's configuration.
     */
    @Test
    public void idvPreCheckQueryConfiguresTheSdkAndItsCslRequestReachesTheConfiguredServer() throws Exception {
        // State is cleared before the run as well, so the plugin begins with no configuration.
        unconfigure();
        cslServerSetting();

        Map<?, ?> reply = preCheckQuery();

        // The registry holds the activity itself as its context, not the application context.
        assertSame(activity, com.sc.idv.di.ModuleRegistry.INSTANCE.getContext());
        Map<?, ?> error = (Map<?, ?>) reply.get(strings.StringTable.get(4971));
        // Both error names are accepted: the first failed class initialisation raises
        // ExceptionInInitializerError, and later uses of that class in the same JVM raise
        // NoClassDefFoundError.
        assertTrue(List.of("ExceptionInInitializerError", "NoClassDefFoundError")
                .contains(error.get(strings.StringTable.get(11794))));
        IDVConfigParameters config = ConfigHolder.INSTANCE.getParameters();
        // The API key comes from 7157 and the secret from 7156, the reverse of their order in the
        // arguments. SSL pinning stays on and Chucker is disabled.
        assertEquals(List.of("v7154", "v7157", "v7156", false, true),
                List.of(config.getIdvType(), config.getApiKey(), config.getSecret(), config.getDisableSSLPinning(),
                        config.getDisableChucker()));

        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        // post(body) uses the parameters that the plugin left in ConfigHolder, so the request goes
        // to the URL from the preference.
        Result2 result = post(preCheckEntity());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/csl/" + ns.StringTable.a(40470), request.getPath());
        // The authorisation interceptor adds the plugin's token; the call adds its own header.
        assertEquals("kyc-token", request.getHeader(strings.StringTable.get(13459)));
        assertEquals(ns.o.a(18655), request.getHeader(ns.o.a(18654)));
        // The body is serialised with hyphenated keys under process-data.
        JSONObject body = new JSONObject(request.getBody().readUtf8()).getJSONObject("process-data");
        assertEquals("SEG", body.getString("segment-code"));
        assertEquals("Onboarding", body.getJSONArray("ekyc-purpose").getString(0));
        // The JSON object in the answer is parsed into a list whose first element is a map.
        List<?> data = (List<?>) ((Result2.Success) result).getValue();
        assertEquals("ok", ((Map<?, ?>) data.get(0)).get("status"));
    }

    /**
     * queryWithArgs (start) after the pre-check, without its optional scan flag: the configuration
     * takes the new token and keeps the configured server, and the start goes on to the bio launch
     * (BioVerificationActivity with the start extras). The initializer and launcher are registered
     * as FaceoffModule registers them; the module itself is never built, as it comes after the CSL
     * module (3678).
     */
    @Test
    public void idvStartQueryWithoutItsOptionalFlagKeepsTheServerAndLaunchesTheStart() throws Exception {
        unconfigure();
        cslServerSetting();
        // The pre-check leaves the configuration, including the server from the preference, in
        // place for the start that follows.
        preCheckQuery();
        app.bio.BioVerificationLauncher launcher = new app.bio.BioVerificationLauncher();
        // The raw cast lets entries of any type be put into the registry.
        Map<Pair<?, ?>, Object> registry = (Map) com.sc.idv.di.ModuleRegistry.INSTANCE.getRegistry();
        registry.put(new Pair<>(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.bio.BioVerificationLauncher.class), null), launcher);
        registry.put(new Pair<>(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(
                com.sc.idv.initializer.IdvInitializer.class), null), new IdvRequestHandler(launcher));
        JSONObject args = new JSONObject(idvArguments("7142", "7144", "7145"));
        args.put(ns.StringTable.get(7146), new JSONObject().put(ns.StringTable.get(7147), "start-token").toString());

        // The vendor name comes from table entry 40939; the second argument has no scan flag,
        // which is the optional one this test leaves out.
        send(strings.StringTable.get(4969), new java.util.ArrayList<>(List.of(ns.StringTable.get(40939), args.toString())));
        // Idling runs the work the start posted, so the activity launch is recorded before the
        // checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("start-token", ConfigHolder.INSTANCE.getParameters().getAccessToken());
        assertEquals(server.url("/csl/").toString(), ConfigHolder.INSTANCE.getParameters().getCslUrl());
        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BioVerificationActivity.class.getName(), started.getComponent().getClassName());
        // Each extra's default is the opposite of the expected value, so a missing extra fails the
        // check.
        assertTrue(!started.getBooleanExtra(strings.StringTable.get(39021), true)
                && started.getBooleanExtra(strings.StringTable.get(39022), false));
        assertEquals("drabelio", started.getStringExtra(strings.StringTable.get(39024)));
        assertEquals(ns.StringTable.get(40946), started.getStringExtra(ns.o.a(33999)));
    }

    /** A start for a vendor the plugin does not handle, before any initializer is registered. */
    @Test
    public void idvStartQueryForAnUnknownVendorDoesNotCrashTheMainThread() throws Exception {
        unconfigure();
        cslServerSetting();
        preCheckQuery();
        JSONObject args = new JSONObject(idvArguments("7142", "7144", "7145"));
        args.put(ns.StringTable.get(7146), new JSONObject().put(ns.StringTable.get(7147), "start-token").toString());
        List<Throwable> uncaught = new java.util.ArrayList<>();
        Thread main = Thread.currentThread();
        // The main thread's uncaught-exception handler is swapped for one that collects errors and
        // is restored in finally, so later tests keep the original.
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            send(strings.StringTable.get(4969), new java.util.ArrayList<>(List.of("other-vendor", args.toString())));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // No exception reached the main thread's handler during the send or while the looper was
        // idled.
        assertEquals(List.of(), uncaught);
    }

    /**
     * Collects the string extra named for each index, in order; an extra that is absent yields
     * null.
     */
    private static List<String> extras(android.content.Intent intent, int... indices) {
        List<String> values = new java.util.ArrayList<>();
        for (int index : indices) {
            values.add(intent.getStringExtra(ns.o.a(index)));
        }
        return values;
    }

    /**
     * The bio launch round trip: IdvRequestHandler hands each request to BioVerificationLauncher,
     * which opens BioVerificationActivity with extras under the names the activity, its view model
     * (pre-check, eKYC config, result call) and the fingerprint launcher read, and answers with the
     * placeholder state. The next stop is the activity itself: it takes its view model from the
     * module registry, which FaceoffModule fills only after the CSL module (3678), so it is missing.
     */
    @Test
    public void bioRequestsOpenBioVerificationActivityWithTheExtrasItReads() throws Exception {
        unconfigure();
        // Empty parameters, so the handler finds a configuration in which every value is a
        // default.
        ConfigHolder.INSTANCE.setParameters(new IDVConfigParameters());
        List<String> replies = new java.util.ArrayList<>();
        // The same function fills both reply slots, and replies is still empty at the end, so the
        // launcher never calls either one.
        kotlin.jvm.functions.Function1<String, kotlin.Unit> reply = s -> { replies.add(s); return kotlin.Unit.INSTANCE; };
        // The suspend methods are called directly from Java with a continuation that ignores
        // resumption; the test only uses the value they return directly.
        kotlin.coroutines.Continuation<Object> none = new kotlin.coroutines.Continuation<Object>() {
            @Override public kotlin.coroutines.CoroutineContext getContext() { return kotlin.coroutines.EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) { }
        };
        IdvRequestHandler handler = new IdvRequestHandler(new app.bio.BioVerificationLauncher());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);

        Object state = handler.init(new com.sc.idv.domain.InitRequest.BioPreCheck(activity, "SEG", "PRODUCT", "SYSTEM",
                com.sc.idv.constants.EkycPurpose.Onboarding, new com.sc.idv.domain.csl.entities.PreCheckVerificationAllow(),
                reply, reply), none);
        // The state returned is the placeholder UnKnownException, not a real result.
        assertSame(com.sc.idv.domain.InitializeState.BioPreCheck.UnKnownException.INSTANCE, state);
        android.content.Intent preCheck = shadow.getNextStartedActivity();
        // The first flag extra is true for the pre-check launch, and false for the eKYC launch
        // below.
        assertTrue(preCheck.getBooleanExtra(strings.StringTable.get(39021), false));
        assertEquals(List.of("SEG", "PRODUCT", "SYSTEM", "Onboarding"), extras(preCheck, 34001, 34003, 34004, 34005));

        handler.checkResult(new com.sc.idv.domain.CheckResultRequest.DrabelioCSL(activity, "TYPE", "SOURCE", "DOC",
                "CFG", "ID", "TRX", "ACK", reply, reply), none);
        android.content.Intent ekyc = shadow.getNextStartedActivity();
        assertTrue(!ekyc.getBooleanExtra(strings.StringTable.get(39021), true));
        assertEquals(List.of("drabelio", "CFG", "DOC", "TYPE", "SOURCE", "ID", "TRX", "ACK"),
                extras(ekyc, 39024, 34007, 17562, 17564, 17565, 17566, 17567, 17568));

        handler.checkResult(new com.sc.idv.domain.CheckResultRequest.FaceOff(activity,
                com.sc.idv.domain.FaceoffFingers.TWO_THUMBS, "TYPE", "SOURCE", "ID", "TRX", "ACK", reply, reply), none);
        // A FaceOff request with TWO_THUMBS is sent under the faceoff category with "two" as its
        // finger value.
        assertEquals(List.of("faceoff", "two", "ID"), extras(shadow.getNextStartedActivity(), 39024, 38235, 17566));
        assertTrue(replies.isEmpty());

        try {
            // Building the activity from the pre-check intent fails, because no view model has
            // been registered.
            Robolectric.buildActivity(BioVerificationActivity.class, preCheck).setup();
            org.junit.Assert.fail();
        } catch (IllegalArgumentException e) {
            // The message is made of a table prefix, the view model's class, a table suffix and
            // "null" for the qualifier.
            assertEquals(strings.StringTable.get(39011) + "class " + BioVerificationViewModel.class.getName()
                    + strings.StringTable.get(39010) + "null", e.getMessage());
        }
    }

    /**
     * BioVerificationActivity takes its view model from the module registry, which outlives it: a
     * closed activity no longer observes the view model's loading state. The fingerprint start
     * (faceoff) is the path that reaches no server.
     */
    @Test
    public void closedBioVerificationActivityNoLongerObservesItsViewModel() throws Exception {
        unconfigure();
        // The proxy answers every method with null, which is enough because the faceoff path makes
        // no repository call.
        ExperienceRepository repository = (ExperienceRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ExperienceRepository.class}, (proxy, method, args) -> null);
        BioVerificationViewModel viewModel = new BioVerificationViewModel(
                new ExperienceUseCase(repository, new DeviceInfo()), new BioFingerprintLauncher(), new MetaInfoProvider());
        Map<Pair<?, ?>, Object> registry = (Map) ModuleRegistry.INSTANCE.getRegistry();
        // The view model goes into the registry, which outlives the activity, so its observers can
        // be checked after the activity is destroyed.
        registry.put(new Pair<>(Reflection.getOrCreateKotlinClass(BioVerificationViewModel.class), null), viewModel);
        registry.put(new Pair<>(Reflection.getOrCreateKotlinClass(BioVerificationLauncher.class), null),
                new BioVerificationLauncher());
        // The flag is false and the category is FaceOff, which starts the fingerprint path instead
        // of a server call.
        Intent intent = new Intent(activity, BioVerificationActivity.class)
                .putExtra(strings.StringTable.get(39021), false)
                .putExtra(strings.StringTable.get(39024), SDKCategory.FaceOff.getValue());

        // Runs the full lifecycle through to destroy, so the activity's observers should be
        // removed.
        Robolectric.buildActivity(BioVerificationActivity.class, intent).setup().pause().stop().destroy();

        // LiveData reports no observers once the activity's lifecycle has ended.
        assertFalse(viewModel.getLoadingState().hasObservers());
    }
}
