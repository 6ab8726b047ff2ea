/*
 * Tests the IDV GraphQL repository from end to end, with a loopback MockWebServer acting as the
 * GraphQL server. start() puts the config parameters in ConfigHolder and registers the application
 * context in ModuleRegistry. It then reads the module so that the repository can be fetched from
 * the registry. The helpers run the repository's suspend calls with runBlocking and build canned
 * data answers. The tests check the posted operation name, headers and variables, and how data is
 * read into the generated Data classes. They also check how errors, partial data, HTTP codes and a
 * stopped server map to Result2 cases.
 */
package com.sc.idv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.api.model.FormPayload;
import app.api.model.Result2;
import com.sc.idv.di.ModuleRegistry;
import com.sc.idv.di.graphql.GraphqlModuleKt;
import com.sc.idv.domain.IDVConfigParameters;
import com.sc.idv.domain.graphql.repository.IDVRepository;
import com.sc.idv.initializer.ConfigHolder;
import com.sc.idv.network.model.HttpException;
import com.sc.idv.network.model.NoInternetException;
import com.sc.idv.network.model.TerminateFlowException;
import com.sc.idv.network.model.UnknownNetworkException;
import com.sc.retail.scmobile.MainActivity;
import com.welnozo.idv.DemographicsMutation;
import com.welnozo.idv.EnquiryQuery;
import com.welnozo.idv.InitializeMutation;
import com.welnozo.idv.UpdateIdvMutation;
import com.welnozo.idv.VerifyIdvMutation;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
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

/**
 * The IDV GraphQL client as GraphqlModule wires it (cookie jar, authorisation interceptor, OkHttp
 * client, Apollo client, BaseGraphQLApiLite, IDVDataSourceImpl, RepositoryImpl), with the GraphQL
 * server on loopback at the config's graphqlUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphqlTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private IDVRepository repository;

    @Before
    public void start() throws Exception {
        // Port 0 on loopback lets the system pick a free local port.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IDVConfigParameters config = new IDVConfigParameters();
        config.setGraphqlUrl(server.url("/graphql").toString());
        config.setAccessToken("token-1");
        config.setCountryCode("sg");
        // ConfigHolder is a singleton, so these parameters are the ones the client built next
        // sees, and they stay in place after the test.
        ConfigHolder.INSTANCE.setParameters(config);
        // The context as IDVerificationInitializer registers it.
        ModuleRegistry.INSTANCE.getRegistry().putIfAbsent(
                new Pair<>(Reflection.getOrCreateKotlinClass(Context.class), strings.StringTable.get(23802)),
                activity.getApplicationContext());
        // The return value is unused; reading the module is what lets the following registry
        // lookup find the repository.
        GraphqlModuleKt.getIdvGraphqlModule();
        // Registry keys pair a Kotlin class with a qualifier, and the repository is looked up with
        // a null qualifier.
        repository = (IDVRepository) ModuleRegistry.INSTANCE.getRegistry().get(
                new Pair<>(Reflection.getOrCreateKotlinClass(IDVRepository.class), null));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Result2 demographics() throws Exception {
        // runBlocking runs the suspend call on the test thread, and the lambda passes the
        // continuation it receives as the call's last argument.
        return (Result2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.demographics("ref-1", "purpose-1", continuation));
    }

    /** The server's answer: data holding the operation's root object with a value per field. */
    private static MockResponse answer(String root, int... fields) throws Exception {
        // Each field name comes from StringTable and each value is "v" plus the number; for
        // example, answer("appEnquiry", 7435) gives {"data":{"appEnquiry":{<field
        // 7435>:"v7435"}}}.
        JSONObject object = new JSONObject();
        for (int field : fields) {
            object.put(strings.StringTable.get(field), "v" + field);
        }
        return new MockResponse().setBody(new JSONObject().put("data", new JSONObject().put(root, object)).toString());
    }

    private Object run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> call)
            throws Exception {
        // Casting to Success means that a Failure or Partial result fails the test with a
        // ClassCastException.
        return ((Result2.Success) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call)).getValue();
    }

    private String operationName() throws Exception {
        // Consumes the next recorded request, so it must be called once after each operation, in
        // the order the operations ran.
        return new JSONObject(server.takeRequest().getBody().readUtf8()).getString("operationName");
    }

    @Test
    public void demographicsIsPostedToTheGraphqlServer() throws Exception {
        server.enqueue(answer("idvDemographics", 33473));
        Result2 result = demographics();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/graphql", request.getPath());
        // The token is searched for anywhere in the headers, not under one particular header name.
        assertTrue(request.getHeaders().toMultimap().toString().contains("token-1"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("demographics", body.getString("operationName"));
        // The variables object is empty even though demographics is called with two arguments.
        assertEquals(0, body.getJSONObject("variables").length());
        // The data's object is read through IdvDemographicsReader.
        assertEquals("v33473", ((DemographicsMutation.Data) ((Result2.Success) result).getValue())
                .getIdvDemographics().getCustomerId());
    }

    @Test
    public void enquiryIsSentAsAQuery() throws Exception {
        // The server also returns field 7437, but the test does not check it.
        server.enqueue(answer("appEnquiry", 7435, 7437, 7439));
        EnquiryQuery.Data data = (EnquiryQuery.Data) run((scope, c) -> repository.enquiry("product", null, "555", null, c));
        assertEquals("enquiry", operationName());
        assertEquals(List.of("v7435", "v7439"), List.of(data.getAppEnquiry().getEnquiry(), data.getAppEnquiry().getResponse()));
        // The answer has no status field, so status reads back as null.
        assertEquals(null, data.getAppEnquiry().getStatus());
    }

    @Test
    public void errorsWithoutDataAreAFailure() throws Exception {
        // The answer has errors and no data key, so the result is a Failure whose
        // UnknownNetworkException carries the first error's message.
        server.enqueue(new MockResponse().setBody("{\"errors\":[{\"message\":\"refused\"}]}"));
        UnknownNetworkException error = (UnknownNetworkException) ((Result2.Failure) demographics()).getException();
        assertEquals("refused", error.getMessage());
    }

    @Test
    public void dataWithErrorsIsPartial() throws Exception {
        // Data together with errors gives a Partial. The error's message becomes the label, and
        // its line and column become Long pairs, here (2, 7).
        server.enqueue(new MockResponse().setBody(
                "{\"data\":{},\"errors\":[{\"message\":\"late\",\"locations\":[{\"line\":2,\"column\":7}]}]}"));
        Result2.Partial partial = (Result2.Partial) demographics();
        assertTrue(partial.getValue() instanceof DemographicsMutation.Data);
        FormPayload item = (FormPayload) partial.getItems().get(0);
        assertEquals("late", item.getLabel());
        assertEquals(List.of(new Pair<>(2L, 7L)), item.getPairs());
        assertTrue(partial.getError() instanceof UnknownNetworkException);
    }

    @Test
    public void httpErrorsAndRedirectsMapAsTheCodeMapsThem() throws Exception {
        // A 500 with a JSON body maps to an HttpException that keeps the code.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        HttpException http = (HttpException) ((Result2.Failure) demographics()).getException();
        assertEquals(500, http.getCode());

        // The 307 maps to TerminateFlowException and is not followed; the request count of 2 shows
        // that /elsewhere was never requested.
        server.enqueue(new MockResponse().setResponseCode(307).setHeader("Location", "/elsewhere"));
        assertTrue(((Result2.Failure) demographics()).getException() instanceof TerminateFlowException);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aServerThatIsDownIsNoInternet() throws Exception {
        // With the server stopped, the connection is refused, which maps to NoInternetException;
        // shutting the server down again in stop() does nothing more.
        server.shutdown();
        assertTrue(((Result2.Failure) demographics()).getException() instanceof NoInternetException);
    }

    /** Each other operation keeps its own name and reads its object through its reader. */
    @Test
    public void eachOperationKeepsItsOwnNameAndReadsItsObject() throws Exception {
        // Field 34564 comes back in enforceDocIc, which shows how the initialize reader maps the
        // object.
        server.enqueue(answer("idvInitialize", 34558, 34560, 34562, 34564));
        InitializeMutation.Data initialized = (InitializeMutation.Data)
                run((scope, c) -> repository.initialize("ref", "meta", "doc", "pv", "purpose", c));
        assertEquals("initialize", operationName());
        assertEquals("v34564", initialized.getIdvInitialize().getEnforceDocIc());

        server.enqueue(answer("uwxNotify", 40786, 40788, 40790));
        UpdateIdvMutation.Data notified = (UpdateIdvMutation.Data)
                run((scope, c) -> repository.notify("ref", "stage", "reason", "ecid", "device", "pv", c));
        // These operation names are compared with the generated constants rather than with literal
        // strings.
        assertEquals(UpdateIdvMutation.Companion.getOPERATION_NAME().name(), operationName());
        assertEquals("v40790", notified.getUwxNotify().getCode());

        server.enqueue(answer("idvLivenessSDK", 15041, 15043, 15045));
        VerifyIdvMutation.Data liveness = (VerifyIdvMutation.Data)
                run((scope, c) -> repository.sendLivenessResult("ref", "result", "sdk", "pv", c));
        assertEquals(VerifyIdvMutation.Companion.getOPERATION_NAME().name(), operationName());
        assertEquals("v15041", liveness.getIdvLivenessSDK().getValue());
    }
}
