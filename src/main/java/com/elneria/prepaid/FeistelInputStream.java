/*
 * Decrypts a wrapped stream in 8-byte blocks on demand: fill reads one block, process decrypts it
 * with FeistelCipher using the key schedule built in the constructor, and the read methods hand
 * out its bytes. A one-byte lookahead shows whether the current block is the last, and that
 * block's final byte gives how many padding bytes to drop. Mode 2 XORs each decrypted block with
 * the previous ciphertext block.
 */
package com.elneria.prepaid;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import ns.StringTable;

public final class FeistelInputStream extends FilterInputStream {
    private FeistelKey keyState;
    private int mode;
    private byte[] outBuf;
    private int pos;
    private byte[] iv;
    private byte[] ivSaved;
    private int[] tmp;
    private int limit;
    final private int rounds;
    /**
     * Lookahead byte from the wrapped stream; Integer.MAX_VALUE means none has been read yet.
     */
    private int peeked = Integer.MAX_VALUE;

    public FeistelInputStream(InputStream in, int[] keyData, byte[] initVector, int roundCount, boolean flag, int cipherMode) throws IOException {
        super(in);
        // Clamps the round count to 3..16; for example 20 becomes 16 and 1 becomes 3.
        this.rounds = Math.min(Math.max(roundCount, 3), 16);
        this.outBuf = new byte[8];
        this.iv = new byte[8];
        this.ivSaved = new byte[8];
        this.tmp = new int[2];
        // Starting pos at the block end makes the first fill load a block.
        this.pos = 8;
        this.limit = 8;
        this.mode = cipherMode;
        if (cipherMode == 2) {
            System.arraycopy(initVector, 0, this.iv, 0, 8);
        }
        this.keyState = new FeistelKey(keyData, this.rounds, true, false);
    }

    // Decrypts the 8-byte block in place; mode 2 chains blocks with the previous ciphertext.
    private void process() {
        // Saves the ciphertext before it is overwritten, so it can chain into the next block.
        if (this.mode == 2) {
            System.arraycopy(this.outBuf, 0, this.ivSaved, 0, this.outBuf.length);
        }

        // Packs bytes 0-3 big-endian; the masks strip sign extension, e.g. bytes 01 80 00 FF give
        // 0x018000FF.
        int left = ((this.outBuf[0] << 24) & ~((1 << 16) - 1)) + 
                 ((this.outBuf[1] << 16) & ((1 << 24) - (1 << 16))) + 
                 ((this.outBuf[2] << 8) & ((1 << 16) - (1 << 8))) + 
                 (this.outBuf[3] & ((1 << 8) - 1));
        int right = ((this.outBuf[4] << 24) & ~((1 << 16) - 1)) + 
                  ((this.outBuf[5] << 16) & ((1 << 24) - (1 << 16))) + 
                  ((this.outBuf[6] << 8) & ((1 << 16) - (1 << 8))) + 
                  (this.outBuf[7] & ((1 << 8) - 1));

        FeistelKey feistelKey = this.keyState;
        FeistelCipher.transform(left, right, false, this.rounds, feistelKey.subkeys, feistelKey.sBoxes, this.tmp);

        this.outBuf[0] = (byte)(this.tmp[0] >> 24);
        this.outBuf[1] = (byte)(this.tmp[0] >> 16);
        this.outBuf[2] = (byte)(this.tmp[0] >> 8);
        this.outBuf[3] = (byte)this.tmp[0];
        this.outBuf[4] = (byte)(this.tmp[1] >> 24);
        this.outBuf[5] = (byte)(this.tmp[1] >> 16);
        this.outBuf[6] = (byte)(this.tmp[1] >> 8);
        this.outBuf[7] = (byte)this.tmp[1];

        // XORs with the previous ciphertext (the initial vector for the first block), then keeps
        // this block's ciphertext for the next one.
        if (this.mode == 2) {
            for (int i = 0; i < this.outBuf.length; i++) {
                byte[] outBuf;
                (outBuf = this.outBuf)[i] = (byte)(outBuf[i] ^ this.iv[i]);
            }
            System.arraycopy(this.ivSaved, 0, this.iv, 0, this.ivSaved.length);
        }
    }

    private int fill() throws IOException {
        if (this.peeked == Integer.MAX_VALUE) {
            this.peeked = this.in.read();
        }

        if (this.pos == 8) {
            this.outBuf[0] = (byte)this.peeked;
            String exData = StringTable.get(35713);
            // End of input where a block must start, including an empty stream, throws instead of
            // returning -1.
            if (this.peeked < 0) {
                throw new IllegalStateException(exData);
            }

            int readPos = 1;
            // Loops because read may return fewer bytes than asked; a short final block throws.
            do {
                int read = this.in.read(this.outBuf, readPos, 8 - readPos);
                if (read <= 0) {
                    break;
                }
                readPos += read;
            } while (readPos < 8);

            if (readPos < 8) {
                throw new IllegalStateException(exData);
            }

            this.process();
            this.peeked = this.in.read();
            this.pos = 0;
            // For the last block the final byte is the padding count: a value of 3 gives limit 5,
            // so only bytes 0-4 are returned.
            this.limit = (this.peeked < 0) ? (8 - (this.outBuf[7] & 255)) : 8;
        }

        return this.limit;
    }

    
    @Override
    public final long skip(long l) throws IOException {
        long l2;

        // Skips by reading byte by byte, so skipped blocks are still decrypted.
        for (l2 = 0L; (l2 < l) && (this.read() != -1); l2++);

        return l2;
    }

    
    @Override
    public final int available() throws IOException {
        // May read and decrypt the next block, so it can block on the wrapped stream.
        return this.fill() - this.pos;
    }

    
    @Override
    public final boolean markSupported() {
        return false;
    }

    
    @Override
    public final int read(byte[] array, int n, int n2) throws IOException {
        final int n3 = n + n2;

        for (int i = n; i < n3; i++) {
            if (this.fill() > this.pos) {
                array[i] = this.outBuf[this.pos++];
            } else {
                if (i == n) {
                    return -1;
                }
                // Returns the bytes copied so far, i - n; e.g. n=0, n2=10 stopping at i=6 returns
                // 6.
                return n2 - (n3 - i);
            }
        }

        return n2;
    }

    
    @Override
    public final int read() throws IOException {
        if (this.fill() > this.pos) {
            return this.outBuf[this.pos++] & 255;
        }

        return -1;
    }
}
