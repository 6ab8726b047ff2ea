/*
 * Converts between big-endian byte arrays and int, float and short values. Null input or an array
 * of the wrong length decodes to 0 rather than failing.
 */
package app.usb.device;

import ns.StringTable;

public abstract class ByteUtils {
    public static int frameSize;
    public static int frameOffset;
    public static int frameLimit;
    public static int frameCount;

    static {
        StringTable.initClass(ByteUtils.class, 748);
    }

    // Converts to float.
    public static float bytesToFloat(byte[] b) {
        return Float.intBitsToFloat(bytesToInt(b));
    }

    // Converts to integer.
    public static int bytesToInt(byte[] data) {
        // Masking with 0xff keeps sign extension of negative bytes out of the result, e.g. {0x12,
        // 0x34, 0x56, 0x78} gives 0x12345678.
        return (data != null && data.length == 4) ?
                ((data[0] & 0xff) << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 | (data[3] & 0xff)) :
                0;
    }

    // Converts to short.
    public static short bytesToShort(byte[] b) {
        return (b != null && b.length == 2) ?
                (short) ((b[0] & 0xff) << 8 | (b[1] & 0xff)) :
                0;
    }

    public static byte[] shortToBytes(short val) {
        // High byte first: 0x1234 becomes {0x12, 0x34}.
        return new byte[]{(byte) (val >> 8), (byte) val};
    }

    public static byte[] shortsToBytes(short[] shortArray) {
        byte[] ret = null;
        if (null != shortArray) {
            int i;

            // Two bytes per short in input order, so three shorts fill six bytes; null input
            // returns null.
            ret = new byte[shortArray.length << 1];
            for (i = 0; i < shortArray.length; i++) {
                short value = shortArray[i];
                System.arraycopy(shortToBytes(value), 0, ret, i << 1, 2);
            }
        }
        return ret;
    }
}
