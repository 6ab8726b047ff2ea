// Stand-in for the vendor's soft-token engine (the DIGIPASS engine behind qa.PinValidator), which the
// app does not ship in readable form: the token state (activation state, PIN tries, PIN hash, seed)
// lives in the dynamic vector the app stores, and OTPs are HMAC-SHA256 truncations of the seed.
package standin.softtoken;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import ta.OperationResult;
import ta.StatusResult;

/**
 * Keeps the token in a 66-byte vector. Byte 0 is the state (1 after activate, 2 after deactivate),
 * byte 1 is the PIN tries left (3 when fresh), bytes 2 to 33 hold the SHA-256 of binding plus PIN,
 * and bytes 34 to 65 hold the seed, an HMAC keyed by the binding. Callers must store the vector a
 * call returns and pass it back, since changes land only in the returned array. sign spends one
 * try per wrong PIN, reports LOCKED when none remain and restores three on a right PIN. A null PIN
 * skips that check, which generateOtp relies on. OTPs cover 30-second steps of the clock plus
 * timeShift.
 */
public final class DigipassEngine {
    public static final int WRONG_PIN = -4029;
    public static final int LOCKED = -4030;
    public static final int NOT_ACTIVATED = -4031;
    public static final int INVALID_INPUT = -4001;
    public static final int INVALID_VECTOR = -4002;
    public static final int INVALID_PIN = -4003;
    private static final int TRIES = 3;
    private static final int SIZE = 2 + 32 + 32;

    private DigipassEngine() {}

    public static int checkPasswordValidity(String pin) {
        if (pin == null || pin.length() < 4 || pin.length() > 8) return INVALID_PIN;
        for (int i = 0; i < pin.length(); i++) if (!Character.isDigit(pin.charAt(i))) return INVALID_PIN;
        return 0;
    }

    public static String getMessageForReturnCode(int code) {
        return "soft-token engine return code " + code;
    }

    /** Takes the message as text, as its callers hand it (the ZALTENOR envelope comes as decoded bytes). */
    public static OperationResult parseCode(String code) {
        if (code == null || code.isEmpty()) return new OperationResult(INVALID_INPUT, new byte[0], new byte[0], 0, "", "", "", "", new byte[0]);
        return new OperationResult(0, new byte[0], new byte[0], 0, "", "", "", "", bytes(code));
    }

    public static OperationResult activate(byte[] staticVector, byte[] dynamicVector, String activationCode, String pin, String binding) {
        if (activationCode == null || activationCode.isEmpty()) return error(INVALID_INPUT, dynamicVector);
        if (checkPasswordValidity(pin) != 0) return error(INVALID_PIN, dynamicVector);
        byte[] v = new byte[SIZE];
        v[0] = 1;
        v[1] = TRIES;
        System.arraycopy(sha256(binding + pin), 0, v, 2, 32);
        System.arraycopy(hmac(bytes(binding), bytes(activationCode)), 0, v, 34, 32);
        return ok(v, "", "");
    }

    public static OperationResult sign(byte[] staticVector, byte[] dynamicVector, String data, String pin, long timeShift, int index, String binding) {
        if (dynamicVector == null || dynamicVector.length != SIZE) return error(INVALID_VECTOR, dynamicVector);
        if (dynamicVector[0] != 1) return error(NOT_ACTIVATED, dynamicVector);
        byte[] v = dynamicVector.clone();
        if (pin != null) {
            if (v[1] <= 0) return error(LOCKED, v);
            if (!Arrays.equals(sha256(binding + pin), Arrays.copyOfRange(v, 2, 34))) {
                v[1]--;
                return new OperationResult(v[1] == 0 ? LOCKED : WRONG_PIN, v, new byte[0], v[1], "", "", "", "", new byte[0]);
            }
            v[1] = TRIES;
        }
        long step = (System.currentTimeMillis() / 1000 + timeShift) / 30;
        byte[] msg = ByteBuffer.allocate(12 + bytes(data).length).putLong(step).putInt(index).put(bytes(data)).array();
        return ok(v, otp(Arrays.copyOfRange(v, 34, 66), msg), "");
    }

    public static OperationResult generateOtp(byte[] staticVector, byte[] dynamicVector, byte[] data, String binding) {
        OperationResult r = sign(staticVector, dynamicVector, hex(data), null, 0, 0, binding);
        return new OperationResult(r.getReturnCode(), r.getPrimaryKey(), new byte[0], 0, r.getOtp(), "",
                hex(bytes(r.getOtp())), "", new byte[0]);
    }

    public static StatusResult getStatus(byte[] staticVector, byte[] dynamicVector) {
        if (dynamicVector == null || dynamicVector.length == 0) return new StatusResult(0, (byte) 0, 0, "");
        if (dynamicVector.length != SIZE) return new StatusResult(INVALID_VECTOR, (byte) 0, 0, "");
        int id = ByteBuffer.wrap(dynamicVector, 34, 4).getInt() & 0x7fffffff;
        return new StatusResult(0, dynamicVector[0], id, hex(Arrays.copyOfRange(dynamicVector, 34, 38)));
    }

    public static OperationResult registerBinding(byte[] staticVector, byte[] dynamicVector, byte[] data, String tan, String binding) {
        if (tan == null || tan.isEmpty()) return error(INVALID_INPUT, dynamicVector);
        byte[] v = dynamicVector == null || dynamicVector.length != SIZE ? new byte[SIZE] : dynamicVector.clone();
        System.arraycopy(hmac(bytes(binding), concat(data, bytes(tan))), 0, v, 34, 32);
        return new OperationResult(0, v, data.clone(), 0, "", "", "", "", new byte[0]);
    }

    public static OperationResult generateResponse(byte[] data, String password, String binding, int index, long timeShift) {
        byte[] v = new byte[SIZE];
        System.arraycopy(hmac(bytes(binding), data), 0, v, 34, 32);
        return new OperationResult(0, v, data.clone(), 0, "", "", "", otp(Arrays.copyOfRange(v, 34, 66), data), new byte[0]);
    }

    public static OperationResult deactivate(byte[] staticVector, byte[] dynamicVector, String pin, String binding) {
        OperationResult r = sign(staticVector, dynamicVector, "", pin, 0, 0, binding);
        if (r.getReturnCode() != 0) return r;
        byte[] v = r.getPrimaryKey();
        v[0] = 2;
        return ok(v, "", "");
    }

    private static OperationResult ok(byte[] v, String otp, String data) {
        return new OperationResult(0, v, new byte[0], v[1], otp, data, "", "", new byte[0]);
    }

    private static OperationResult error(int code, byte[] v) {
        return new OperationResult(code, v == null ? new byte[0] : v, new byte[0], 0, "", "", "", "", new byte[0]);
    }

    private static String otp(byte[] seed, byte[] msg) {
        byte[] h = hmac(seed, msg);
        int o = h[h.length - 1] & 0x0f;
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        return String.format("%08d", bin % 100_000_000);
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private static byte[] sha256(String s) {
        try { return MessageDigest.getInstance("SHA-256").digest(bytes(s)); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
