/*
 * Base class for USB drivers that holds a UsbTransport and builds vendor control requests and
 * descriptor reads on it, while subclasses supply the data path such as write, bulkRead and
 * transmit. Methods return long codes: 0 for success, 2 for a transport failure, and 4 from the
 * default methods that subclasses may override. selectDevice has to put a device into the shared
 * static UsbTransport state, and UsbTransport.connect has to open it, before requests reach
 * hardware. The result field keeps the last code from softReset, setLevel, selectDevice and
 * setFeature.
 */
package app.usb.device;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.AbstractMap;
import java.util.Collection;

public abstract class UsbDriver {
    public UsbTransport transport = new UsbTransport();
    public long result;
    public long status;

    public int mode;
    public int timeout;
    public int retryCount;
    public int bufferSize;
    public byte[] buffer;
    public boolean inverted;
    public boolean ready;

    /**
     * Tests for 4, the code the default methods return.
     */
    public static boolean isFourCode(long code) {
        return code == 4;
    }

    // Neither Fdu driver implements transfer, open, readId or getType: they answer 4 like
    // getCodeLength.
    public long transfer(int value, byte[] data, int length) {
        return 4;
    }

    public final long resetDevice(boolean flag) {
        return softReset(flag);
    }

    /**
     * Sends vendor request 0x11 with value 1 only when both inverted and flag are set, otherwise
     * with value 0. A null transport gives 2. With no selected device no request is sent and the
     * result is 0. Any nonzero transfer result is turned into 2.
     */
    public final long softReset(boolean flag) {
        if (transport == null) {
            result = 2;
            return result;
        }

        int resetCode = inverted ? (flag ? 1 : 0) : 0;

        result = 0;
        if (UsbTransport.getDevice() != null) {
            result = transport.controlTransfer(0x40, 0x11, resetCode, 0, null, 0);
        }

        if (result != 0) {
            result = 2;
        }

        return result;
    }

    /**
     * Sends vendor request 0x40 with an empty buffer, so controlTransfer cuts the length 4 down to
     * 0 and no data stage is sent. Any nonzero result maps to 51.
     */
    public long probe(long code) {
        byte[] data = {};
        long transferResult = transport.controlTransfer(0x40, 0x40, 0, 0, data, 4);
        if (transferResult != 0) {
            return 51;
        }
        return 0;
    }

    public abstract long write(byte[] data);

    public abstract long writeBlock(byte[] data, long offset, long length);

    public long open() {
        return 4;
    }

    public abstract long readBytes(byte[] data, int count);

    public abstract void writeBytePair(byte low, byte high);

    // Reads the USB device descriptor (GET_DESCRIPTOR, type DEVICE).
    public final long readInfo(DeviceInfo2 info) {
        // The standard device descriptor is 18 bytes; request 6 with value 0x100 asks for
        // descriptor type 1, index 0.
        byte[] data = new byte[0x12];
        long transferResult = transport.controlTransfer(0x80, 0x6, 0x100, 0, data, data.length);
        if (transferResult < 0) return 2;

        // Fields are little-endian, e.g. bytes 0x34, 0x12 give 0x1234. By the USB standard,
        // offsets 2, 8, 10 and 12 hold bcdUSB, idVendor, idProduct and bcdDevice, and those values
        // land in vendorCode, productCode, serialNumber and revision.
        info.vendorCode = (short) ((data[2] & 0xff) | ((short) (data[3] << 8)));
        info.productCode = (short) ((data[8] & 0xff) | ((short) (data[9] << 8)));
        info.serialNumber = (short) ((data[10] & 0xff) | ((short) (data[11] << 8)));
        info.revision = (short) ((data[12] & 0xff) | ((short) (data[13] << 8)));

        return 0;
    }

    public abstract long transmit(byte[] data, boolean flag, boolean flag2, int[] intValue, int[] index, boolean[] control);

    public abstract long execute(byte[] data, boolean flag, int[] intValue, int[] index, boolean[] control);

    public abstract long readStatus(boolean[] control);

    public long getAutoGain(boolean[] control) {
        control[0] = false;
        return 0;
    }

    public long getCodeLength(boolean flag) {
        return 4;
    }

    public long readId() {
        return 4;
    }

    public long getType() {
        return 4;
    }

    public long endCapture() {
        return 4;
    }

    public abstract long setMode(long type);

    /**
     * Returns the descriptor's offset-12 field (bcdDevice), or 0 when the read fails.
     */
    public final long getVersion() {
        DeviceInfo2 info = new DeviceInfo2();
        if (readInfo(info) == 0) {
            return info.revision;
        }
        return 0;
    }

    public abstract long getState();

    public final long setLevel(int code) {
        // Levels above 100 get 3 before the subclass is called; negative values pass through to
        // applyLevel.
        if (code > 100) return 3;

        result = applyLevel(code, true);
        return result;
    }

    public abstract long applyLevel(int code, boolean flag);

    public abstract long configure(DeviceInfo config);

    public abstract long beginCapture();

    public abstract long bulkRead(int offset, byte[] data, int count);

    public abstract long reset();

    public abstract long disconnectDevice();

    public abstract long terminate();

    /**
     * Reads a 30-byte block with vendor request 0x25 and keeps only the even offsets, so buf needs
     * at least 15 entries: byBuf[0], [2] … [28] become buf[0] … buf[14].
     */
    public final long readEvenBytes(byte[] buf) {
        final int VR_XPORT_READ_REQUEST_TYPE = 0xc0;
        final byte VR_XPORT_READ_REQUEST_CODE = (byte) 0x25;
        final int VALUE = 0;
        final int INDEX = 0;
        final int WRITE_BLOCK_SZ = 30;
        byte[] byBuf = new byte[WRITE_BLOCK_SZ];

        long res = transport.controlTransfer(
                VR_XPORT_READ_REQUEST_TYPE,
                VR_XPORT_READ_REQUEST_CODE,
                VALUE, INDEX, byBuf, WRITE_BLOCK_SZ
        );
        if (res < 0) return 2;

        int i;
        for (i = 0; i < WRITE_BLOCK_SZ / 2; i++) {
            buf[i] = byBuf[i * 2];
        }

        return 0;
    }

    /**
     * Sending mirrors readEvenBytes: buf[0..14] go to the even offsets of a 30-byte block and the
     * odd offsets stay 0, so buf {1, 2, …} starts the block as 1, 0, 2, 0.
     */
    public final long transferEvenBytes(byte[] buf, boolean isSend) {
        if (isSend) {
            final byte VR_XPORT_WRITE_REQUEST_TYPE = (byte) 0x40;
            final byte VR_XPORT_WRITE_REQUEST_CODE = (byte) 0x25;
            final int VALUE = 0;
            final int INDEX = 0;
            final int WRITE_BLOCK_SZ = 30;

            int i;
            byte[] byBuf = new byte[WRITE_BLOCK_SZ];
            for (i = 0; i < WRITE_BLOCK_SZ; i++) {
                byBuf[i] = 0;
            }

            for (i = 0; i < WRITE_BLOCK_SZ / 2; i++) {
                byBuf[i * 2] = buf[i];
            }

            long res = transport.controlTransfer(
                    VR_XPORT_WRITE_REQUEST_TYPE,
                    VR_XPORT_WRITE_REQUEST_CODE,
                    VALUE, INDEX, byBuf, WRITE_BLOCK_SZ
            );
            if (res < 0) return 2;

            return 0;
        } else {
            return readEvenBytes(buf);
        }
    }

    /**
     * Gives 1 when ready is false or the transfer result is nonzero. Otherwise it returns the
     * single byte from vendor request 0x31, sign-extended, so 0xff reads as -1.
     */
    public final int getInfoByte() {
        int res = 1;
        byte[] byRes = new byte[1];

        if (ready) {
            long lRes = transport.controlTransfer(
                    0xc0,
                    0x31, 0, 0x0000, byRes, 1
            );
            if (lRes == 0) {
                res = byRes[0];
            }
        }

        return res;
    }

    @Override
    public void finalize() {
        // Drops the transport and buffer references. Any Throwable from super.finalize is rethrown
        // unwrapped through sneakyThrow.
        try {
            transport = null;
            buffer = null;
            super.finalize();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final long stop() {
        // Vendor request 0x02 with no data stage; any nonzero transfer result becomes 2. start
        // does the same with request 0x01.
        if (transport.controlTransfer(
                0x40,
                0x02, 0, 0, null, 0) != 0) {
            return 2;
        }
        return 0;
    }

    public final long start() {
        if (transport.controlTransfer(
                0x40,
                0x01, 0, 0, null, 0) != 0) {
            return 2;
        }
        return 0;
    }

    public final UsbTransport getTransport() {
        return transport;
    }

    public final void setTransport(UsbTransport t) {
        transport = t;
    }

    public final long getDefaultLength() {
        return getCodeLength(false);
    }

    public final long getStatus() {
        return status;
    }

    public final long getResult() {
        return result;
    }

    /**
     * Takes the first attached device whose vendor id is 4450 and whose product id matches the
     * code: 4→4096, 5→8192, 6→8704, 7→8705, 8→8707 and 9→8963, while 255 accepts any of the six.
     * The match becomes the shared UsbTransport device and the result is 0. With no match the
     * device is left as it was and the result is 55. UsbTransport.setManager must have been called
     * first, because the manager is used without a check.
     */
    public final long selectDevice(long code) {
        long res = 55;
        UsbManager manager = UsbTransport.getManager();
        AbstractMap<String, UsbDevice> deviceList = manager.getDeviceList();
        int numDevices = deviceList.size();

        if (numDevices > 0) {
            Collection<UsbDevice> values = deviceList.values();
            int i = 0;

            while (i < values.size()) {
                // The values are turned into a fresh array on each pass and index i is taken, so
                // devices are tried in the map's iteration order.
                UsbDevice device = (UsbDevice) values.toArray()[i];
                int product_id = device.getProductId();

                // Each clause is false only when its own code or 255 was asked for and both ids
                // match; the device is skipped while all six clauses are true.
                if ((code != 4 && code != 255 || 4450 != device.getVendorId() || 4096 != product_id) &&
                        (code != 5 && code != 255 || 4450 != device.getVendorId() || 8192 != product_id) &&
                        (code != 6 && code != 255 || 4450 != device.getVendorId() || 8704 != product_id) &&
                        (code != 7 && code != 255 || 4450 != device.getVendorId() || 8705 != product_id) &&
                        (code != 8 && code != 255 || 4450 != device.getVendorId() || 8707 != product_id) &&
                        (code != 9 && code != 255 || 4450 != device.getVendorId() || 8963 != product_id)) {
                    i++;
                } else {
                    UsbTransport.setDevice(device);
                    res = 0;
                    break;
                }
            }
        }

        result = res;
        return res;
    }

    public final long setFeature(boolean enabled) {
        int value = enabled ? 1 : 0;
        // Vendor request 0x12 with value 1 or 0. The transfer code is stored and returned without
        // being mapped.
        result = transport.controlTransfer(0x40,
                0x12, value, 0, null, 0);
        return result;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
