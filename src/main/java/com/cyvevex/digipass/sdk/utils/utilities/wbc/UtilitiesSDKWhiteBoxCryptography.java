package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import cz.muni.fi.xklinex.whiteboxAES.AES;
import cz.muni.fi.xklinex.whiteboxAES.State;
import cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections;

import java.util.Arrays;

import ns.StringTable;

import cipher.CryptoResult;

/**
 * White Box Cryptography AES algorithm.
 * 
 */
public class UtilitiesSDKWhiteBoxCryptography {

    /**
     * Order per block: transpose, external encoding with true, the table pass, then external
     * encoding with false. The table and the encodings come from the same WBCTable.
     */
    private static void applyRound(State state, AES table, ExternalBijections extc) {
        state.transpose();
        AES.applyExternalEnc(state, extc, true);
        table.crypt(state);
        AES.applyExternalEnc(state, extc, false);
    }

    private static byte[] encryptBlock(AES table, ExternalBijections extc, byte[] data) {
        State state = new State(data, true, false);
        applyRound(state, table, extc);
        return state.getState();
    }

    /**
     * Builds a fresh AES transform for one block, whereas the CTR path builds one transform and
     * reuses it for every block.
     */
    private static byte[] processBlock(WBCTable table, boolean encryption, byte[] data) {
        AES transform = new AES();
        transform.setEncrypt(encryption);
        transform.init(table);
        return encryptBlock(transform, table.getExternalBijections(), data);
	}
    
    private static void requireTable(WBCTable table) throws UtilitiesSDKException {
        try {
            if (table == null) {
                throw new UtilitiesSDKException(-4231);
            }
        } catch (Exception e) {
            throw new UtilitiesSDKException(-4231);
        }
    }
    
    private static void requireNonEmpty(byte[] data) throws UtilitiesSDKException {
        if (data == null) {
            throw new UtilitiesSDKException(-4205);
        }
        if (data.length == 0) {
            throw new UtilitiesSDKException(-4206);
        }
    }
    
    /**
     * Used for the IV: null gives -4232, and any length other than 16 gives -4207.
     */
    private static void requireSixteenBytes(byte[] data) throws UtilitiesSDKException {
        if (data == null) {
            throw new UtilitiesSDKException(-4232);
        }
        if (data.length != 16) {
            throw new UtilitiesSDKException(-4207);
        }
    }

    private UtilitiesSDKWhiteBoxCryptography() {
        // Prevent instantiation.
    }

    // Public API.

    /**
	 * Decrypt data using the White box cryptography algorithm AES CTR mode.
	 * 
	 * @param table {@link WBCTable}.
	 * @param iv IV.
	 * @param data Data to decrypt.
	 * @return Decrypted data.
	 */
    public static CryptoResult decryptAESCTR(WBCTable table, byte[] iv, byte[] data) {
        // CTR decryption is the same keystream XOR as encryption, so this delegates to
        // encryptAESCTR.
        return encryptAESCTR(table, iv, data);
    }

    /**
     * Decrypt data using the White box cryptography algorithm AES CTR mode with master key.
     *
     * @param iv IV.
     * @param data Data to decrypt.
     * @return Decrypted data.
     */
    public static CryptoResult decryptAESCTRWithMasterKey(byte[] iv, byte[] data) {
        // Same delegation as decryptAESCTR, using the master-key table.
        return encryptAESCTRWithMasterKey(iv, data);
    }

    /**
	 * Encrypt a block of 16 bytes using the White box cryptography algorithm AES.
	 * 
	 * @param table {@link WBCTable}.
	 * @param data 16 bytes to encrypt.
     * @return Encrypted block.
	 */
    public static CryptoResult encryptAESBlock(WBCTable table, byte[] data) {
        try {
            // A block that is not 16 bytes returns -4206, the same code requireNonEmpty gives for
            // empty data.
            requireNonEmpty(data);
            if (data.length != 16) {
                return new CryptoResult(-4206);
            }
            requireTable(table);
            return new CryptoResult(0, processBlock(table, true, data));
        } catch (UtilitiesSDKException e) {
            // Failures are reported in the result and never thrown; any other exception maps to
            // -4299.
            return new CryptoResult(e.getReturnErrorCode());
        } catch (Exception e) {
            return new CryptoResult(-4299);
        }
	}

    /**
	 * Encrypt data using the White box cryptography algorithm AES CTR mode.
	 * 
	 * @param table {@link WBCTable}.
	 * @param iv IV.
	 * @param data Data to encrypt.
	 * @return Encrypted data.
	 */
    public static CryptoResult encryptAESCTR(WBCTable table, byte[] iv, byte[] data) {
        try {
            // Checks run on data, then IV, then table, so with several bad arguments the first
            // failing check sets the code.
            requireNonEmpty(data);
            requireSixteenBytes(iv);
            requireTable(table);

            AES transform = new AES();
            transform.setEncrypt(true);
            transform.init(table);
            
            // Output length equals input length and there is no padding. Example: 20 bytes use a
            // full block at ctr 0, then 4 bytes of the next keystream block at ctr 16.
            byte[] encrypted = new byte[data.length];
            // Copied so that incrementing the counter never changes the caller's IV.
            byte[] counter   = Arrays.copyOf(iv, 16);
            
            for (int ctr = 0; ctr < data.length; ctr += 16) {
                byte[] ecb = encryptBlock(transform, table.getExternalBijections(), counter);

                for (int i = 0; i < Math.min(16, data.length - ctr); ++i) {
                    encrypted[ctr + i] = (byte) (data[ctr + i] ^ ecb[i]);
                }

                // Increment the counter starting from its last byte.
                for (int i = 15; i >= 0; --i) {
                    // Big-endian increment over all 16 bytes: ...00 FF becomes ...01 00, and all
                    // FF wraps to all zero.
                    counter[i] += 1;
                    // Break if there is no overflow.
                    if (counter[i] != 0) {
                        break;
                    }
                }
            }
            return new CryptoResult(0, encrypted);
        } catch (UtilitiesSDKException e) {
            return new CryptoResult(e.getReturnErrorCode());
        } catch (Exception e) {
            return new CryptoResult(-4299);
        }
	}

    /**
     * Encrypt data using the White box cryptography algorithm AES CTR mode with master key.
     *
     * @param iv IV.
     * @param data Data to encrypt.
     * @return Encrypted data.
     */
    public static CryptoResult encryptAESCTRWithMasterKey(byte[] iv, byte[] data) {
        try {
            // The master-key table is deserialized on every call; a UtilitiesSDKException while
            // loading comes back as its code in the result.
            return encryptAESCTR(new Serializer().deserializeResource(StringTable.get(29647)), iv, data);
        } catch (UtilitiesSDKException e) {
            return new CryptoResult(e.getReturnErrorCode());
        }
    }
}
