package model;

/** The session's signed data (the server challenge) and sealed data (the device key), hex encoded. */
public class EncryptedPayload {
    private final String serverChallenge;
    private final String deviceKey;

    public EncryptedPayload(String serverChallenge, String deviceKey) {
        this.serverChallenge = serverChallenge;
        this.deviceKey = deviceKey;
    }

    public String getServerChallenge() {
        return serverChallenge;
    }

    public String getDeviceKey() {
        return deviceKey;
    }
}
