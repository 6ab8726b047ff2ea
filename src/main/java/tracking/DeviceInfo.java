/*
 * One shared, eagerly built instance holds four identifiers, each null until its setter runs. The
 * fields are volatile, so a value set on one thread is seen by reads on any other.
 */
package tracking;

/** The app-wide identifiers that every tracking payload carries. */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    /**
     * Each field is read and written on its own; there is no way to set several as one change.
     */
    private volatile String deviceId;
    private volatile String userId;
    private volatile String appVersion;
    private volatile String channel;

    private DeviceInfo() {}

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
