/*
 * Tests that licensing refuses to grant licences when the server rejects every request. Each test
 * gets a fresh MockWebServer with queued 401 replies, plus a fresh in-memory key-value store
 * wrapped by LicensingStorage. repository() wires a LicensingRepository to that server and to the
 * same storage, so a test can seed registration data before a load and inspect it afterwards. The
 * tests cover asynchronous and calling-thread loads, a load with nothing stored, the licence
 * enforcer given undecodable data, and SDK start-up without a licence.
 */
package com.drateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.core.Callback;
import com.drateria.sdk.defaultdata.VeridiumSDKDataInitializer;
import com.drateria.sdk.model.BaseVeridiumSDKModel;
import com.drateria.sdk.model.biometrics.config.IConfiguration;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStoreFactory;
import com.drateria.sdk.model.domain.LicenseStatus;
import com.drateria.sdk.core.http.HttpException;
import com.drateria.sdk.internal.licensing.LicensingGsonFactory;
import com.drateria.sdk.internal.licensing.LicensingRepository;
import com.drateria.sdk.internal.licensing.domain.persistence.LicensingStorage;
import com.drateria.sdk.internal.licensing.ws.LicensingServiceApi;
import com.drateria.sdk.licensing.LicensingManager;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStore;
import com.drateria.sdk.model.exception.SDKInitializationException;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence server stand-in (MockWebServer on loopback) refuses every request, as a licence
 * server that can't be had does; the licensing jobs report that refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class LicensingTest {
    private MockWebServer server;
    private Context context;
    /**
     * The raw store stays visible so a test can check, through allIds(), that nothing was written
     * to it.
     */
    private InMemoryKVStore store;
    /**
     * The repository and the tests share this one storage object, so values put here are what
     * loadLicenses reads.
     */
    private LicensingStorage storage;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Four 401 replies are queued; the tests here make at most one request each (one, one and
        // zero).
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        }
        // The server is started here, so each test's repository is built against a running server
        // on its own port.
        server.start();
        context = RuntimeEnvironment.getApplication();
        store = new InMemoryKVStore();
        storage = new LicensingStorage(store, LicensingGsonFactory.getGson());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LicensingRepository repository() {
        // The licensing web service pointed at the loopback server.
        LicensingServiceApi api = new LicensingServiceApi(server.url("/").toString(), new OkHttpClient(),
                LicensingGsonFactory.getGson());
        // "licence-1" is the licence id the repository asks for; the first test checks that the
        // request path carries it.
        return new LicensingRepository(context, LicensingGsonFactory.getGson(), "licence-1", api, storage);
    }

    @Test
    public void registeredDeviceAsksTheServerAndReportsItsRefusal() throws Exception {
        // A stored certificate and licence id make the device count as registered, so the load
        // goes straight to the server.
        storage.putCertificate("stored-certificate");
        storage.setLicenseId("licence-1");
        assertEquals("stored-certificate", storage.getCertificate());

        // The future hands the callback's outcome to the test thread; a success completes it
        // exceptionally, so get() throws and the test fails. get() waits at most 10 s.
        CompletableFuture<Throwable> failure = new CompletableFuture<>();
        repository().loadLicenses().enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                failure.completeExceptionally(new AssertionError("licences granted: " + result));
            }

            @Override
            public void onFailure(Throwable t) {
                failure.complete(t);
            }
        });
        Throwable refused = failure.get(10, TimeUnit.SECONDS);
        // The refusal reaches onFailure as an HttpException that carries the server's status code.
        assertTrue(refused instanceof HttpException);
        assertEquals(401, ((HttpException) refused).getCode());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath().contains("licence-1"));
        // A 401 drops the registration: the next load has to register the device again.
        assertNull(storage.getCertificate());
        assertNull(storage.getLicenseId());
    }

    @Test
    public void refusedFetchOnTheCallingThreadGivesOnlyStoredLicences() throws Exception {
        // Only the certificate is seeded here. With execute() the refused fetch returns an empty
        // map instead of throwing, and it is made exactly once.
        storage.putCertificate("stored-certificate");
        Map<String, String> licences = repository().loadLicenses().execute();
        assertTrue(licences.isEmpty());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void unregisteredDeviceStopsAtTheHiddenDigestName() {
        try {
            // Nothing is stored, so the load throws a LicenseException before it sends any
            // request, and the server count stays 0.
            repository().loadLicenses().execute();
            fail("registration needs the digest named in the hidden string table");
        } catch (Exception e) {
            assertTrue(e instanceof LicenseException);
        }
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void licenceEnforcerRefusesAnActivatingLicenceItCannotOpen() {
        // The bytes are plain text, not a PKCS12 store; NO_WRAP keeps the Base64 on one line.
        String notAKeystore = Base64.encodeToString("not a PKCS12 licence".getBytes(), Base64.NO_WRAP);
        try {
            LicensingManager.getInstance(context).initializeLicenseEnforcer(store, notAKeystore);
            fail("an activating licence that does not open is refused");
        } catch (SDKInitializationException e) {
            // A refused enforcer leaves the shared store empty.
            assertFalse(store.allIds().hasNext());
        }
    }
    @Test
    public void sdkSetUpRunsItsModulesAndRefusesWithoutAVerifiedLicence() {
        try {
            // A model as the scanner makes it, here with no licence key.
            VeridiumSDK.init(context, tag -> new BaseVeridiumSDKModel(tag, context, new InMemoryKVStoreFactory()) {
                @Override
                public IConfiguration getConfiguration() {
                    return null;
                }

                @Override
                public String getLicense() {
                    return null;
                }
            }, new VeridiumSDKDataInitializer());
            fail("the SDK starts only with a verified licence");
        } catch (SDKInitializationException e) {
            // After the refusal, the status is still readable and shows the licence as not
            // verified.
            assertEquals(LicenseStatus.NOT_VERIFIED, VeridiumSDK.getLicenceStatus());
            // The data initializer's module is registered under its id even though start-up
            // failed, so modules are set up before the licence check rejects.
            assertTrue(VeridiumSDK.getModules().containsKey(new VeridiumSDKDataInitializer().getId()));
        }
    }
}
