/*
 * Runs one fingerprint capture session and returns its outcome to the caller through a result
 * intent. onCreate reads a FingerprintConfig, then the device features, the camera permission and
 * a license check run in that order, and each step starts the next only on success; onLicenseValid
 * initialises the capture SDK and launches capture. The capture result is parsed into
 * Fingerprints, which by mode are sent for enrollment, identification or Mode.NADRA verification
 * over OkHttp, or exported as WSQ or PNG. Outcomes end in finishWithResult, reached directly or
 * through reportResult, which stores the response in ResultIPC and finishes the activity.
 */
package com.zenvonix.faceoff.fingerprint;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Fingerprint;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Fingerprints;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Png;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Wsq;
import com.zenvonix.faceoff.fingerprint.NadraHelpers.NadraMiddlewareReponse;
import com.zenvonix.faceoff.fingerprint.SecureStorage.SecurePrefs;
import com.zenvonix.faceoff.fingerprint.Telemetry.ScanningPayload;
import com.zenvonix.faceoff.fingerprint.Telemetry.TelemetryHelper;
import com.zenvonix.faceoff.fingerprint.licensing.LicenseInfo2;
import com.zenvonix.faceoff.fingerprint.licensing.LicensingHelper;
import com.zenvonix.faceoff.fingerprint.models.IdentificationResponse;
import com.zenvonix.faceoff.fingerprint.models.TokenResponse;
import com.drateria.sdk.IVeridiumSDK;
import com.drateria.sdk.IVeridiumSDKModel;
import com.drateria.sdk.IVeridiumSDKModelFactory;
import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.defaultdata.VeridiumSDKDataInitializer;
import com.drateria.sdk.fingerselector.FingerSelectionActivity;
import com.drateria.sdk.fourf.ExportConfig;
import com.drateria.sdk.fourf.FourFValidator;
import com.drateria.sdk.fourf.SupportDefinition;
import com.drateria.sdk.fourf.VeridiumSDKFourFInitializer;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.biometrics.config.IConfiguration;
import com.drateria.sdk.model.biometrics.packaging.IBiometricFormats;
import com.drateria.sdk.model.biometrics.results.BiometricResultsParser;
import com.drateria.sdk.model.biometrics.results.handling.IBiometricResultsHandler;
import com.drateria.sdk.model.data.persistence.IKVStore;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStoreFactory;
import com.drateria.sdk.model.domain.MetaBiometricComponent;
import com.drateria.sdk.model.help.Devices;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ns.StringTable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintScannerActivity extends Activity {

    /**
     * Parsed once in the static block after the string table is loaded, and used as the content
     * type of every body built in postRequest.
     */
    private static final MediaType mediaType;

    public static final String USERNAME = null;
    public static final String PASSWORD = null;
    public static final String FINGERPRINT_RESPONSE_CODE = null;
    public static final String FACEOFF_FINGERPRINT_CONFIG = null;
    public static final String CNIC_FOR_FINGERPRINT = null;
    public static final String NAME_FOR_FINGERPRINT = null;

    private FingerprintConfig config;
    private File cacheDir;
    /**
     * Instance initialisers run after class initialisation, so the string table is already loaded
     * here; onLicenseValid appends this value to the external storage path to form cacheDir.
     */
    private String cacheSubdir = StringTable.get(35543);
    /**
     * Error text and code read from the capture result extras in onActivityResult; handleError
     * passes both, with the message, into SCANNING_ERROR.
     */
    private String resultData;
    private int resultCode;
    private TextView loaderText;
    private ProgressBar loader;
    /**
     * Allows one extra license check after an initialisation failure: retryInitialization lowers
     * it from 1 to 0 and retries, and the next failure reports INITIALIZATION_EXCEPTION.
     */
    private int retryCount = 1;

    private String cnic;
    private String fullName;
    private String firstName;
    private String lastName;

    private OkHttpClient httpClient;
    /**
     * Set by handleFingerprintData from the capture output and read by finishWithResult to attach
     * PNG data, so it stays null for results reported before capture completes.
     */
    private Fingerprints fingerprints;
    /**
     * Filled in startExport from a stored secret; exportKey decides whether the stored liveness
     * values or the config's values are applied.
     */
    private String exportKey;
    private int livenessFactor;
    private boolean useLiveness;
    /**
     * Token for the authorization header in postRequest; written by tokenCallback on OkHttp
     * threads and set to null on any token failure.
     */
    private TokenResponse authToken;
    private Call tokenCall;
    /**
     * False while the token is prefetched during capture, so token failures stay silent then.
     * handleFingerprintData sets it true when capture ends without a token, so the retried call
     * either sends the Mode.NADRA request or reports TOKEN_REQUEST_FAILED.
     */
    private boolean tokenRetry;

    /**
     * Handles the POST from requestIdentification. OkHttp invokes it on a background thread;
     * success calls finishWithResult directly on that thread, while failures go through
     * reportResult to the UI thread.
     */
    private Callback identifyCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            DebugLog.log(StringTable.get(8375));
            reportResult(FingerprintResponse.Response.IDENTIFICATION_REQUEST_FAILED);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            DebugLog.log(String.valueOf(response.code()));
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    DebugLog.log(StringTable.get(8376));
                    // An OkHttp body can be read only once; the parsed IdentificationResponse
                    // travels inside the FingerprintResponse returned to the caller.
                    IdentificationResponse result = new Gson().fromJson(body.string(), IdentificationResponse.class);
                    FingerprintResponse fpResponse = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_IDENTIFICATION, result);
                    finishWithResult(fpResponse);
                } else {
                    reportResult(FingerprintResponse.Response.EMPTY_SERVER_RESPONSE);
                }
            } else {
                DebugLog.log(response.body().string());
                reportResult(FingerprintResponse.Response.IDENTIFICATION_REQUEST_FAILED);
            }
        }
    };

    /**
     * Enrollment checks only the HTTP status: any 2xx counts as SUCCESS_ENROLLMENT, and the body
     * is not read.
     */
    private Callback enrollCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            DebugLog.log(StringTable.get(8392));
            reportResult(FingerprintResponse.Response.ENROLLMENT_REQUEST_FAILED);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            DebugLog.log(String.valueOf(response.code()));
            if (response.isSuccessful()) {
                FingerprintResponse fpResponse = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_ENROLLMENT);
                finishWithResult(fpResponse);
            } else {
                reportResult(FingerprintResponse.Response.ENROLLMENT_REQUEST_FAILED);
            }
        }
    };

    /**
     * Serves both the prefetch from createTokenCall and the clone enqueued by
     * handleFingerprintData. tokenRetry tells them apart, since only the retry may report a
     * failure or go on to sendNadraRequest.
     */
    private Callback tokenCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Read before cancel() changes it. When handleFingerprintData cancels the prefetch
            // call, that call's failure arrives here with canceled true and is ignored, so only a
            // failure of the clone itself is reported.
            boolean canceled = call.isCanceled();
            call.cancel();
            authToken = null;
            if (tokenRetry && !canceled) {
                reportResult(FingerprintResponse.Response.TOKEN_REQUEST_FAILED);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // During the prefetch the token is only stored; handleFingerprintData
                        // later finds it non-null and sends the request without a second token
                        // call.
                        authToken = new Gson().fromJson(body.string(), TokenResponse.class);
                        if (tokenRetry) {
                            sendNadraRequest();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        authToken = null;
                        if (tokenRetry) {
                            reportResult(FingerprintResponse.Response.TOKEN_REQUEST_FAILED);
                        }
                    }
                } else {
                    authToken = null;
                    if (tokenRetry) {
                        reportResult(FingerprintResponse.Response.TOKEN_REQUEST_FAILED);
                    }
                }
            } else {
                authToken = null;
                if (tokenRetry) {
                    reportResult(FingerprintResponse.Response.TOKEN_REQUEST_FAILED);
                }
            }
        }
    };

    /**
     * Result of the Mode.NADRA verification POST. A 2xx with a body is parsed into
     * NadraMiddlewareReponse and returned as SUCCESS_NADRA, and a missing body gives
     * EMPTY_SERVER_RESPONSE.
     */
    private Callback nadraCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            reportResult(FingerprintResponse.Response.NADRA_REQUEST_FAILED);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            DebugLog.log(String.valueOf(response.code()));
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    DebugLog.log(StringTable.get(8385));
                    NadraMiddlewareReponse result = new Gson().fromJson(body.string(), NadraMiddlewareReponse.class);
                    FingerprintResponse fpResponse = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_NADRA, result);
                    finishWithResult(fpResponse);
                } else {
                    reportResult(FingerprintResponse.Response.EMPTY_SERVER_RESPONSE);
                }
            } else {
                response.body();
                reportResult(FingerprintResponse.Response.NADRA_REQUEST_FAILED);
            }
        }
    };

    /**
     * Receives the capture outcome from BiometricResultsParser.parse in onActivityResult. The
     * failure, error and cancellation callbacks each end the activity through reportResult; the
     * success path continues in handleFingerprintData.
     */
    IBiometricResultsHandler resultsHandler = new IBiometricResultsHandler() {
        @Override
        public void handleSuccess(Map<String, byte[][]> fps) {
            // A null or empty map is reported as FINGERPRINTS_READ_FAILURE. A non-empty map with
            // no entry under the expected key reports nothing from here.
            if (fps != null && fps.size() > 0) {
                for (Map.Entry<String, byte[][]> entry : fps.entrySet()) {
                    String type = entry.getKey();
                    byte[][] data = entry.getValue();
                    if (type.equals(StringTable.get(12355))) {
                        // Only the second element of the matching entry is used;
                        // handleFingerprintData treats it as the JSON export requested with
                        // FORMAT_JSON in startExport.
                        handleFingerprintData(data[1]);
                    }
                }
            } else {
                reportResult(FingerprintResponse.Response.FINGERPRINTS_READ_FAILURE);
            }
        }

        @Override
        public void handleFailure() {
            reportResult(FingerprintResponse.Response.SCANNING_FAILURE);
        }

        @Override
        public void handleError(String message) {
            FingerprintResponse.Response e = FingerprintResponse.Response.SCANNING_ERROR;
            // An enum constant is a single shared instance, so this writes the message onto
            // SCANNING_ERROR itself before reporting it, using the extras stored in
            // onActivityResult.
            e.setResponseMessageForError(message, resultData, resultCode);
            reportResult(e);
        }

        @Override
        public void handleCancellation() {
            reportResult(FingerprintResponse.Response.CANCELLATION);
        }
    };

    /**
     * Built during activity construction on the main thread with the no-argument constructor, so
     * it uses that thread's looper. checkLicense posts to it from its worker thread, with what set
     * to 1 for a license and 0 for none.
     */
    Handler licenseHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any value other than 1 counts as a license failure and ends the session with
                    // LICENSE_FAILED.
                    if (message.what == 1) {
                        onLicenseValid();
                    } else {
                        reportResult(FingerprintResponse.Response.LICENSE_FAILED);
                    }
                }
            });
        }
    };

    /**
     * A missing or empty extra falls back to a value from the string table, so a missing first
     * name does not stop the Mode.NADRA flow, unlike getCnic.
     */
    public String getFirstName() {
        String firstName = getIntent().getStringExtra(StringTable.get(35587));
        if (firstName == null || firstName.isEmpty()) {
            firstName = StringTable.get(35588);
        }

        return firstName;
    }

    /**
     * Uses the same fallback rule as getFirstName, here for the last name.
     */
    public String getLastName() {
        String lastName = getIntent().getStringExtra(StringTable.get(35584));
        if (lastName == null || lastName.isEmpty()) {
            lastName = StringTable.get(35585);
        }

        return lastName;
    }

    /**
     * An invalid CNIC reports INVALID_CNIC_NUMBER and returns null. The caller must stop on null,
     * because the report only queues the finish on the UI thread.
     */
    public String getCnic() {
        String cnic = getIntent().getStringExtra(StringTable.get(35582));
        if (!isValidCnic(cnic)) {
            reportResult(FingerprintResponse.Response.INVALID_CNIC_NUMBER);
            return null;
        }

        return cnic;
    }

    /**
     * A null or empty name reports EMPTY_NAME and returns null, with the same stop-on-null rule as
     * getCnic; only Mode.ENROLL reads it.
     */
    public String getFullName() {
        String fullName = getIntent().getStringExtra(StringTable.get(35586));
        if (!isNonEmpty(fullName)) {
            reportResult(FingerprintResponse.Response.EMPTY_NAME);
            return null;
        }

        return fullName;
    }

    static {
        // The table must be loaded before any get call in this class, including the media type
        // parsed just below.
        StringTable.load(FingerprintScannerActivity.class, 782);
        mediaType = MediaType.parse(StringTable.get(35542));
    }

    /**
     * Builds and enqueues an asynchronous POST, so the callback, not the caller, handles the
     * outcome; callers in this file ignore the returned Call. When useAuth is true, authToken must
     * already be set, because its access token is appended to a fixed prefix to form the header
     * value.
     */
    private Call postRequest(boolean useAuth, String url, String payload, Callback callback) {
        DebugLog.log(url);
        DebugLog.log(payload);
        RequestBody body = RequestBody.create(mediaType, payload);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);


        if (useAuth) {
            String value = StringTable.get(35544) + authToken.getAccessToken();
            builder.addHeader(StringTable.get(35545), value);
        }
        Request request = builder.build();

        Call call = httpClient.newCall(request);
        call.enqueue(callback);

        return call;
    }

    private boolean isValidCnic(String cnic) {
        // The length check runs first and also handles null: a 12- or 14-character value is
        // rejected without touching the pattern. Only 13-character strings reach the regex, which
        // must match the whole string.
        if (cnic == null || cnic.length() != 13) {
            return false;
        }

        String pattern = StringTable.get(35546);
        return Pattern.compile(pattern).matcher(cnic).matches();
    }

    /**
     * Treats null and "" alike as empty; whitespace-only text such as " " counts as non-empty.
     */
    private boolean isNonEmpty(String data) {
        return data != null && data.length() > 0;
    }

    /**
     * The stored license is cleared on every call, even when no retry remains. With retryCount at
     * 1, the first failure retries checkLicense and the second reports INITIALIZATION_EXCEPTION.
     */
    private void retryInitialization() {
        LicensingHelper.getInstance(this).clearStoredLicense();
        if (retryCount > 0) {
            --retryCount;
            checkLicense();
        } else {
            reportResult(FingerprintResponse.Response.INITIALIZATION_EXCEPTION);
        }
    }

    /**
     * Request code 10 ties the prompt to onRequestPermissionsResult; when the permission is
     * already granted, the flow goes straight to the license check.
     */
    private void checkCameraPermission() {
        String PERMISSION = StringTable.get(35570);
        if (ContextCompat.checkSelfPermission(this, PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 10);

        } else {
            checkLicense();
        }
    }

    /**
     * Features are checked in a fixed order and only the first missing one is reported, so a
     * device lacking both a camera and a flash gets NO_CAMERA. When all are present, the method
     * returns before reportResult.
     */
    private void checkDeviceFeatures() {
        PackageManager pm = getPackageManager();
        FingerprintResponse.Response response = null;
        if (!pm.hasSystemFeature(StringTable.get(35563))) {
            response = FingerprintResponse.Response.NO_CAMERA;
        } else if (!pm.hasSystemFeature(StringTable.get(35564))) {
            response = FingerprintResponse.Response.NO_AUTO_FOCUS;
        } else if (!pm.hasSystemFeature(StringTable.get(35565))) {
            response = FingerprintResponse.Response.NO_FLASH_LIGHT;
        } else {
            checkCameraPermission();
            return;
        }

        reportResult(response);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. An empty grantResults, as happens when the prompt is
        // interrupted, counts as a denial.
        if (requestCode == 10) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLicense();
            } else {
                reportResult(FingerprintResponse.Response.CAMERA_PERMISSION_REQUIRED);
            }
        }
    }

    /**
     * Decodes the bytes with the platform default charset and replaces the fingerprints field,
     * which finishWithResult later reads for PNG data; the mode then picks the request or export
     * that follows.
     */
    private void handleFingerprintData(byte[] jsonBytes) {
        String json = new String(jsonBytes);
        fingerprints = new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<Fingerprints>() {
        }.getType());

        if (config.getMode() == FingerprintConfig.Mode.ENROLL) {
            sendEnrollmentRequest(fingerprints);
        } else if (config.getMode() == FingerprintConfig.Mode.IDENTIFY) {
            requestIdentification(fingerprints);
        } else if (config.getMode() == FingerprintConfig.Mode.EXPORT_WSQ) {
            exportWsq(fingerprints);
        } else if (config.getMode() == FingerprintConfig.Mode.EXPORT_PNG) {
            // No PNG data is built here; finishWithResult attaches it because the mode is
            // EXPORT_PNG.
            FingerprintResponse fpResponse = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_PNG_EXPORT);
            finishWithResult(fpResponse);
        } else {
            // without basic auth no token call exists, so the request goes out directly
            if (!config.getNadraConfig().isToUseBasicAuth()
                    || (authToken != null && (tokenCall.isExecuted() || tokenCall.isCanceled()))) {
                // createTokenCall enqueues at once, and OkHttp counts an enqueued call as
                // executed, so with basic auth this branch is reached as soon as authToken has
                // been set.
                sendNadraRequest();
            } else {
                // With no token yet, the pending call is cancelled and a fresh clone is enqueued
                // with tokenRetry set, so the clone's success continues into sendNadraRequest and
                // its failure is reported.
                tokenRetry = true;
                tokenCall.cancel();
                tokenCall.clone().enqueue(tokenCallback);
            }
        }
    }

    /**
     * Builds the Mode.NADRA body from the names, the CNIC, and each fingerprint's WSQ image and
     * position code, plus the area, contact number and account type from getNadraConfig(). Any
     * JSONException reports REQUEST_CREATION_FAILED and sends nothing. Called from
     * handleFingerprintData or, after a token retry, from tokenCallback on an OkHttp thread.
     */
    private void sendNadraRequest() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(StringTable.get(35571), firstName);
        } catch (JSONException e) {
            reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
            return;
        }

        try {
            json.put(StringTable.get(35572), lastName);
        } catch (JSONException e) {
            reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
            return;
        }

        try {
            json.put(StringTable.get(35573), cnic);
            JSONArray fingerprintsArray = new JSONArray();
            for (Fingerprint fpData : fingerprints.getFingerprints()) {
                JSONObject fpObj = new JSONObject();
                try {
                    // The WSQ data comes from the export packing that startExport turns on for
                    // Mode.NADRA.
                    fpObj.put(StringTable.get(35574), fpData.getFingerImpressionImage().getBinaryBase64ObjectWSQ());
                } catch (JSONException e) {
                    reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
                    return;
                }
                try {
                    // Position codes are sent as strings, so a code of 2 goes out as "2".
                    fpObj.put(StringTable.get(35575), String.valueOf(fpData.getFingerPositionCode()));
                } catch (JSONException e) {
                    reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
                    return;
                }
                fingerprintsArray.put(fpObj);
            }
            json.put(StringTable.get(35576), fingerprintsArray);
            json.put(StringTable.get(35577), StringTable.get(35578));
            json.put(StringTable.get(35579), config.getNadraConfig().getArea());
            json.put(StringTable.get(35580), config.getNadraConfig().getContactNumber());
            json.put(StringTable.get(35581), config.getNadraConfig().getAccountType());

            String url = config.getNadraConfig().getVerificationUrl();
            // Authorization is added only with basic auth, the same condition under which
            // startExport created tokenCall.
            postRequest(config.getNadraConfig().isToUseBasicAuth(), url, json.toString(), nadraCallback);
        } catch (JSONException e) {
            reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
        }
    }

    /**
     * Uses the same layout as sendNadraRequest but carries the full name and PNG images, posted
     * without authorization to the enroll URL. A failure while building any field aborts the whole
     * request with REQUEST_CREATION_FAILED.
     */
    private void sendEnrollmentRequest(Fingerprints fingerprints) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(StringTable.get(35547), fullName);
        } catch (JSONException e) {
            reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
            return;
        }

        try {
            json.put(StringTable.get(35548), cnic);
            JSONArray fingerprintsArray = new JSONArray();
            for (Fingerprint fpData : fingerprints.getFingerprints()) {
                JSONObject fpObj = new JSONObject();
                try {
                    // For this mode, startExport packs PNG images only when config.isPackPng() is
                    // set.
                    fpObj.put(StringTable.get(35549), fpData.getFingerImpressionImage().getBinaryBase64ObjectPNG());
                } catch (JSONException e) {
                    reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
                    return;
                }
                try {
                    fpObj.put(StringTable.get(35550), String.valueOf(fpData.getFingerPositionCode()));
                } catch (JSONException e) {
                    reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
                    return;
                }
                fingerprintsArray.put(fpObj);
            }
            json.put(StringTable.get(35551), fingerprintsArray);
            json.put(StringTable.get(35552), StringTable.get(35553));
            postRequest(false, config.getEnrollUrl(), json.toString(), enrollCallback);
        } catch (JSONException e) {
            reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
        }
    }

    /**
     * Sends only the fingerprints and one constant field, with no name or CNIC, which is why
     * onLicenseValid reads no intent extras for this mode.
     */
    private void requestIdentification(Fingerprints fingerprints) {
        JSONObject json;
        try {
            json = new JSONObject();
            JSONArray fingerprintsArray = new JSONArray();
            for (Fingerprint fpData : fingerprints.getFingerprints()) {
                JSONObject fpObj = new JSONObject();
                try {
                    fpObj.put(StringTable.get(35554), fpData.getFingerImpressionImage().getBinaryBase64ObjectPNG());
                } catch (JSONException e) {
                    reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
                    return;
                }
                try {
                    fpObj.put(StringTable.get(35555), String.valueOf(fpData.getFingerPositionCode()));
                } catch (JSONException e) {
                    reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
                    return;
                }
                fingerprintsArray.put(fpObj);
            }
            json.put(StringTable.get(35556), fingerprintsArray);
            json.put(StringTable.get(35557), StringTable.get(35558));
            postRequest(false, config.getIdentifyUrl(), json.toString(), identifyCallback);
        } catch (JSONException e) {
            reportResult(FingerprintResponse.Response.REQUEST_CREATION_FAILED);
        }
    }

    /**
     * Finishes locally with no network call. Each Wsq copies the image, the position code and,
     * when present, the NFIQ score.
     */
    private void exportWsq(Fingerprints fingerprints) {
        List<Wsq> wsqs = new ArrayList<>();

        for (Fingerprint fpData : fingerprints.getFingerprints()) {
            Wsq wsq = new Wsq();
            wsq.setBinaryBase64ObjectWSQ(fpData.getFingerImpressionImage().getBinaryBase64ObjectWSQ());
            wsq.setFingerPositionCode(fpData.getFingerPositionCode());

            // A null NFIQ is skipped, so the setter is never called with null.
            if (fpData.getNfiq() != null) {
                wsq.setNfiq(fpData.getNfiq());
            }

            wsqs.add(wsq);
        }

        FingerprintResponse fpResponse = new FingerprintResponse(FingerprintResponse.Response.SUCCESS_WSQ_EXPORT, wsqs);
        finishWithResult(fpResponse);
    }

    /**
     * Runs on the UI thread once the license is valid. SDK initialisation comes first, so any
     * failure, including a malformed stored secret, lands in the catch and triggers
     * retryInitialization. The intent fields the mode needs are read next, and the method stops if
     * getCnic or getFullName has already reported an error.
     */
    private void onLicenseValid() {

        try {
            initVeridiumSdk();

            if (config.getMode() == FingerprintConfig.Mode.ENROLL) {
                fullName = getFullName();
                cnic = getCnic();
                if (fullName == null || cnic == null) {
                    return;
                }
            } else if (config.getMode() == FingerprintConfig.Mode.NADRA) {
                firstName = getFirstName();
                lastName = getLastName();
                cnic = getCnic();
                if (cnic == null) {
                    return;
                }
            }
            // One client with 60-second connect and read timeouts serves every postRequest call;
            // the token call uses its own client.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            File sdDir = Environment.getExternalStorageDirectory();
            cacheDir = new File(sdDir.getAbsolutePath() + cacheSubdir);
            cacheDir.mkdirs();
            // Capture starts only after every step above has succeeded.
            startCaptureFlow();
        } catch (Exception e) {
            retryInitialization();
        }
    }

    /**
     * The license lookup runs on a new thread, off the UI thread. The result goes back as a
     * Message to licenseHandler, where a null LicenseInfo2 becomes 0 and anything else becomes 1.
     */
    private void checkLicense() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LicenseInfo2 info = LicensingHelper.getInstance(FingerprintScannerActivity.this).checkLicense();
                Message message = new Message();
                message.what = info == null ? 0 : 1;
                licenseHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Adds the current device name to the SDK's custom camera list, then Base64-decodes a stored
     * secret and splits it into two licenses: the first goes to the model factory and the second
     * to the four-finger initializer. A null secret or too few fields throws, and onLicenseValid
     * turns that into a retry.
     */
    public void initVeridiumSdk() throws Exception {
        SupportDefinition.setCustomCamera1List(new String[]{Devices.getDeviceName()});
        String secretData = SecurePrefs.getSecret(StringTable.get(35589), null);
        String secret = new String(Base64.decode(secretData, Base64.DEFAULT));
        String[] fields = secret.split(StringTable.get(35590));

        Context context = getApplicationContext();
        String fourFLicense = fields[1];
        VeridiumSDK.init(
                context,
                new VeridiumModelFactory(context, fields[0], config),
                new VeridiumSDKFourFInitializer(fourFLicense),
                new VeridiumSDKDataInitializer());
    }

    /**
     * Gives the SDK a new VeridiumModel for every request, each built with the same license and
     * config.
     */
    public static class VeridiumModelFactory implements IVeridiumSDKModelFactory {

        private Context context;
        private String license;
        private FingerprintConfig config;

        public VeridiumModelFactory(Context context, String license, FingerprintConfig config) {
            this.context = context.getApplicationContext();
            this.license = license;
            this.config = config;
        }

        /**
         * The tag argument is ignored.
         */
        @Override
        public IVeridiumSDKModel createModel(String tag) {
            return new VeridiumModel(context, license, config);
        }
    }

    /**
     * Keeps only the application context, so the model does not hold a reference to the activity.
     */
    public static class VeridiumModel implements IVeridiumSDKModel {
        private Context context;
        private String license;
        private FingerprintConfig config;

        public VeridiumModel(Context context, String license, FingerprintConfig config) {
            this.context = context.getApplicationContext();
            this.license = license;
            this.config = config;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public IKVStore.Factory getStoreFactory() {
            // Returns an in-memory factory, so nothing the SDK keeps in these stores outlives the
            // process.
            return new InMemoryKVStoreFactory();
        }

        @Override
        public String getTag() {
            return StringTable.get(8276);
        }

        @Override
        public IKVStore openPersistence(String name) {
            // Returns null for every name.
            return null;
        }

        @Override
        public IConfiguration getConfiguration() {
            // Builds a new configuration on each call, reading the current config values.
            return new BiometricConfiguration(context, config);
        }

        @Override
        public String getLicense() {
            return license;
        }
    }

    /**
     * Tells the SDK which capture component to use. The component id must equal the one
     * startExport passes to sdk.export, and both come from the same table entry.
     */
    public static class BiometricConfiguration implements IConfiguration {
        private final Context context;
        private FingerprintConfig config;

        public BiometricConfiguration(Context context, FingerprintConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override
        public MetaBiometricComponent[] detectComponents() {
            Intent intent = new Intent().setComponent(new ComponentName(context, FaceoffFourFBiometricsActivity.class));
            // The guidance-screen flag from the custom UI reaches FaceoffFourFBiometricsActivity
            // as an intent extra.
            boolean showTutorial = config.getCustomUI().isShowGuidanceScreen();
            intent.putExtra(StringTable.get(14276), showTutorial);

            return new MetaBiometricComponent[]{
                    new MetaBiometricComponent(StringTable.get(8358), intent, false, null, FourFValidator.class.getName())
            };
        }
    }

    /**
     * INDIVIDUAL first opens the finger selection screen with request code 0, which
     * onActivityResult handles separately; every other finger option goes straight to startExport.
     */
    private void startCaptureFlow() {
        if (config.getFingers() == FingerprintConfig.Fingers.INDIVIDUAL) {
            startActivityForResult(new Intent(FingerprintScannerActivity.this, FingerSelectionActivity.class), 0);
        } else {
            startExport();
        }
    }

    /**
     * Sets the global ExportConfig values and launches capture. For Mode.NADRA with basic auth,
     * the token request starts here so that it runs during capture; tokenRetry is reset so that
     * this prefetch stays silent on failure.
     */
    private void startExport() {
        String swap = StringTable.get(8358);
        if (config.getMode() == FingerprintConfig.Mode.NADRA && config.getNadraConfig().isToUseBasicAuth()) {
            tokenCall = createTokenCall();
        }
        tokenRetry = false;
        try {
            IVeridiumSDK sdk = VeridiumSDK.getSingleton();
            ExportConfig.setFormat(IBiometricFormats.TemplateFormat.FORMAT_JSON);
            ExportConfig.setCalculate_NFIQ(true);
            // WSQ is packed for Mode.NADRA and EXPORT_WSQ, and PNG when the config asks for it or
            // for EXPORT_PNG; the request builders read these packed images later.
            ExportConfig.setPack_wsq(config.getMode() == FingerprintConfig.Mode.NADRA || config.getMode() == FingerprintConfig.Mode.EXPORT_WSQ);
            ExportConfig.setPack_png(config.isPackPng() || config.getMode() == FingerprintConfig.Mode.EXPORT_PNG);
            ExportConfig.setPackDevOutput(false);
            ExportConfig.setPackExtraScale(false);
            ExportConfig.setPackAuditImage(false);
            ExportConfig.setPack_raw(false);
            ExportConfig.setUseNistType4(false);
            // A second stored secret supplies parts 2 to 4. Integer.parseInt throws
            // NumberFormatException, a subclass of IllegalArgumentException, so a bad number falls
            // into the catch below.
            String data = SecurePrefs.getSecret(StringTable.get(35567), null);
            String decoded = new String(Base64.decode(data, Base64.DEFAULT));
            String[] parts = decoded.split(StringTable.get(35568));
            exportKey = parts[2];
            useLiveness = Boolean.parseBoolean(parts[3]);
            livenessFactor = Integer.parseInt(parts[4]);

            // When exportKey equals the table value, the stored liveness settings override
            // config.isLiveness() and config.getLivenessFactor().
            if (exportKey.equals(StringTable.get(35569))) {
                ExportConfig.setUseLiveness(useLiveness);
                ExportConfig.setLivenessFactor(livenessFactor);
            } else {
                ExportConfig.setUseLiveness(config.isLiveness());
                ExportConfig.setLivenessFactor(config.getLivenessFactor());
            }

            ExportConfig.configureTimeout(true, config.getTimeoutSeconds(), config.getAllowedRetries(), false);
            ExportConfig.setWSQCompressRatio(ExportConfig.WSQCompressRatio.COMPRESS_5to1);
            ExportConfig.optimiseForIndexLittle(false);
            // Index optimisation is turned on only for the two *_INDEX finger options; the
            // index-and-little variant stays off in every case.
            ExportConfig.optimiseForIndex(config.getFingers() == FingerprintConfig.Fingers.FOUR_FINGERS_INDEX ||
                    config.getFingers() == FingerprintConfig.Fingers.EIGHT_FINGERS_INDEX);

            Intent capture = sdk.export(swap);
            // onActivityResult only separates request code 0 from the rest, so these codes are not
            // read back in this class; all of them lead to BiometricResultsParser.
            int requestCode = 3;
            if (config.getFingers() == FingerprintConfig.Fingers.INDIVIDUAL) {
                capture = sdk.export(swap);
                requestCode = 7;
            } else if (config.getFingers() == FingerprintConfig.Fingers.SINGLE_THUMB) {
                requestCode = 5;
                List<ExportConfig.FingerID> fingers = new ArrayList<>();
                // Any hand other than RIGHT, including the enforced values, selects the left
                // thumb.
                fingers.add(config.getHand() == FingerprintConfig.Hand.RIGHT ? ExportConfig.FingerID.THUMB_RIGHT : ExportConfig.FingerID.THUMB_LEFT);
                ExportConfig.setFingersToCapture(fingers);
            } else if (config.getFingers() == FingerprintConfig.Fingers.TWO_THUMBS) {
                requestCode = 6;
                ExportConfig.setFingersToCapture(ExportConfig.ExportMode.TWO_THUMB);
            } else if (config.getFingers() == FingerprintConfig.Fingers.FOUR_FINGERS ||
                    config.getFingers() == FingerprintConfig.Fingers.FOUR_FINGERS_INDEX) {
                requestCode = 3;
                // The enforced hands map to themselves; RIGHT gives a switchable right-hand
                // capture, and any other value, such as LEFT, gives a switchable left-hand one.
                ExportConfig.setFingersToCapture(config.getHand() == FingerprintConfig.Hand.LEFT_ENFORCED ? ExportConfig.ExportMode.FOUR_F_LEFT_ENFORCED :
                        config.getHand() == FingerprintConfig.Hand.RIGHT_ENFORCED ? ExportConfig.ExportMode.FOUR_F_RIGHT_ENFORCED :
                                config.getHand() == FingerprintConfig.Hand.RIGHT ? ExportConfig.ExportMode.FOUR_F_RIGHT_SWITCHABLE : ExportConfig.ExportMode.FOUR_F_LEFT_SWITCHABLE);
            } else if (config.getFingers() == FingerprintConfig.Fingers.EIGHT_FINGERS ||
                    config.getFingers() == FingerprintConfig.Fingers.EIGHT_FINGERS_INDEX) {
                requestCode = 4;
                ExportConfig.setFingersToCapture(ExportConfig.ExportMode.EIGHT_F);
            } else if (config.getFingers() == FingerprintConfig.Fingers.TEN_FINGERS) {
                requestCode = 8;
                ExportConfig.setFingersToCapture(ExportConfig.ExportMode.TEN_F);
            } else {
                // A finger option not listed above returns without starting capture or reporting a
                // result.
                return;
            }
            startActivityForResult(capture, requestCode);
        } catch (LicenseException | IllegalArgumentException e) {
            // License errors and bad values go to retryInitialization; once its one retry is
            // spent, the session ends with INITIALIZATION_EXCEPTION.
            retryInitialization();
        }
    }

    /**
     * Builds a multipart form with a fixed pair plus the configured client id and secret, and
     * posts it to the IDs URL through its own client with 30-second timeouts. The call is enqueued
     * at once and returned into tokenCall, so handleFingerprintData can later cancel and clone it.
     */
    private Call createTokenCall() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        String formKey = StringTable.get(35559);
        String formValue = StringTable.get(35560);
        String clientIdKey = StringTable.get(35561);
        String clientId = config.getNadraConfig().getClientId();
        String clientSecretKey = StringTable.get(35562);
        String clientSecret = config.getNadraConfig().getClientSecret();
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(formKey, formValue)
                .addFormDataPart(clientIdKey, clientId)
                .addFormDataPart(clientSecretKey, clientSecret)
                .build();

        Request request = new Request.Builder()
                .url(config.getNadraConfig().getIdsUrl())
                .post(formBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(tokenCallback);

        return call;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_loader);
        loaderText = (TextView) findViewById(R.id.txtLoader);
        loader = (ProgressBar) findViewById(R.id.loader);

        // The config is required; without it, onCreate throws IllegalArgumentException instead of
        // returning a result code.
        config = getIntent().getParcelableExtra(StringTable.get(35594));
        if (config == null) {
            throw new IllegalArgumentException(StringTable.get(35595));
        }

        loaderText.setText(config.getCustomUI().getSplashScreenMessage());
        loaderText.setTextColor(config.getCustomUI().getSplashScreenMessageColor());
        loader.getIndeterminateDrawable().setColorFilter(config.getCustomUI().getSplashScreenLoaderColor(), PorterDuff.Mode.SRC_IN);
        // The custom UI, dialog and font settings are applied before any capture screen opens.
        config.getCustomUI().apply();
        config.getCustomDialog().apply();
        config.getCustomFontFamily().apply();

        // Starts the chain of steps: device features, then camera permission, then the license.
        checkDeviceFeatures();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0) {
            // individual finger selection request
            if (resultCode == Activity.RESULT_OK && data.getBooleanExtra(StringTable.get(35591), false)) {
                startExport();
            } else {
                finish();
            }
        } else {

            if (data != null) {
                // These extras feed handleError; when data is null, the fields keep their earlier
                // values.
                this.resultData = data.getStringExtra(StringTable.get(30137));
                this.resultCode = data.getIntExtra(StringTable.get(30138), 0);
            }
            // Passes the method's resultCode parameter, which hides the field written just above.
            BiometricResultsParser.parse(resultCode, data, resultsHandler);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Can be called from OkHttp or worker threads, because the finish is posted to the UI thread.
     * Responses built here carry only the type, with no payload.
     */
    public void reportResult(final FingerprintResponse.Response type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.log(type.getResponseMessage());
                FingerprintResponse response = new FingerprintResponse(type);
                finishWithResult(response);
            }
        });
    }

    public void finishWithResult(FingerprintResponse response) {

        // Handles successes and failures alike. When fingerprints were captured and PNG output is
        // wanted, a Png list is attached even to a failure response.
        if (fingerprints != null && (config.isPackPng() || config.getMode() == FingerprintConfig.Mode.EXPORT_PNG)) {

            List<Png> pngArray = new ArrayList<>();

            for (Fingerprint fpData : fingerprints.getFingerprints()) {
                Png png = new Png();
                png.setBinaryBase64ObjectPNG(fpData.getFingerImpressionImage().getBinaryBase64ObjectPNG());
                png.setFingerPositionCode(fpData.getFingerPositionCode());

                if (fpData.getNfiq() != null) {
                    png.setNfiq(fpData.getNfiq());
                }
                pngArray.add(png);
            }

            response.setPngList(pngArray);
        }

        // report the scan outcome to telemetry
        trackTelemetry(response.getResponse());

        Intent intent = getIntent();
        // The response object itself does not go in the intent; only the int key returned by
        // ResultIPC does, and the caller uses that key to fetch the response.
        int claimKey = ResultIPC.getInstance().setFingerprintResponse(response);
        intent.putExtra(StringTable.get(35583), claimKey);
        // The result code comes from the response type, and the incoming intent is reused as the
        // result intent.
        setResult(response.getResponse().getResponseCode(), intent);
        finish();
    }

    private void trackTelemetry(FingerprintResponse.Response response) {
        // Every outcome except CANCELLATION is tracked, together with the config that produced it.
        if (response != FingerprintResponse.Response.CANCELLATION) {
            ScanningPayload payload = new ScanningPayload(response, config);
            TelemetryHelper.getInstance(this).trackScanning(payload);
        }
    }
}
