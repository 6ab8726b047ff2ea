package cipher;

/** The outcome of a cipher operation: code 0 with the output data, or a nonzero code. */
public class CryptoResult {
    private final int code;
    private final byte[] data;

    public CryptoResult(int code) {
        this(code, null);
    }

    public CryptoResult(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
