package com.zenvonix.faceoff.fingerprint.models;

/** The token server's reply. */
public class TokenResponse {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
