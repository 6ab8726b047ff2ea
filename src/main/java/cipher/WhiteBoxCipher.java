package cipher;

import com.cyvevex.digipass.sdk.utils.utilities.wbc.UtilitiesSDKWhiteBoxCryptography;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.WBCTable;
import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException;

/**
 * The white-box cipher entry point: mechanism 3 (AES) in mode 4 (CTR) through
 * UtilitiesSDKWhiteBoxCryptography under the table's key; a nonzero code is thrown as WBCSDKException.
 */
public final class WhiteBoxCipher {
    private WhiteBoxCipher() {}

    public static byte[] encrypt(byte mechanism, byte mode, WBCTable table, byte[] iv, byte[] data)
            throws WBCSDKException {
        if (mechanism != SymmetricCipher.AES || mode != SymmetricCipher.CTR) throw new WBCSDKException(SymmetricCipher.UNSUPPORTED);
        CryptoResult result = UtilitiesSDKWhiteBoxCryptography.encryptAESCTR(table, iv, data);
        if (result.getCode() != 0) throw new WBCSDKException(result.getCode());
        return result.getData();
    }
}
