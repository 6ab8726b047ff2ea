/*
 * Static helpers that test strings for blankness and for hex digits, and that convert between hex
 * text and bytes.
 */
package support;

/** Hex and blank checks for the session values. */
public final class HexCodec {
    private HexCodec() {}

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isHex(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            // Character.digit accepts either letter case, so "aF" passes.
            if (Character.digit(s.charAt(i), 16) < 0) return false;
        }
        return true;
    }

    /** An odd length is read as if it had a leading 0. */
    public static byte[] fromHex(String s) {
        // For example, "ABC" becomes "0ABC" and then the bytes 0x0A and 0xBC.
        String h = s.length() % 2 == 0 ? s : "0" + s;
        byte[] out = new byte[h.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair above 7F wraps in the byte cast, so "FF" gives -1.
            out[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        // %02X prints a negative byte as its unsigned value, so -1 gives FF.
        for (byte b : data) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static boolean isZeroBytes(byte[] data) {
        if (data == null) return true;
        for (byte b : data) if (b != 0) return false;
        return true;
    }
}
