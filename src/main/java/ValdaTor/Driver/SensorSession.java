package ValdaTor.Driver;

import app.usb.device.ByteUtils;
import app.usb.device.UsbDriver;

/**
 * The sensor's calibration block, shared by both Fdu drivers. initialize reads it from the device
 * memory through the driver's readBytes; getSessionInfo gives the capture window, exposure and gain
 * it holds, and getInitData the product info the driver read, for the native init.
 */
public final class SensorSession {
    /** Six big-endian 16-bit values: x, y, width, height, exposure, gain. */
    static final int BLOCK_LENGTH = 12;

    public static final class Region {
        public long x;
        public long y;
        public int width;
        public int height;
    }

    public static final class SessionInfo {
        public final Region region = new Region();
        public short exposure;
        public int gain;
    }

    private final UsbDriver driver;
    private final byte[] productInfo;
    private final SessionInfo info = new SessionInfo();

    public SensorSession(UsbDriver driver, byte[] productInfo) {
        this.driver = driver;
        this.productInfo = productInfo;
    }

    /** read[0] tells whether the device gave the block; without it the info stays zero. */
    public long initialize(boolean[] read) {
        byte[] block = new byte[BLOCK_LENGTH];
        long rc = driver.readBytes(block, BLOCK_LENGTH);
        read[0] = rc == 0;
        if (rc == 0) {
            info.region.x = value(block, 0);
            info.region.y = value(block, 1);
            info.region.width = value(block, 2);
            info.region.height = value(block, 3);
            info.exposure = (short) value(block, 4);
            info.gain = value(block, 5);
        }
        return rc;
    }

    public byte[] getInitData() {
        return productInfo;
    }

    public SessionInfo getSessionInfo() {
        return info;
    }

    private static int value(byte[] block, int index) {
        return ByteUtils.bytesToShort(new byte[]{block[index * 2], block[index * 2 + 1]}) & 0xFFFF;
    }
}
