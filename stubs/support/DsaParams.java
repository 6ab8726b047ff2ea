// Stand-in for the group parameters of the vendor's ZALTENOR (SRP-style) client engine, which the app
// does not ship: a 1024-bit prime modulus drawn once per process, generator 2, order modulus - 1.
package support;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class DsaParams {
    public static final BigInteger modulus = BigInteger.probablePrime(1024, new SecureRandom());
    public static final BigInteger order = modulus.subtract(BigInteger.ONE);
    public static final BigInteger generator = BigInteger.valueOf(2);

    private DsaParams() {}
}
