package app.usb.device;

/**
 * Values read from the USB device descriptor.
 */
public final class DeviceInfo2 {
    public short vendorCode;
    public short productCode;
    public short serialNumber;
    public short revision;

    public DeviceInfo2() {
        vendorCode = 0x0;
        productCode = 0x0;
        serialNumber = 0x0;
    }
}
