/*
 * Converts byte arrays to uppercase hex text and back, zeroes arrays in place, tests strings for
 * ASCII letters and digits, and builds four fixed strings from integer tables. The methods share
 * no state and need no call order. The table methods each turn every entry into one byte with
 * their own arithmetic and decode the bytes with the platform default charset.
 */
package app.securestorage;

import java.util.Arrays;

public abstract class Hex {

    public static String toHex(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF keeps negative bytes to two digits: -1 gives "ff", and 10 gives "a",
        // which is padded to "0a".
        for (byte value : data) {
            String h = Integer.toHexString(0xFF & value);
            if (h.length() == 1) sb.append('0');
            sb.append(h);
        }
        return sb.toString().toUpperCase();
    }

    // Decodes a fixed label from an encoded table.
    public static String keystoreProvider() {
        int[] a = {227, 204, 198, 208, 205, 203, 198, 233, 199, 219, 241, 214, 205, 208, 199};
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            // XORs each entry with two constants; subtracting and then adding i leaves the value
            // unchanged.
            b[i] = (byte) ((a[i] ^ 0x85 ^ 0x27) - i + i);
        }
        return new String(b);
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) return null;
        // An odd-length input makes a trailing character that is ignored, since the length is
        // halved with integer division.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            byte n1 = hexDigitValue(hex.charAt(i * 2));
            byte n2 = hexDigitValue(hex.charAt(i * 2 + 1));
            // For "7F": n1 = 7 and n2 = 15, giving 0x70 + 15 = 127.
            out[i] = (byte) ((n1 << 4) + (n2 & 0xFF));
        }
        return out;
    }

    // Decodes a fixed label from an encoded table.
    public static String macAlgorithm() {
        int[] b = {9, 205, 108, 204, 234, 169, 232, 39, 167, 231};
        byte[] chars = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            // Rotates the low 8 bits left by three places, then subtracts the entry's index.
            int rot = ((b[i] << 3) | ((b[i] & 0xFF) >> 5)) & 0xFF;
            chars[i] = (byte) (rot - i);
        }
        return new String(chars);
    }

    public static void clean(byte[] data) {
        if (data != null) {
            // Overwrites the caller's own array; a null array is ignored.
            Arrays.fill(data, (byte) 0);
        }
    }

    public static boolean isAlphanumeric(String str) {
        // Null and empty strings count as alphanumeric.
        if (str == null || str.length() == 0) return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII digits and letters pass; accented letters and other Unicode letters fail.
            boolean ok = (c >= '0' && c <= '9')
                    || (c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z');
            if (!ok) return false;
        }
        return true;
    }

    // Decodes a fixed label from an encoded table.
    public static String fileNamePrefix() {
        int[] d = {86, 68, 83, 95};
        byte[] k = new byte[d.length];
        for (int i = 0; i < d.length; i++) {
            k[i] = (byte) d[i];
        }
        return new String(k);
    }

    // Decodes a fixed label from an encoded table.
    public static String fileMarker() {
        int[] d = {74, 73, 72, 70};
        byte[] k = new byte[d.length];
        for (int i = 0; i < d.length; i++) {
            k[i] = (byte) ((63 ^ (d[i] + i)) - 245 - 80);
        }
        return new String(k);
    }

    public static byte hexDigitValue(char c) {
        // The checks run from highest range to lowest, so 'f' gives 15, 'F' gives 15 and '9' gives
        // 9. Characters outside these ranges are not rejected.
        if (c >= 'a') return (byte) (c - 'a' + 10);
        if (c >= 'A') return (byte) (c - 'A' + 10);
        return (byte) (c - '0');
    }
}
