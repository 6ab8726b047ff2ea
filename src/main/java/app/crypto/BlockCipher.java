package app.crypto;

import app.params.Parameters;

/**
 * A block cipher processing one block of getBlockSize() bytes per call.
 */
public interface BlockCipher {
    String getAlgorithmName();

    int getBlockSize();

    void init(boolean encrypting, Parameters parameters);

    int processBlock(byte[] in, int inOff, byte[] out, int outOff);

    void reset();
}
