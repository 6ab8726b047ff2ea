// Stand-in for the white-box AES library: plain AES (javax.crypto) with the key held in the first T1 box.
package cz.muni.fi.xklinex.whiteboxAES;

import com.cyvevex.digipass.sdk.utils.utilities.wbc.WBCTable;
import cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private boolean encrypt = true;
    private T1Box[][] t1;
    private T2Box[][] t2;
    private T3Box[][] t3;
    private XORCascade[][] xor;
    private XORCascadeState[] xorState;

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void init(WBCTable table) {
        t1 = table.getT1();
        t2 = table.getT2();
        t3 = table.getT3();
        xor = table.getXor();
        xorState = table.getXorState();
    }

    public State crypt(State state) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            // Unlike the library's white-box cipher, which computes every round through the T2, T3
            // and XOR lookup tables, this stub uses none of them.
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(t1[0][0].key, "AES"));
            state.state = c.doFinal(state.state);
            return state;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's external encodings are the identity, in both directions. */
    public static void applyExternalEnc(State state, ExternalBijections extc, boolean input) {
    }

    public T1Box[][] getT1() { return t1; }
    public T2Box[][] getT2() { return t2; }
    public T3Box[][] getT3() { return t3; }
    public XORCascade[][] getXor() { return xor; }
    public XORCascadeState[] getXorState() { return xorState; }
}
