// Stand-in for the white-box AES library: a 16-byte AES state.
package cz.muni.fi.xklinex.whiteboxAES;

public class State {
    byte[] state;

    public State(byte[] data, boolean copy, boolean unused) {
        state = copy ? data.clone() : data;
    }

    /** Swaps rows and columns of the 4x4 byte matrix. */
    public void transpose() {
        byte[] t = new byte[16];
        for (int i = 0; i < 16; i++) t[(i % 4) * 4 + i / 4] = state[i];
        state = t;
    }

    public byte[] getState() {
        return state;
    }
}
