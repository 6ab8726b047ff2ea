/*
 * Decides how licenses are obtained and keeps local storage in step with the licensing service.
 * loadLicenses picks one of three calls: device enrollment when no client certificate is stored, a
 * usage report when any biometric license is overdue, or a plain license fetch. Each returned Call
 * sends successful responses through storeLicense on both its execute and enqueue paths.
 * storeLicense validates the licenses, persists the SDK license and the biometric licenses with
 * their usage counters, and returns them as a name-to-signed-license map. reportOperation
 * increments counters between loads and may start a report on its own.
 */
package com.drateria.sdk.internal.licensing;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Base64InputStream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.drateria.sdk.core.Call;
import com.drateria.sdk.core.Callback;
import com.drateria.sdk.core.http.HttpCallback;
import com.drateria.sdk.core.http.HttpException;
import com.drateria.sdk.internal.licensing.domain.model.License;
import com.drateria.sdk.internal.licensing.domain.persistence.LicensingStorage;
import com.drateria.sdk.internal.licensing.domain.persistence.model.BiometricLicense;
import com.drateria.sdk.internal.licensing.ws.LicensingServiceApi;
import com.drateria.sdk.internal.licensing.ws.model.DeviceEnrollmentRequest;
import com.drateria.sdk.internal.licensing.ws.model.DeviceEnrollmentResponse;
import com.drateria.sdk.internal.licensing.ws.model.LicenseReportRequest;
import com.drateria.sdk.internal.licensing.ws.model.LicenseReportRequest.LicenseProductReport;
import com.drateria.sdk.licensing.LicensingWrapper;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.licensing.exception.LicenseValidationException;
import com.drateria.sdk.model.domain.LicenseStatus;
import com.drateria.sdk.model.help.BytesHelper;
import com.drateria.sdk.util.VeridiumCSRUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ns.StringTable;

public class LicensingRepository {

    private static final String TAG = null;

    private final Context mContext;
    /**
     * Sent with every service call and also mixed into the enrollment client hash.
     */
    private final String mParentLicenseId;
    private final LicensingServiceApi mLicensingServiceApi;
    private final LicensingStorage mLicensingStorage;
    private final Gson mGson;

    static {
        // Initializes the class's string fields.
        StringTable.initClass(LicensingRepository.class, 817);
    }

    /**
     * Only stores collaborators; the Gson instance is used solely to parse license JSON in
     * extractLicense.
     */
    public LicensingRepository(Context context, Gson gson, String parentLicenseId, LicensingServiceApi licensingServiceApi,
                               LicensingStorage licensingStorage) {
        mContext = context;
        mGson = gson;
        mParentLicenseId = parentLicenseId;
        mLicensingServiceApi = licensingServiceApi;
        mLicensingStorage = licensingStorage;
    }

    /**
     * Reads a Settings.Secure value whose name comes from the string table; the result feeds the
     * client hash, the CSR and the enrollment request.
     */
    private String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), StringTable.get(12292));
    }

    /**
     * Fetches the current signed licenses without reporting usage; storeLicense with isReport
     * false keeps existing counters for licenses already stored.
     */
    private Call<Map<String, String>> getLicenses() {

        return new Call<Map<String, String>>() {
            @Override
            public Map<String, String> execute() throws Exception {
                try {
                    List<String> licenses = mLicensingServiceApi.getLicenses(mParentLicenseId).execute();
                    return storeLicense(licenses, false);
                } catch (Exception e) {
                    // Network or HTTP failures fall back to cached licenses, and any other
                    // exception propagates; unlike enqueue, a 401 or 403 gets no special handling
                    // on this path.
                    if (e instanceof HttpException || e instanceof IOException) {
                        return normalizeResponse(mLicensingStorage.getSdkLicense(), mLicensingStorage.getBiometricLicenses());
                    } else {
                        throw e;
                    }
                }
            }

            @Override
            public void enqueue(final Callback<Map<String, String>> callback) {
                mLicensingServiceApi.getLicenses(mParentLicenseId).enqueue(new HttpCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> signedLicenses) {
                        callback.onSuccess(storeLicense(signedLicenses, false));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof HttpException) {
                            final HttpException httpException = (HttpException) t;
                            // A 401 calls clear() on storage and reports failure instead of
                            // falling back to cached licenses.
                            if (httpException.getCode() == 401) {
                                mLicensingStorage.clear();
                                callback.onFailure(httpException);
                                return;
                            }
                            // A 403 removes only the SDK and biometric licenses, not the whole
                            // storage, and then reports failure.
                            if (httpException.getCode() == 403) {
                                mLicensingStorage.removeSdkLicense();
                                mLicensingStorage.removeBiometricLicenses();
                                callback.onFailure(httpException);
                                return;
                            }
                        }
                        // Any other failure is delivered as a success carrying whatever licenses
                        // are cached, which may be an empty map.
                        callback.onSuccess(normalizeResponse(mLicensingStorage.getSdkLicense(), mLicensingStorage.getBiometricLicenses()));
                    }
                });
            }
        };
    }


    /**
     * Turns the enrollment response into a client identity: the Base64 certificate is decoded and
     * combined with the private key from registerDevice into a P12 string, which is stored and
     * installed on the service before the licenses are stored.
     */
    private Map<String, String> handleDeviceRegistrationResponse(final DeviceEnrollmentResponse licenseResponse, final String privateKey) throws
            KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, LicenseValidationException {
        final String signedCertificate = licenseResponse.clientCertificate;
        final byte[] streamCert = Base64.decode(signedCertificate, Base64.NO_WRAP);
        final String clientCertificate = VeridiumCSRUtil.generateP12(privateKey, new String(streamCert), mContext.getPackageName());
        // Update client with the new certificate.
        mLicensingStorage.putCertificate(clientCertificate);
        // Setup service for client.
        setupServiceClientCertificate(clientCertificate);
        // The certificate was stored first, so isDeviceRegistered is true on the next loadLicenses
        // even if no license below parses; isReport true gives every biometric license zero counts
        // and a last report time equal to its start date.
        return storeLicense(licenseResponse.signedLicenses, true);
    }

    /**
     * Registration is inferred only from a stored certificate; the service is not asked.
     */
    private boolean isDeviceRegistered() {
        return mLicensingStorage.getCertificate() != null;
    }

    /**
     * Returns true as soon as any license satisfies lastReportTimestamp + reportingThreshold <
     * now, in milliseconds; e.g. last report 1_000 and threshold 500 with now 1_600 gives 1_500 <
     * 1_600, so a report is due. An empty map gives false.
     */
    private boolean isReportingRequired(final Map<String, BiometricLicense> licenses) {
        final long now = new Date().getTime();
        for (final String licensingKey : licenses.keySet()) {
            final BiometricLicense biometricLicense = licenses.get(licensingKey);
            if (biometricLicense.lastReportTimestamp + biometricLicense.reportingThreshold < now) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the map callers receive: the SDK license goes under a fixed key from the string table
     * and each biometric license under its name. A null input is skipped, so two nulls give an
     * empty map.
     */
    private Map<String, String> normalizeResponse(@Nullable final String sdkLicense, @Nullable final Map<String, BiometricLicense> biometricLicenses) {

        final Map<String, String> normalizedResponse = new HashMap<>();
        if (sdkLicense != null) {
            normalizedResponse.put(StringTable.get(12293), sdkLicense);
        }

        if (biometricLicenses != null) {
            for (final String licensingName : biometricLicenses.keySet()) {
                normalizedResponse.put(licensingName, biometricLicenses.get(licensingName).signedLicense);
            }
        }
        return normalizedResponse;
    }

    /**
     * The hash, CSR and private key are computed once, when this method runs, so execute and
     * enqueue on the returned Call reuse the same key pair.
     */
    private Call<Map<String, String>> registerDevice() {
        final String packageName = mContext.getApplicationContext().getPackageName();
        final String deviceId = getDeviceId();
        final String device = StringTable.get(12295);

        String clientHash;
        try {
            MessageDigest md = MessageDigest.getInstance(StringTable.get(12294));
            // The hash input is the package name, parent license id and device id concatenated
            // without separators and encoded with the platform default charset; the digest is then
            // hex-encoded.
            md.update((packageName + mParentLicenseId + deviceId).getBytes());
            byte[] digest = md.digest();

            clientHash = BytesHelper.toHex(digest);
        } catch (final NoSuchAlgorithmException e) {
            return new Call<Map<String, String>>() {
                @Override
                public Map<String, String> execute() throws Exception {
                    throw new LicenseException(e);
                }

                @Override
                public void enqueue(Callback<Map<String, String>> callback) {
                    callback.onFailure(new LicenseException(e));
                }
            };
        }
        // Index 0 is the CSR text, which is sent Base64-encoded; index 1 is the private key, kept
        // only in this closure for building the P12 from the signed certificate.
        final String[] clientP10 = VeridiumCSRUtil.generateCSR(deviceId, device, packageName);
        final String base64ClientP10 = Base64.encodeToString(clientP10[0].getBytes(), Base64.NO_WRAP);
        final String privateKey = clientP10[1];
        final DeviceEnrollmentRequest request = new DeviceEnrollmentRequest(clientHash, base64ClientP10, deviceId, packageName, mParentLicenseId);

        return new Call<Map<String, String>>() {
            @Override
            public Map<String, String> execute() throws Exception {
                try {
                    DeviceEnrollmentResponse licenseResponse = mLicensingServiceApi.createLicense(request).execute();
                    return handleDeviceRegistrationResponse(licenseResponse, privateKey);
                } catch (Exception e) {
                    // Every failure, including certificate handling in
                    // handleDeviceRegistrationResponse, surfaces as a LicenseException without
                    // being wrapped twice; enrollment has no fallback to cached licenses.
                    if (e instanceof LicenseException) {
                        throw e;
                    } else {
                        throw new LicenseException(e);
                    }
                }
            }

            @Override
            public void enqueue(final Callback<Map<String, String>> callback) {
                mLicensingServiceApi.createLicense(request).enqueue(new HttpCallback<DeviceEnrollmentResponse>() {
                    @Override
                    public void onSuccess(DeviceEnrollmentResponse licenseResponse) {
                        try {
                            callback.onSuccess(handleDeviceRegistrationResponse(licenseResponse, privateKey));
                        } catch (Exception e) {
                            if (e instanceof LicenseException) {
                                callback.onFailure(e);
                            } else {
                                callback.onFailure(new LicenseException(e));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onFailure(new LicenseException(t));
                    }
                });
            }
        };
    }

    /**
     * The report list is built eagerly from the given snapshot, so usage recorded after this call
     * is left out; each product carries its export, enroll and match counts in that order.
     */
    private Call<Map<String, String>> reportLicense(final Map<String, BiometricLicense> licenses) {
        final List<LicenseProductReport> productsReport = new ArrayList<>(licenses.size());
        for (final BiometricLicense biometricLicense : licenses.values()) {
            final LicenseProductReport.OperationsReport operationsReport = new LicenseProductReport.OperationsReport(biometricLicense.exportCount,
                    biometricLicense.enrollCount, biometricLicense.matchCount);
            final LicenseProductReport licenseProductReport = new LicenseProductReport(biometricLicense.name, operationsReport);
            productsReport.add(licenseProductReport);
        }

        return new Call<Map<String, String>>() {
            @Override
            public Map<String, String> execute() throws Exception {
                // Failures propagate directly here; only enqueue applies the 401/403 handling and
                // the cached fallback.
                final List<String> signedLicenses = mLicensingServiceApi.submitLicenseReport(mParentLicenseId, new LicenseReportRequest(productsReport)).execute();
                // A successful report resets counters and last report times through storeLicense
                // with isReport true.
                return storeLicense(signedLicenses, true);
            }

            @Override
            public void enqueue(final Callback<Map<String, String>> callback) {
                mLicensingServiceApi.submitLicenseReport(mParentLicenseId, new LicenseReportRequest(productsReport)).enqueue(
                        new HttpCallback<List<String>>() {
                            @Override
                            public void onSuccess(List<String> signedLicenses) {
                                try {
                                    callback.onSuccess(storeLicense(signedLicenses, true));
                                } catch (Exception e) {
                                    callback.onFailure(e);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // Same status handling as getLicenses: a 401 clears storage, a 403
                                // drops the licenses, and anything else yields the cached licenses
                                // as a success.
                                if (t instanceof HttpException) {
                                    final HttpException httpException = (HttpException) t;
                                    if (httpException.getCode() == 401) {
                                        mLicensingStorage.clear();
                                        callback.onFailure(httpException);
                                        return;
                                    }
                                    if (httpException.getCode() == 403) {
                                        mLicensingStorage.removeSdkLicense();
                                        mLicensingStorage.removeBiometricLicenses();
                                        callback.onFailure(httpException);
                                        return;
                                    }
                                }
                                callback.onSuccess(normalizeResponse(mLicensingStorage.getSdkLicense(), mLicensingStorage.getBiometricLicenses()));
                            }
                        });
            }
        };
    }

    /**
     * Replaces the stored licenses with what the service returned. The whole biometric map is
     * overwritten, so biometric licenses missing from signedLicenses are dropped. If no SDK-type
     * license is present, the stored one is removed. Licenses of other types are ignored, and if
     * several SDK-type licenses arrive, the last one wins.
     */
    private Map<String, String> storeLicense(final List<String> signedLicenses, final boolean isReport) {
        String signedSdkLicense = null;
        final Map<String, BiometricLicense> normalizedBiometricLicenses = new HashMap<>();
        final Map<String, BiometricLicense> biometricLicenses = mLicensingStorage.getBiometricLicenses();

        for (final String signedLicense : signedLicenses) {
            try {
                License license = extractLicense(signedLicense);
                if (StringTable.get(12296).equals(license.type)) {
                    signedSdkLicense = signedLicense;
                } else if (StringTable.get(12297).equals(license.type)) {
                    // New licenses, and every license after a report or enrollment, start with
                    // zero counts and a last report time equal to the license start date; others
                    // keep their counters, threshold and last report time but take the newly
                    // signed license text.
                    if (!biometricLicenses.containsKey(license.name) || isReport) {
                        // The reporting threshold is a quarter of the validity span; e.g. start 0
                        // and expiration 400_000 give 100_000, so with a last report time of 0 a
                        // report becomes due once now passes 100_000.
                        final long biometricReportingThreshold = (license.expirationDate - license.startDate) / 4;
                        // Constructor argument order is name, signed license, threshold, enroll
                        // count, match count, export count, last report time.
                        normalizedBiometricLicenses.put(license.name, new BiometricLicense(license.name, signedLicense, biometricReportingThreshold, 0, 0,
                                0, license.startDate));
                    } else {
                        final BiometricLicense exitingLicense = biometricLicenses.get(license.name);
                        normalizedBiometricLicenses.put(license.name, new BiometricLicense(license.name, signedLicense, exitingLicense.reportingThreshold,
                                exitingLicense.enrollCount, exitingLicense.matchCount, exitingLicense.exportCount, exitingLicense.lastReportTimestamp));
                    }
                }
            } catch (final LicenseValidationException e) {
                // Licenses that fail validation are skipped.
            }
        }

        if (signedSdkLicense == null) {
            mLicensingStorage.removeSdkLicense();
        } else {
            mLicensingStorage.putSdkLicense(signedSdkLicense);
        }
        mLicensingStorage.putBiometricLicenses(normalizedBiometricLicenses);

        return normalizeResponse(signedSdkLicense, normalizedBiometricLicenses);
    }

    /**
     * Gets the feature JSON from LicensingWrapper and parses it into License; a null parse result,
     * which Gson returns for null input, is reported as a cryptographic failure.
     */
    @VisibleForTesting
    @NonNull
    public License extractLicense(@NonNull final String signedLicense) throws LicenseValidationException {
        final String jsonLicense = LicensingWrapper.extractLicenceFeatures(signedLicense);
        License license = mGson.fromJson(jsonLicense, License.class);
        if (license == null) {
            throw new LicenseValidationException(StringTable.get(12299), LicenseStatus.CRYPTOGRAPHIC_FAILURE.getCode());

        }
        return license;
    }

    /**
     * Enrollment takes priority whenever no certificate is stored; otherwise a report is made if
     * any license is overdue, and only then a plain fetch. The biometric map is copied, so later
     * storage changes do not alter the snapshot passed to reportLicense.
     */
    public Call<Map<String, String>> loadLicenses() {
        if (!isDeviceRegistered()) {
            return registerDevice();
        }
        Map<String, BiometricLicense> licenses = new HashMap<>(mLicensingStorage.getBiometricLicenses());
        if (isReportingRequired(licenses)) {
            return reportLicense(licenses);
        }
        return getLicenses();
    }

    /**
     * Records one operation against the named biometric license and persists it at once; returns
     * false and changes nothing when that name is not stored.
     */
    public boolean reportOperation(String operation, String licensingName) {
        final Map<String, BiometricLicense> biometricLicenses = new HashMap<>(mLicensingStorage.getBiometricLicenses());
        if (biometricLicenses.containsKey(licensingName)) {
            final BiometricLicense biometricLicense = biometricLicenses.get(licensingName);
            long exportCount = biometricLicense.exportCount;
            long enrollCount = biometricLicense.enrollCount;
            long matchCount = biometricLicense.matchCount;
            // Three distinct operation strings count as exports. An operation matching none of the
            // five leaves every count unchanged, but the license is still rewritten and true is
            // returned.
            if (StringTable.get(12300).equals(operation) || StringTable.get(12301).equals(operation) || StringTable.get(12302).equals(operation)) {
                exportCount++;
            } else if (StringTable.get(12303).equals(operation)) {
                enrollCount++;
            } else if (StringTable.get(12304).equals(operation)) {
                matchCount++;
            }
            // The BiometricLicense is rebuilt rather than mutated, keeping its threshold and last
            // report time.
            biometricLicenses.put(biometricLicense.name, new BiometricLicense(biometricLicense.name, biometricLicense.signedLicense,
                    biometricLicense.reportingThreshold, enrollCount, matchCount, exportCount, biometricLicense.lastReportTimestamp));
            mLicensingStorage.putBiometricLicenses(biometricLicenses);
            // A due report is started in the background; with empty callbacks, a successful report
            // still stores the new licenses and resets counters through storeLicense.
            if (isReportingRequired(biometricLicenses)) {
                // The report result is not used here.
                reportLicense(biometricLicenses).enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the Base64-encoded P12 into a KeyStore of the type named in the string table, with the
     * package name as password, and passes it to the service with the same password;
     * handleDeviceRegistrationResponse builds that string with the package name as well.
     */
    public void setupServiceClientCertificate(final String signedCertificate) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
        final KeyStore p12 = KeyStore.getInstance(StringTable.get(12305));
        final InputStream in = new Base64InputStream(new ByteArrayInputStream(signedCertificate.getBytes()), Base64.NO_WRAP);
        p12.load(in, mContext.getPackageName().toCharArray());
        mLicensingServiceApi.setCertificate(p12, mContext.getPackageName().toCharArray());
    }
}
