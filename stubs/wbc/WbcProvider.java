// Stand-in for the vendor's white-box AES table (the app's own copy needs the white-box AES library,
// which is not served): the vendor's tables hide a key; this one holds a random AES key made once per process.
package wbc;

import java.security.SecureRandom;
import javax.crypto.spec.SecretKeySpec;

public class WbcProvider {
    private static final byte[] KEY = new byte[16];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    public SecretKeySpec key() {
        return new SecretKeySpec(KEY, "AES");
    }
}
