// Stand-in for the vendor's ZALTENOR (SRP-style) client engine: a random private value a with public
// value g^a mod N; sign gives the client's proof over the session values, verify checks a server digest
// as HMAC-SHA256 of the nonce and modulus under the session key.
package engine;

import cipher.CryptoResult;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DsaEngine {
    private BigInteger n;
    private BigInteger g;
    private byte tag;
    private BigInteger a;

    public void init(BigInteger modulus, BigInteger order, byte tag, BigInteger generator) {
        this.n = modulus;
        this.g = generator;
        this.tag = tag;
        this.a = new BigInteger(order.bitLength() - 1, new SecureRandom()).add(BigInteger.ONE);
    }

    public BigInteger getPublic() {
        return g.modPow(a, n);
    }

    public BigInteger getPrivate() {
        return a;
    }

    /** The client proof H(tag, A, B, S) with x = H(random, user, pin) and S = (B - g^x)^(a + x) mod N. */
    public CryptoResult sign(BigInteger serverPublic, BigInteger clientPublic, BigInteger clientPrivate,
                             byte[] random, byte[] user, byte[] pin) {
        try {
            BigInteger x = new BigInteger(1, hash(random, user, pin));
            BigInteger base = serverPublic.subtract(g.modPow(x, n)).mod(n);
            BigInteger s = base.modPow(clientPrivate.add(x), n);
            return new CryptoResult(0, hash(new byte[] {tag}, clientPublic.toByteArray(),
                    serverPublic.toByteArray(), s.toByteArray()));
        } catch (Exception e) {
            return new CryptoResult(-4501, null);
        }
    }

    public boolean verify(byte[] digest, byte[] nonce, BigInteger modulus, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(nonce);
        return Arrays.equals(digest, mac.doFinal(modulus.toByteArray()));
    }

    static byte[] hash(byte[]... parts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (byte[] p : parts) digest.update(p);
        return digest.digest();
    }
}
