/*
 * Builds HTTP requests for a licensing web service and returns them as unexecuted HttpCall objects
 * backed by OkHttp, with request bodies serialized to JSON by Gson. Each endpoint method starts
 * from mHostUrl, appends its path segments, attaches the shared header and hands the request, the
 * client and the expected response type to OkHttpCall. setCertificate swaps mHttpClient for a copy
 * that presents a client key. Calls created earlier keep the client reference they were given, so
 * it must run before building calls that need the certificate.
 */
package com.drateria.sdk.internal.licensing.ws;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.drateria.sdk.core.http.HttpCall;
import com.drateria.sdk.core.http.OkHttpCall;
import com.drateria.sdk.internal.licensing.ws.model.DeviceEnrollmentRequest;
import com.drateria.sdk.internal.licensing.ws.model.DeviceEnrollmentResponse;
import com.drateria.sdk.internal.licensing.ws.model.LicenseReportRequest;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ns.StringTable;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LicensingServiceApi {
    public static final String LICENSES_PATH = null;
    public static final String SERVICE_BASE_PATH = null;

    static {
        // Runs once when the class loads, so this init call comes before every StringTable.get
        // used below.
        StringTable.init(LicensingServiceApi.class, 1421);
    }

    /**
     * Not final because setCertificate replaces it with a rebuilt client.
     */
    private OkHttpClient mHttpClient;
    private final Gson mGson;
    private final String mHostUrl;

    /**
     * HttpUrl.parse returns null for an unparsable URL, so a bad host string fails with a
     * NullPointerException when the first request is built, not here.
     */
    public LicensingServiceApi(String str,  OkHttpClient okHttpClient,  Gson gson) {
        this.mHostUrl = str;
        this.mHttpClient = okHttpClient;
        this.mGson = gson;
    }

    private  Request.Builder createBaseRequestBuilder(@NonNull HttpUrl httpUrl) {
        // Every request carries exactly this one header name and value pair, since Headers.of
        // builds a fresh header set.
        return new Request.Builder().headers(Headers.of(StringTable.get(40819), StringTable.get(40820))).url(httpUrl);
    }

    private  HttpUrl.Builder createBaseUrlBuilder(@Nullable String str) {
        // addPathSegments splits its argument on slashes, so one string may add several segments
        // after the host URL's path.
        return HttpUrl.parse(this.mHostUrl).newBuilder().addPathSegments(str);
    }

    private RequestBody serialize( Object obj) {
        // The JSON text becomes bytes in the platform default charset, and the media type also
        // comes from StringTable.
        return RequestBody.create(MediaType.parse(StringTable.get(40821)), this.mGson.toJson(obj).getBytes());
    }

    public HttpCall<DeviceEnrollmentResponse> createLicense( DeviceEnrollmentRequest deviceEnrollmentRequest) {
         // POSTs the serialized enrollment request, and the reply is decoded into
         // DeviceEnrollmentResponse.
         Request build = createBaseRequestBuilder(createBaseUrlBuilder(StringTable.get(40822)).build()).post(serialize(deviceEnrollmentRequest)).build();
        return new OkHttpCall<>(this.mHttpClient, this.mGson, build, DeviceEnrollmentResponse.class);
    }

    public HttpCall<List<String>> getLicenses( String deviceId) {
         // addPathSegment escapes deviceId as a single segment, so slashes in it cannot add extra
         // path levels; one fixed query parameter is always appended.
         Request build = createBaseRequestBuilder(createBaseUrlBuilder(StringTable.get(40823)).addPathSegment(deviceId).addQueryParameter(StringTable.get(40824), StringTable.get(40825)).build()).get().build();
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // class literal cannot express, so the body can be decoded as a list of strings.
        return new OkHttpCall<>(this.mHttpClient, this.mGson, build, new TypeToken<List<String>>() {}.getType());
    }

    public void setCertificate( KeyStore clientKeyStore,  char[] password) {
        KeyManagerFactory instance;
        // The same message is used for all three failure points; the cause shows which step
        // failed.
        String str = StringTable.get(40826);
        try {
            instance = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // A wrong password or unreadable key raises UnrecoverableKeyException, which is
            // rethrown unchecked.
            instance.init(clientKeyStore, password);
        } catch (UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
            throw new UnsupportedOperationException(str, e);
        }

        TrustManagerFactory instance2;
        try {
            instance2 = TrustManagerFactory.getInstance(StringTable.get(40827));
            // Passing a null KeyStore makes the factory use the platform's default trust anchors,
            // so server certificates are checked as usual.
            instance2.init((KeyStore) null);
        } catch (NoSuchAlgorithmException | KeyStoreException e2) {
            throw new UnsupportedOperationException(str, e2);
        }

        SSLContext instance3;
        try {
            instance3 = SSLContext.getInstance(StringTable.get(40828));
            // The null SecureRandom lets the SSLContext choose its default source of randomness.
            instance3.init(instance.getKeyManagers(), instance2.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException | KeyManagementException e3) {
            throw new UnsupportedOperationException(str, e3);
        }

        // Takes the first trust manager and casts it to X509TrustManager, as OkHttp requires it
        // alongside a custom socket factory.
        this.mHttpClient = mHttpClient.newBuilder().sslSocketFactory(instance3.getSocketFactory(), (X509TrustManager) instance2.getTrustManagers()[0]).build();

    }

    public HttpCall<List<String>> submitLicenseReport( String deviceId,  LicenseReportRequest licenseReportRequest) {
         // PUTs the report to a path of base segment, deviceId, then one fixed trailing segment.
         Request build = createBaseRequestBuilder(createBaseUrlBuilder(StringTable.get(40829)).addPathSegment(deviceId).addPathSegment(StringTable.get(40830)).build()).put(serialize(licenseReportRequest)).build();
        return new OkHttpCall<>(this.mHttpClient, this.mGson, build, new TypeToken<List<String>>() {}.getType());
    }
}
