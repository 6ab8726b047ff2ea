/*
 * Carries the fields that describe a client request: app and token identity, client and user ids,
 * SDK, OS and device descriptions, access token, timestamp, package name and a debug flag. Every
 * string field starts from a string-table default and the timestamp starts from zero, so the
 * getters return a value even when nothing was set. The nested Builder collects the caller's
 * values and copies the encryption pair's name and target into token and app id. It also fills the
 * OS version and device from android.os.Build. toString lists every field with a label and a
 * separator.
 */
package com.microblink.secured;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.NonNull;

import ns.StringTable;

public class RequestInfo2 {
    /**
     * The builder replaces this with the name of its encryption pair's target when a pair was
     * given.
     */
    private String appId = StringTable.get(36239);

    /**
     * The builder replaces this with the encryption pair's name when a pair was given.
     */
    private String token = StringTable.get(36240);

    private String clientId = StringTable.get(36241);

    /**
     * Has no setter, so it always keeps its string-table default.
     */
    private String sdkVersion = StringTable.get(36242);

    private String osVersion = StringTable.get(36243);

    private String device = StringTable.get(36244);

    /**
     * Has a setter but no getter; only toString reads it.
     */
    private String accessToken = StringTable.get(36245);

    private String userId = StringTable.get(36246);

    /**
     * Stays zero unless the builder was given a timestamp or setTimestamp is called.
     */
    private long timestamp = 0L;

    private boolean debug = false;

    private String packageName = StringTable.get(36247);

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public void setToken(@NonNull String token) {
        this.token = token;
    }

    @NonNull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    public void setAppId(@NonNull String appId) {
        this.appId = appId;
    }

    public void setAccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    @NonNull
    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(@NonNull String osVersion) {
        this.osVersion = osVersion;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    @NonNull
    public String getDevice() {
        return device;
    }

    public void setDevice(@NonNull String device) {
        this.device = device;
    }

    @NonNull
    public String getClientId() {
        return clientId;
    }

    public void setClientId(@NonNull String clientId) {
        this.clientId = clientId;
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(@NonNull String packageName) {
        this.packageName = packageName;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Collects request values before build; each setter returns this so that calls can be chained.
     */
    public static class Builder {
        /**
         * Source of the token and the app id; when it is null, their defaults stay in place.
         */
        private TargetNamePair encryption = null;
        private String clientId = null;
        private String accessToken = null;
        private String userId = null;
        private String packageName = null;
        /**
         * Boxed so that build can tell an unset timestamp (null) apart from an explicit zero.
         */
        private Long timestamp = null;
        private boolean debug = false;

        /**
         *  Sets the timestamp.
         * @param timestamp long value.
         * */
        @NonNull
        public Builder setTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         *  Sets the packageName.
         * @param packageName String value.
         * */
        @NonNull
        public Builder setPackageName(@NonNull final String packageName) {
            this.packageName = packageName;
            return this;
        }
        /**
         *  Sets the encryption.
         * @param encryption TargetNamePair value.
         * */
        @NonNull
        public Builder setEncryption(@NonNull TargetNamePair encryption) {
            this.encryption = encryption;
            return this;
        }

        /**
         *  Sets the clientId.
         * @param clientId String value.
         * */
        @NonNull
        public Builder setClientId(@NonNull String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         *  Sets the accessToken.
         * @param accessToken String value.
         * */
        @NonNull
        public Builder setAccessToken(@NonNull String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         *  Sets the userId.
         * @param userId String value.
         * */
        @NonNull
        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }

        /**
         *  Sets the debug.
         * @param debug boolean value.
         * */
        @NonNull
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Builder method for {@link RequestInfo2}.
         *
         * @return {@link RequestInfo2} built from given values.
         */
        @SuppressLint("DefaultLocale")
        @NonNull
        public RequestInfo2 build() {
            RequestInfo2 requestInfo = new RequestInfo2();
            // provided by user values
            requestInfo.setPackageName(packageName);
            requestInfo.setAccessToken(accessToken);
            requestInfo.setClientId(clientId);
            requestInfo.setUserId(userId);
            // Only a timestamp set through the builder replaces the zero default.
            if (timestamp != null) {
                requestInfo.setTimestamp(timestamp);
            }
            // built instances
            if (encryption != null) {
                requestInfo.setToken(encryption.getName());
                requestInfo.setAppId(encryption.getTarget().name());
            }

            // automatic values
            requestInfo.setOsVersion(Build.VERSION.RELEASE);
            // mobile device information
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                // Upper-cases with the default locale, which is why build suppresses the
                // DefaultLocale lint.
                manufacturer = manufacturer.toUpperCase();
            }
            String model = Build.MODEL;
            if (model != null) {
                model = model.toUpperCase();
            }
            // The device string is the manufacturer and model in upper case, joined by a
            // separator, with a placeholder for either part that is null. For example,
            // manufacturer abc and model x1 give ABC, the separator, then X1.
            StringBuilder builder = new StringBuilder();
            builder.append(manufacturer == null ? StringTable.get(11997) : manufacturer)
                    .append(StringTable.get(11998))
                    .append(model == null ? StringTable.get(11997) : model);
            requestInfo.setDevice(builder.toString());

            requestInfo.setDebug(debug);

            return requestInfo;
        }

    }

    @Override
    @NonNull
    public String toString() {
        // Each field appears after its label and is followed by the separator, including the last
        // one.
        final String sep = StringTable.get(36249);
        return StringTable.get(36248) + appId + sep
                + StringTable.get(36250) + token + sep
                + StringTable.get(36251) + getClientId() + sep
                + StringTable.get(36252) + getSdkVersion() + sep
                + StringTable.get(36253) + osVersion + sep
                + StringTable.get(36254) + device + sep
                + StringTable.get(36255) + accessToken + sep
                + StringTable.get(36256) + getUserId() + sep
                + StringTable.get(36257) + getTimestamp() + sep
                + StringTable.get(36258) + getPackageName() + sep
                + StringTable.get(36259) + debug + sep;
    }
}
