// Stand-in for the app's white-box AES table, which the vendor's white-box library generates for a key
// that is not in the repo: the white-box AES stand-in reads a plain AES key from the first T1 box; this
// table holds a random key made once per process.
package wbc;

import com.cyvevex.digipass.sdk.utils.utilities.wbc.WBCTable;
import cz.muni.fi.xklinex.whiteboxAES.T1Box;
import java.security.SecureRandom;

public class WbcProvider extends WBCTable {
    private static final byte[] KEY = new byte[16];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    public WbcProvider() {
        t1[0][0] = new T1Box();
        t1[0][0].key = KEY;
    }
}
