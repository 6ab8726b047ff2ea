package com.sc.idv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.api.model.Result2;
import app.api.model.NetworkErrorsKtKt;
import com.apollographql.apollo.exception.ApolloHttpException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.sc.idv.di.HttpClientFactoryKt;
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
    }

    /**
     * The CSL client as CSLModule builds it (CslApiService, buildOkHttpClient with the
     * authorisation interceptor), with the CSL server at cslUrl. BaseCSLClientLite itself is not
     * reached: its ConnectivityMonitor asks for a system service by a hidden name (3678).
     */
    private Result2 post(String cslUrl, Object body) throws Exception {
        IDVConfigParameters config = new IDVConfigParameters();
        config.setCslUrl(cslUrl);
        config.setAccessToken("token-1");
        config.setCountryCode("sg");
        ConfigHolder.INSTANCE.setParameters(config);
        CslApiService service = new CslApiService();
        OkHttpClient client = HttpClientFactoryKt.buildOkHttpClient(new ClientSettings(), new ClientPolicy(),
                null, new CSLAuthorizationInterceptor(), new OkHttpClient.Builder(), activity.getApplicationContext());
        Request request = service.buildRequest(ns.StringTable.a(40470), HttpMethod.POST, body, null, null,
                List.of(new Pair<>(ns.o.a(18654), ns.o.a(18655))));
        try (Response response = client.newCall(request).execute()) {
            return service.parseResponse(response);
        }
    }

    private static PreCheckEntity preCheckEntity() {
        return new PreCheckEntity(new PreCheckProcessData("SEG", "PRODUCT", "SYSTEM", List.of("Onboarding")));
    }

    @Test
    public void cslPreCheckPostsToTheServerAndParsesTheReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        Result2 result = post(server.url("/csl/").toString(), preCheckEntity());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/csl/" + ns.StringTable.a(40470), request.getPath());
        // The authorisation interceptor adds the country (upper case) and the access token.
        assertEquals("SG", request.getHeader(strings.StringTable.get(13458)));
        assertEquals("token-1", request.getHeader(strings.StringTable.get(13459)));
        assertEquals(ns.o.a(18655), request.getHeader(ns.o.a(18654)));
        JSONObject body = new JSONObject(request.getBody().readUtf8()).getJSONObject("process-data");
        assertEquals("SEG", body.getString("segment-code"));
        assertEquals("Onboarding", body.getJSONArray("ekyc-purpose").getString(0));

        List<?> data = (List<?>) ((Result2.Success) result).getValue();
        assertEquals("ok", ((Map<?, ?>) data.get(0)).get("status"));
    }

    @Test
    public void cslServerErrorBecomesCslException() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Result2 result = post(server.url("/").toString(), preCheckEntity());
        CSLException error = (CSLException) ((Result2.Failure) result).getException();
        assertEquals(strings.StringTable.get(39548), error.getCode());
        assertEquals("500", error.getDetail().getStatus());
    }

    @Test
    public void cslEmptyBodyIsSuccessAndAFormBodyIsSentForAMap() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        Result2 result = post(server.url("/").toString(), Map.of("a", "1"));
        assertEquals(List.of(), ((Result2.Success) result).getValue());
        assertEquals("a=1", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void networkExceptionsMapAsTheCodeMapsThem() {
        assertTrue(NetworkErrorsKtKt.mapException(new ConnectException("refused"), null, null)
                instanceof NoInternetException);
        assertTrue(NetworkErrorsKtKt.mapException(new ProtocolException(), null, null) instanceof ProtocolException);
        SSLHandshakeException ssl = new SSLHandshakeException("pin");
        IOException wrapped = new IOException(ssl);
        assertSame(wrapped, NetworkErrorsKtKt.mapException(wrapped, null, null));
        assertTrue(NetworkErrorsKtKt.mapException(new IllegalStateException("x"), null, null)
                instanceof UnknownNetworkException);
        okhttp3.Response redirect = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(307).message("moved").build();
        assertTrue(NetworkErrorsKtKt.mapException(new ApolloHttpException(redirect), null, null)
                instanceof TerminateFlowException);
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
        return reply.get() == null ? null : ScIdvUtil.ScIdvHandler.defaultChannel().decodeMessage(reply.get());
    }

    @Test
    public void idvMessageChannelsCallTheHandlerAndWrapItsReply() {
        java.util.List<String> calls = new java.util.ArrayList<>();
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
        ScIdvUtil.ScIdvHandler.registerHandlers(activity.getFlutterEngine().getDartExecutor(), handler);

        Map<?, ?> reply = (Map<?, ?>) send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of("{\"k\":\"v\"}")));
        assertEquals("v", reply.get(strings.StringTable.get(15722)));
        reply = (Map<?, ?>) send(strings.StringTable.get(4969), new java.util.ArrayList<>(List.of("vendor", "{}")));
        assertEquals("done", reply.get(strings.StringTable.get(15618)));
        assertEquals(List.of("query {\"k\":\"v\"}", "queryWithArgs vendor {}"), calls);

        // Bad JSON and a missing second argument are answered with an error map.
        reply = (Map<?, ?>) send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of("not json")));
        assertTrue(reply.get(strings.StringTable.get(4971)) instanceof Map);
        reply = (Map<?, ?>) send(strings.StringTable.get(4969), new java.util.ArrayList<>(List.of("vendor")));
        Map<?, ?> error = (Map<?, ?>) reply.get(strings.StringTable.get(4974));
        assertEquals("IndexOutOfBoundsException", error.get(strings.StringTable.get(11794)));
        assertEquals(3, calls.size());

        // Unhooking clears both channels: nothing answers.
        ScIdvUtil.ScIdvHandler.registerHandlers(activity.getFlutterEngine().getDartExecutor(), null);
        assertEquals(null, send(strings.StringTable.get(4968), new java.util.ArrayList<>(List.of("{}"))));
    }
}
