package app.usb.device;

/**
 * The settings a driver's configure step writes for the device, and the buffer it reads back.
 */
public final class DeviceInfo {
    public int type;
    public int width;
    public int height;
    public int offsetX;
    public int brightness;
    public int contrast;
    public int timeout;
    public short revision;
    public byte[] buffer = new byte[64];
}
