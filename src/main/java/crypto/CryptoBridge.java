package crypto;

/**
 * The native cipher engine of the secure storage: each call gives an error code (0 on success)
 * and its output data.
 */
public final class CryptoBridge {

    private CryptoBridge() {}

    public static final class Result {
        public final int errorCode;
        public final byte[] data;

        public Result(int errorCode, byte[] data) {
            this.errorCode = errorCode;
            this.data = data;
        }
    }

    public static native Result pbkdf2(int hashAlgorithm, byte[] salt, byte[] password, int iterations, int length);

    public static native Result generateRandom(int length);

    public static native Result encrypt(int mechanism, int mode, byte[] data, byte[] key, byte[] iv);

    public static native Result decrypt(int mechanism, byte[] data, byte[] key);

    public static native Result digest(int hashAlgorithm, byte[] data);
}
