// Stand-in for the vendor's white-box cipher entry point: mechanism 3 (AES) in mode 4 (CTR) under the
// table's key, with a 16-byte IV; anything else is refused with a WBCSDKException.
package cipher;

import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import wbc.WbcProvider;

public final class WhiteBoxCipher {
    public static final int UNSUPPORTED = -4201;
    public static final int INVALID_IV = -4205;
    public static final int INVALID_DATA = -4206;

    private WhiteBoxCipher() {}

    public static byte[] encrypt(byte mechanism, byte mode, WbcProvider table, byte[] iv, byte[] data)
            throws WBCSDKException {
        if (mechanism != 3 || mode != 4) throw new WBCSDKException(UNSUPPORTED);
        if (iv == null || iv.length != 16) throw new WBCSDKException(INVALID_IV);
        if (data == null || data.length == 0) throw new WBCSDKException(INVALID_DATA);
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, table.key(), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new WBCSDKException(UNSUPPORTED);
        }
    }
}
