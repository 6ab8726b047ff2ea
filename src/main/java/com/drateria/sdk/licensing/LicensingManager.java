/*
 * Sets up and fronts the licensing component as one shared instance. initializeLicenseEnforcer
 * must run first. It decodes a base64 PKCS12 activating license and reads the license id from its
 * certificate subject. It then builds the HTTP client, the storage and the LicensingRepository,
 * and wipes stored registration data when the id has changed. loadLicenses and reportOperation
 * delegate to that repository. validateLicence, verifyMessage and extractLicenceFeatures call the
 * native LicensingWrapper directly and need no initialization.
 */
package com.drateria.sdk.licensing;

import android.content.Context;
import android.util.Base64;
import android.util.Base64InputStream;

import androidx.annotation.VisibleForTesting;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.drateria.sdk.core.Call;
import com.drateria.sdk.internal.licensing.LicensingGsonFactory;
import com.drateria.sdk.internal.licensing.LicensingRepository;
import com.drateria.sdk.internal.licensing.domain.persistence.LicensingStorage;
import com.drateria.sdk.internal.licensing.ws.LicensingServiceApi;
import com.drateria.sdk.licensing.exception.LicenseValidationException;
import com.drateria.sdk.licensing.model.InnerLicenseModel;
import com.drateria.sdk.licensing.model.LicenseValidationOutput;
import com.drateria.sdk.licensing.model.OuterLicenseModel;
import com.drateria.sdk.model.data.persistence.IKVStore;
import com.drateria.sdk.model.domain.LicenseStatus;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.security.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ns.StringTable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Provides an interface for the licensing logic.
 * LicensingManager is a Singleton.
 */
public class LicensingManager implements LicensingService {
    private static final String LICENSING_HOST_URL = null;
    private static final String TAG = null;
    /**
     * Compiled once in the static block; its first capturing group must hold the license id,
     * because extractLicenseId returns group(1).
     */
    private static final Pattern LICENSE_ID_CERTIFICATE_SUBJECT_PATTERN;
    private static LicensingManager sInstance;
    private final Gson mGson;
    private final Context mContext;

    /**
     * Null until initializeLicenseEnforcer assigns it; reportOperation checks for that, but
     * loadLicenses does not.
     */
    private LicensingRepository mLicensingRepository;

    static {
        // Runs before the first StringTable.get below, which supplies the pattern source.
        StringTable.init(LicensingManager.class, 627);
        LICENSE_ID_CERTIFICATE_SUBJECT_PATTERN = Pattern.compile(StringTable.get(7503));
    }

    private LicensingManager(Context context, Gson gson) {
        mContext = context;
        mGson = gson;
    }

    /**
     * Only the first alias in the key store is examined. An empty store makes nextElement throw
     * NoSuchElementException, and a non-X509 certificate fails the cast. The subject DN is
     * searched with find, not matched in full, and group 1 is returned. No match, or a group that
     * took no part in the match, ends in IllegalStateException.
     */
    @VisibleForTesting
    public static String extractLicenseId(KeyStore keyStore) throws KeyStoreException {
        final String alias = keyStore.aliases().nextElement();
        Certificate certificate = keyStore.getCertificate(alias);
        X509Certificate x509Cert = (X509Certificate) certificate;
        final String subjectDN = x509Cert.getSubjectDN().getName();
        final Matcher matcher = LICENSE_ID_CERTIFICATE_SUBJECT_PATTERN.matcher(subjectDN);
        if (matcher.find()) {
            final String group = matcher.group(1);
            if (group != null) {
                return group;
            }
        }
        throw new IllegalStateException(StringTable.get(7504));
    }

    /**
     * Method to load Singleton instance
     */
    public static LicensingManager getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from each building one. Only the first
        // caller's context is kept; later context arguments are ignored.
        if (sInstance == null) {
            synchronized (LicensingManager.class) {
                if (sInstance == null) {
                    sInstance = new LicensingManager(context, LicensingGsonFactory.getGson());
                }
            }
        }
        return sInstance;
    }

    /**
     * Goes straight to native code, so it works before initializeLicenseEnforcer.
     */
    @Override
    public String extractLicenceFeatures(String feature) {
        return LicensingWrapper.extractLicenceFeatures(feature);
    }

    /**
     * This method will initialize the LicenseEnforcer component.
     *
     * @param storage instance of key-value storage
     * @param activatingLicense base64 string containing the p12 activating license
     * @throws SDKInitializationException in case an error occurs
     */
    public void initializeLicenseEnforcer(IKVStore storage, String activatingLicense)
            throws SDKInitializationException {
        // The same password opens the PKCS12 store here and is passed again below when that store
        // becomes the client certificate.
        final String licenseP12Password = StringTable.get(7505);
        try {
            // The license text is base64-decoded as a stream straight into the PKCS12 loader; a
            // malformed string or a wrong password fails here and surfaces as
            // SDKInitializationException.
            KeyStore licenceKeyStore = SecurityUtils.loadPKCS12Keystore(
                    new Base64InputStream(
                            new ByteArrayInputStream(activatingLicense.getBytes()),
                            Base64.NO_PADDING),
                    licenseP12Password.toCharArray());
            final String licenseId = extractLicenseId(licenceKeyStore);
            // Dedicated client: a cached thread pool runs asynchronous calls, and connect, read
            // and write each time out after 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(new Dispatcher(Executors.newCachedThreadPool()))
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
            LicensingServiceApi licensingWSClient = new LicensingServiceApi(StringTable.get(7506),
                    client,
                    mGson);
            LicensingStorage licensingStorage = new LicensingStorage(storage, mGson);
            // Assigned before the stored-id check and the certificate setup, so an exception in
            // those steps still leaves this field set.
            mLicensingRepository = new LicensingRepository(mContext,
                    mGson,
                    licenseId,
                    licensingWSClient,
                    licensingStorage);
            // Three cases: with no stored id, the new one is stored; with a different stored id,
            // storage is cleared and then the new id is stored; with an equal id, storage is left
            // untouched. The clear must come before setLicenseId, or the new id would be wiped
            // along with the old data.
            final String persistedId = licensingStorage.getLicenseId();
            if (persistedId == null) {
                // id not previously stored
                licensingStorage.setLicenseId(licenseId);
            } else if (!licenseId.equals(persistedId)) {
                // Licenses have changed, the old registration info has to be erased
                licensingStorage.clear();
                licensingStorage.setLicenseId(licenseId);
            }
            // Read after the id check, so any clear above is already reflected.
            final String certificatePEMString = licensingStorage.getCertificate();

            // With no stored certificate, the client authenticates with the activating license's
            // own key store; otherwise the repository installs the stored PEM certificate.
            if (certificatePEMString == null) {
                licensingWSClient.setCertificate(licenceKeyStore, licenseP12Password.toCharArray());
            } else {
                mLicensingRepository.setupServiceClientCertificate(certificatePEMString);
            }
            new StringBuilder().append(StringTable.get(7507)).append(licenseId);
        } catch (Exception e) {
            // Any failure above, checked or runtime, including those from extractLicenseId, is
            // wrapped with its cause kept.
            throw new SDKInitializationException(StringTable.get(7508), e);
        }
    }

    /**
     * This method will load the license map.
     *
     * @return a Call delivering the license map
     */
    public Call<Map<String, String>> loadLicenses() {
        // Throws NullPointerException if called before initializeLicenseEnforcer has assigned the
        // repository.
        return mLicensingRepository.loadLicenses();
    }

    /**
     * Reports a stage of an operation to the licensing component.
     *
     * @param operationName name of the operation
     * @param operationStage stage of the operation
     */
    public void reportOperation(String operationName, String operationStage) {
        if (mLicensingRepository == null) {
            // may be called before initialization
            return;
        }
        // One stage value is first rewritten to another, and then only two stage values pass the
        // filter below; any other stage is dropped silently. A null stage throws
        // NullPointerException at equals.
        operationStage = operationStage.equals(StringTable.get(7509)) ? StringTable.get(7510) : operationStage;
        if (!operationStage.equals(StringTable.get(7510)) &&
                !operationStage.equals(StringTable.get(7511))) {
            return;
        }
        mLicensingRepository.reportOperation(operationName, operationStage);
    }

    @Override
    public LicenseValidationOutput validateLicence(String licence) {
        // One-element arrays let the callback store its results, since a lambda cannot assign
        // local variables. If the native code never calls back, both models stay null in the
        // output.
        final InnerLicenseModel[] innerLicenseModel = new InnerLicenseModel[1];
        final OuterLicenseModel[] outerLicenseModel = new OuterLicenseModel[1];
        int result = LicensingWrapper.validateLicence(mContext, licence, (jsonInner, jsonOuter) -> {
            innerLicenseModel[0] = mGson.fromJson(jsonInner, new TypeToken<InnerLicenseModel>() {
            }.getType());
            outerLicenseModel[0] = mGson.fromJson(jsonOuter, new TypeToken<OuterLicenseModel>() {
            }.getType());
        });
        // The native int code is mapped to a LicenseStatus, and the parsed models are returned
        // whatever that status is.
        return new LicenseValidationOutput(LicenseStatus.resolve(result), outerLicenseModel[0], innerLicenseModel[0]);
    }

    @Override
    public String verifyMessage(String message) throws LicenseValidationException {
        // Same capture approach as validateLicence, since the anonymous listener cannot assign a
        // local variable.
        final String[] licence = new String[1];
        int result = LicensingWrapper.decryptMessage(mContext, message, new ILicensingListener() {
            @Override
            public void onSuccess(String message, String auxData) {
                licence[0] = message;
            }
        });
        // A nonzero native code is carried in the exception. On zero the captured message is
        // returned, which is null if onSuccess never ran.
        if (result != 0) {
            throw new LicenseValidationException(StringTable.get(7512), result);
        } else {
            return licence[0];
        }
    }
}
