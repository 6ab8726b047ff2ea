/*
 * Serializable holder for the lookup tables of a white-box AES transform: T1, T2 and T3 boxes, XOR
 * cascades with their states, and the external bijections. The AES constructor and populateTable
 * fill the tables from an AES instance's getters, while setExternalBijections alone replaces the
 * bijections. The getters return the stored arrays themselves, so callers share them. equals and
 * hashCode cover all six parts.
 */
package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import cz.muni.fi.xklinex.whiteboxAES.AES;
import cz.muni.fi.xklinex.whiteboxAES.T1Box;
import cz.muni.fi.xklinex.whiteboxAES.T2Box;
import cz.muni.fi.xklinex.whiteboxAES.T3Box;
import cz.muni.fi.xklinex.whiteboxAES.XORCascade;
import cz.muni.fi.xklinex.whiteboxAES.XORCascadeState;
import cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import ns.StringTable;

public class WBCTable implements Serializable {

    public static final int ROUNDS = 0;
    public static final int BYTES  = 0;
    
    public static final int T1BOXES = 0;

	private static final long serialVersionUID = 0;
	
    /**
     * Both constructors start with a fresh ExternalBijections, and populateTable leaves it alone,
     * so only setExternalBijections replaces it.
     */
    protected ExternalBijections extc = new ExternalBijections();
    protected T2Box[][] t2;
    protected T3Box[][] t3;
    protected XORCascadeState[] xorState;
    protected XORCascade[][] xor;
    protected T1Box[][] t1;

    static {
        StringTable.init(WBCTable.class, 358);
    }

    /**
     * Allocates 10 by 16 arrays for T2 and T3, 10 by 8 XOR cascades, 2 cascade states and 2 by 16
     * T1 boxes, with every element null.
     */
    public WBCTable() {
        this.t2        = new T2Box[10][16];
        this.t3        = new T3Box[10][16];
        this.xorState  = new XORCascadeState[2];
        this.xor       = new XORCascade[10][8];
        this.t1        = new T1Box[2][16];
    }

    /**
     * The arrays allocated first are replaced right after by those returned from aes, so only the
     * AES getters decide the final tables.
     */
    public WBCTable(AES aes) {
        this.t2        = new T2Box[10][16];
        this.t3        = new T3Box[10][16];
        this.xorState  = new XORCascadeState[2];
        this.xor       = new XORCascade[10][8];
        this.t1        = new T1Box[2][16];
        this.t1        = aes.getT1();
        this.xorState  = aes.getXorState();
        this.t2        = aes.getT2();
        this.t3        = aes.getT3();
        this.xor       = aes.getXor();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        WBCTable wbcTable = (WBCTable) obj;
        // Objects.equals accepts a null extc on either side, and Arrays.deepEquals treats two null
        // arrays as equal and compares nested rows element by element.
        return Objects.equals(this.extc, wbcTable.extc) && Arrays.deepEquals(this.t2, wbcTable.t2)
                && Arrays.deepEquals(this.t3, wbcTable.t3)
                && Arrays.deepEquals(this.xorState, wbcTable.xorState)
                && Arrays.deepEquals(this.xor, wbcTable.xor)
                && Arrays.deepEquals(this.t1, wbcTable.t1);
    }

    public ExternalBijections getExternalBijections() {
        return this.extc;
    }

    public T1Box[][] getT1() {
        return this.t1;
    }

    public T2Box[][] getT2() {
        return this.t2;
    }

    public T3Box[][] getT3() {
        return this.t3;
    }

    public XORCascade[][] getXor() {
        return this.xor;
    }

    public XORCascadeState[] getXorState() {
        return this.xorState;
    }

    @Override
    public int hashCode() {
        // Combines the same six parts as equals, in the same order, so tables that are equal hash
        // alike.
        int result = Objects.hash(this.extc);
        result = 31 * result + Arrays.deepHashCode(this.t2);
        result = 31 * result + Arrays.deepHashCode(this.t3);
        result = 31 * result + Arrays.deepHashCode(this.xorState);
        result = 31 * result + Arrays.deepHashCode(this.xor);
        result = 31 * result + Arrays.deepHashCode(this.t1);
        return result;
    }

    /**
     * Does the same replacement as the AES constructor on an existing table, leaving the external
     * bijections as they are.
     */
    public void populateTable(AES aes) {
        this.t1        = aes.getT1();
        this.xorState  = aes.getXorState();
        this.t2        = aes.getT2();
        this.t3        = aes.getT3();
        this.xor       = aes.getXor();
	}

    public void setExternalBijections(ExternalBijections externalBijections) {
        this.extc = externalBijections;
    }

}
