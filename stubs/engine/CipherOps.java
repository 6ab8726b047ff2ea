// Stand-in for the key operations of the vendor's ZALTENOR client engine: transform derives a
// 16-byte key from a key and a tag (HMAC-SHA256, truncated); seal binds the session values into the
// device key (SHA-256 over them).
package engine;

import cipher.CryptoResult;
import java.math.BigInteger;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CipherOps {
    private CipherOps() {}

    public static CryptoResult transform(byte[] key, byte tag) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return new CryptoResult(0, Arrays.copyOf(mac.doFinal(new byte[] {tag}), 16));
        } catch (Exception e) {
            return new CryptoResult(-4501, null);
        }
    }

    public static CryptoResult seal(byte tag, BigInteger modulus, BigInteger order, BigInteger clientPublic,
                                    BigInteger serverPublic, byte[] proof, byte[] user, byte[] random) {
        try {
            return new CryptoResult(0, DsaEngine.hash(new byte[] {tag}, modulus.toByteArray(),
                    clientPublic.toByteArray(), serverPublic.toByteArray(), proof, user, random));
        } catch (Exception e) {
            return new CryptoResult(-4501, null);
        }
    }
}
