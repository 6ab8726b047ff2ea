/*
 * Holds client credentials, account details and two endpoint URLs, carried inside
 * FingerprintConfig. It can be serialized as JSON through Gson's annotated keys or passed as a
 * Parcelable. isToUseBasicAuth looks only at clientId and clientSecret to decide whether basic
 * authentication applies. Unlike FingerprintConfig, every field stays mutable through setters
 * after construction.
 */
package com.zenvonix.faceoff.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
@Keep
public class NadraConfig implements Parcelable{
    @SerializedName("clientId")
    @Expose
    private String clientId;

    @SerializedName("clientSecret")
    @Expose
    private String clientSecret;

    @SerializedName("accountType")
    @Expose
    private String accountType;

    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;

    @SerializedName("idsUrl")
    @Expose
    private String idsUrl;

    @SerializedName("verificationUrl")
    @Expose
    private String verificationUrl;

    /**
     * Reads the seven strings in the same order writeToParcel writes them. Null strings come back
     * as null.
     */
    @Keep
    public NadraConfig(Parcel in) {
        clientId = in.readString();
        clientSecret = in.readString();
        accountType = in.readString();
        area = in.readString();
        contactNumber = in.readString();
        idsUrl = in.readString();
        verificationUrl = in.readString();
    }

    /**
     * To be used when basic authentication is required
     */
    @Keep
    public NadraConfig(String clientId, String clientSecret, String accountType, String area, String contactNumber, String idsUrl, String verificationUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.accountType = accountType;
        this.area = area;
        this.contactNumber = contactNumber;
        this.idsUrl = idsUrl;
        this.verificationUrl = verificationUrl;
    }

    public static final Creator<NadraConfig> CREATOR = new Creator<NadraConfig>() {
        @Override
        public NadraConfig createFromParcel(Parcel in) {
            return new NadraConfig(in);
        }

        @Override
        public NadraConfig[] newArray(int size) {
            return new NadraConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getArea() {
        return area;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getIdsUrl() {
        return idsUrl;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    /**
     * True only when both clientId and clientSecret are non-null and non-empty. For example,
     * clientId "id" with clientSecret "" gives false, and the other fields never matter.
     */
    public boolean isToUseBasicAuth(){
        return (clientId != null && !clientId.isEmpty()) && (clientSecret != null && !clientSecret.isEmpty());
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setIdsUrl(String idsUrl) {
        this.idsUrl = idsUrl;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    /**
     * The write order must match the Parcel constructor field for field, or the values will land
     * in the wrong fields when read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(clientSecret);
        dest.writeString(accountType);
        dest.writeString(area);
        dest.writeString(contactNumber);
        dest.writeString(idsUrl);
        dest.writeString(verificationUrl);
    }
}
