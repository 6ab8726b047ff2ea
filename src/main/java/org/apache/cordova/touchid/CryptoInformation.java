/*
 * Holds one shared key and a seed, and uses them to encrypt strings to hex text and decrypt hex
 * text back. The key comes from makeRawKey, which derives it from the seed through a seeded
 * SecureRandom, or from setRawKey; encrypt and decrypt use whatever mRawKey holds, so one of those
 * must run first. getInstance lazily creates a single shared instance without synchronization.
 */
package org.apache.cordova.touchid;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ns.StringTable;

public class CryptoInformation {
    private static final String HEX = null;
    private static final String TAG = null;
    private static CryptoInformation sInstance;
    private static final byte[] ivBytes;

    static {
        StringTable.init(CryptoInformation.class, 665);
        ivBytes = new byte[] { 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0 } ;// Dummy iv (CHANGE IT!)
    }

    private byte[] mRawKey = null;

    private String mSeed = StringTable.get(24285);

    /**
     * Requests a 256-bit key from a generator fed by a PRNG seeded with seed, and stores it in
     * mRawKey as well as returning it.
     */
    private byte[] getRawKey(byte[] seed) throws Exception {
        String ALGORITHM = StringTable.get(24291);
        String PRNG = StringTable.get(24292);
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom sr = SecureRandom.getInstance(PRNG);
        sr.setSeed(seed);
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        mRawKey = skey.getEncoded();
        return mRawKey;
    }

    /**
     * Reverses toHex(String): hex pairs to bytes, then bytes to text in the platform charset.
     */
    public static String fromhex(String asciistr) {
        return new String(toByte(asciistr));
    }

    public static String toHex(String istr) {
        return toHex(istr.getBytes());
    }

    public static CryptoInformation getInstance(){
        if ( sInstance == null ){
            sInstance = new CryptoInformation();
        }
        return sInstance;
    }

    /**
     * Two hex digits per byte; a trailing odd digit is dropped, e.g. "abc" yields one byte 0xab,
     * and non-hex text throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    public String getSeed() {
        return mSeed;
    }

    /**
     * Any failure is rethrown unchecked as IllegalStateException.
     */
    public void makeRawKey(){
        try {
            mRawKey = getRawKey(mSeed.getBytes());
        }catch (Exception e){
        e.printStackTrace();
        throw new IllegalStateException(e);
    }
}
    public void setRawKey(byte[] key){
        mRawKey = key;
    }

    public void setSeed(String seed){
        mSeed = seed;
    }

    /**
     * Expects the hex text produced by encrypt.
     */
    public String decrypt(String encryptedAuth) throws Exception {
        byte[] decryptedBytes = decrypt(mRawKey,  toByte(encryptedAuth));
        return new String(decryptedBytes);
    }

    public byte[] getRawKey() {

        return mRawKey;
    }

    public String encrypt(String auth) throws Exception {
        return toHex(encrypt(mRawKey, auth.getBytes()));
    }

    /**
     * High nibble first: for b = 0xab (-85), (b>>4)&0x0f is 10 and b&0x0f is 11, so characters 10
     * and 11 of hexDigits are appended.
     */
    private static void appenHex(StringBuffer sb, byte b) {
        String hexDigits = StringTable.get(24286);
        sb.append(hexDigits.charAt((b>>4)&0x0f)).append(hexDigits.charAt(b&0x0f)); // 0x0f = 15
    }

    private static String toHex(byte[] buf) {
        if (buf == null)
            return StringTable.get(24293);
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appenHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * A new Cipher is built on each call with ivBytes, taking the algorithm and transformation
     * from StringTable; encrypt below mirrors it.
     */
    private byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        String algorithm = StringTable.get(24287);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, algorithm);
        String transformation = StringTable.get(24288);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(encrypted);
    }

    private byte[] encrypt(byte[] raw, byte[] plain) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        String AESTYPE = StringTable.get(24289);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, AESTYPE);
        String CIPERTYPE = StringTable.get(24290);
        Cipher cipher = Cipher.getInstance(CIPERTYPE);
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(plain);

    }

    private CryptoInformation(){
    }
}
