/*
 * Converts between an array of byte arrays and one flat byte array, turns bytes into hex text, and
 * encodes an int as its decimal digits. The flat layout is an int count, followed by an int length
 * and the bytes of each entry, the same layout ArrayHelper uses. Here, though, null or empty input
 * gives null, and I/O errors are printed rather than thrown.
 */
package com.drateria.sdk.model.help;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ns.StringTable;

public class BytesHelper {

    /**
     * toHex indexes this table by nibble values 0 to 15, so it needs at least 16 characters.
     */
    private static final char[] hexArray = StringTable.get(41612).toCharArray();
    public BytesHelper() {
    }

    public static byte[] serialize(byte[][] bytes) {
        // Null or empty input returns null, not a count of zero.
        if (bytes != null && bytes.length > 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            try {
                dos.writeInt(bytes.length);
                for (byte[] arr : bytes) {
                    serialize(dos, arr);
                }

                dos.flush();
                baos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returned even after a caught IOException, so the result then holds only what had
            // been written so far.
            return baos.toByteArray();
        }
        return null;
    }

    public static void serialize(DataOutputStream dos, byte[] arr) throws IOException {
        // An empty entry writes just the length 0, which gives the same layout as writing a length
        // followed by its bytes.
        if (arr.length > 0) {
            dos.writeInt(arr.length);
            dos.write(arr);
        } else {
            dos.writeInt(0);
        }
    }

    public static byte[][] deserialize(byte[] data) {
        byte[][] result = null;

        if (data != null && data.length > 0) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            try {
                int n = in.readInt();
                // A count of zero or less leaves the result null.
                if (n > 0) {
                    // Allocated before the loop, so if the data ends early the array is still
                    // returned, with the unread slots left null.
                    result = new byte[n][];
                    for (int i = 0; i < n; i++) {
                        int size = in.readInt();
                        byte[] buf = new byte[size];
                        in.readFully(buf);
                        result[i] = buf;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    public static byte[] toByteArray(int i) {
        // Encodes the decimal text, not the binary value: 42 becomes the two bytes of "42" in the
        // platform default charset.
        return String.valueOf(i).getBytes();
    }

    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking keeps the value in 0 to 255, so a byte such as 0xA5 gives indices 10 and 5
            // instead of a negative index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static int toInt(byte[] bytes) {
        // Reverses toByteArray. Bytes that do not spell a decimal int throw NumberFormatException.
        return Integer.parseInt(new String(bytes));
    }
}
