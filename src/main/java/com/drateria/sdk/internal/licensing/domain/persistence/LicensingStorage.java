package com.drateria.sdk.internal.licensing.domain.persistence;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.drateria.sdk.internal.licensing.domain.persistence.model.BiometricLicense;
import com.drateria.sdk.model.data.persistence.IKVStore;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

import strings.StringTable;

/**
 * Stores license data in an IKVStore, each entry under one key for its reads, writes and deletes. Strings are encoded with getBytes() and decoded with new
 * String() without a charset, so both sides depend on the platform default charset.
 */
public class LicensingStorage {

    private static final String KEY_BIOMETRIC_LICENSES = null;
    private static final String KEY_DEVICE_CERTIFICATE = null;
    private static final String KEY_LICENSE_ID = null;
    private static final String KEY_SDK_LICENSE = null;
    private static final String KEY_VERSION = null;

    private static final int VERSION = 0;

    private final IKVStore mKVStore;
    private final Gson mGson;

    // Fills the static string fields above at class load
    static {
        StringTable.initStrings(LicensingStorage.class, 533);
    }

    public LicensingStorage(IKVStore kvStore, Gson gson) {
        mKVStore = kvStore;
        mGson = gson;
    }

    /**
     * Removes all five entries in one call.
     */
    public void clear() {
        mKVStore.delete(StringTable.get(7864), StringTable.get(7865), StringTable.get(7866), StringTable.get(7862),
                StringTable.get(7863));
    }

    /**
     * @return The stored SDK license, or null if none is stored.
     */
    public String getSdkLicense() {
        String key = StringTable.get(7865);
        // A missing entry returns null without calling read.
        if (!mKVStore.contains(key)) return null;
        return new String(mKVStore.read(key));
    }

    /**
     * Persist the {@code signedLicense} string.
     *
     * @param signedLicense The signed license string
     */
    public void putSdkLicense(@NonNull String signedLicense) {
        mKVStore.update(StringTable.get(7865), signedLicense.getBytes());
    }

    public void removeSdkLicense() {
        mKVStore.delete(StringTable.get(7865));
    }

    /**
     * @return The deserialized biometric licenses stored by {@link #putBiometricLicenses(Map)}. Empty if there were none
     * set.
     */
    public Map<String, BiometricLicense> getBiometricLicenses() {
        String key = StringTable.get(7862);
        // A missing entry yields Collections.emptyMap(), which is immutable, so callers must not
        // modify the result.
        if (!mKVStore.contains(key)) return Collections.emptyMap();
        // The anonymous subclass passes the full generic map type, so the values are read as
        // BiometricLicense.
        return mGson.fromJson(
                new String(mKVStore.read(key)),
                new TypeToken<Map<String, BiometricLicense>>() {
                }.getType()
        );
    }

    /**
     * Persist the given licenses as their JSON representation.
     *
     * @param modalityIdentifiersToBiometricLicenses The biometric licenses to store.
     */
    public void putBiometricLicenses(Map<String, BiometricLicense> modalityIdentifiersToBiometricLicenses) {
        // Gson writes a null map as the text "null". Reading that back returns null rather than an
        // empty map.
        byte[] bytes = mGson.toJson(modalityIdentifiersToBiometricLicenses).getBytes();
        mKVStore.update(StringTable.get(7862), bytes);
    }

    public void removeBiometricLicenses() {
        mKVStore.delete(StringTable.get(7862));
    }

    public void putCertificate(String certificate) {
        // Unlike setLicenseId, a null certificate is not turned into a delete. Calling getBytes on
        // null throws NullPointerException.
        mKVStore.update(StringTable.get(7863), certificate.getBytes());
    }

    public String getCertificate() {
        String key = StringTable.get(7863);
        if (!mKVStore.contains(key)) return null;
        return new String(mKVStore.read(key));
    }

    public void removeCertificate() {
        mKVStore.delete(StringTable.get(7863));
    }

    public void putVersion(int version) {
        // Always four bytes in ByteBuffer's default big-endian order. For example, 2 is stored as
        // 00 00 00 02.
        byte[] bytes = ByteBuffer.allocate(4).putInt(version).array();
        mKVStore.update(StringTable.get(7866), bytes);
    }

    public int getVersion() {
        String key = StringTable.get(7866);
        // When nothing has been stored, the reported version is 1, not 0.
        if (!mKVStore.contains(key)) return 1;
        // A stored value shorter than four bytes makes getInt throw BufferUnderflowException.
        return ByteBuffer.wrap(mKVStore.read(key)).getInt();
    }

    /**
     * @param licenseId Set null to delete the entry, otherwise persist it.
     */
    public void setLicenseId(String licenseId) {
        String key = StringTable.get(7864);
        // null deletes the entry, so getLicenseId returns null afterwards instead of reading an
        // empty value.
        if (licenseId == null) {
            mKVStore.delete(key);
            return;
        }
        mKVStore.update(key, licenseId.getBytes());
    }

    @Nullable
    public String getLicenseId() {
        String key = StringTable.get(7864);
        if (!mKVStore.contains(key)) return null;
        return new String(mKVStore.read(key));
    }
}
