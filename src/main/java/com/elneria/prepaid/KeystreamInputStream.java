/*
 * Decodes a wrapped stream in blocks of 4 to 8 bytes by XORing each block with keystream bytes
 * from two four-word generator states seeded through SeedExpander. fill loads a block and calls
 * mix, which advances the state one step. A one-byte lookahead marks the last block, whose final
 * byte is the padding count. The read, skip and available methods consume the decoded block
 * through pos and limit.
 */
package com.elneria.prepaid;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import ns.StringTable;

public final class KeystreamInputStream extends FilterInputStream {
    final private int blockSize;
    private byte[] buffer;
    private int pos;
    private int limit;
    private short step;
    private long[] stateA;
    private long[] stateB;
    
    public KeystreamInputStream(InputStream in, int seedA, int seedB, short size, int seedBLow, int mask) throws IOException {
        super(in);
        // Clamps the block size to 4..8; e.g. 2 becomes 4 and 12 becomes 8.
        this.blockSize = Math.min(Math.max(size, 4), 8);
        this.buffer = new byte[this.blockSize];
        this.stateA = new long[4];
        this.stateB = new long[4];
        this.pos = this.blockSize;
        this.limit = this.blockSize;

        // Both seed pairs are XORed with mask before expansion, and the second seed for stateA is
        // the clamped block size.
        this.stateA = SeedExpander.expand(seedA ^ mask, this.blockSize ^ mask);
        this.stateB = SeedExpander.expand(seedB ^ mask, seedBLow ^ mask);
    }

    // Advances the generator state and XORs the fresh keystream into the current block.
    private void mix() {
        // The word for slot stepD is stateA at slot step times 2147483085, plus stateB two slots
        // on, reduced mod 2147483647; the 64-bit product can wrap, and % keeps the dividend's
        // sign.
        long A = (this.stateA[this.step % 4] * 2147483085L + this.stateB[(this.step + 2) % 4]) % 2147483647L;
        int stepD = (this.step + 3) % 4;
        // The quotient of a similar sum, built from slot stepD instead, is stored in stateB.
        this.stateB[stepD] = (this.stateA[stepD] * 2147483085L + this.stateB[(this.step + 2) % 4]) / 2147483647L;
        this.stateA[stepD] = A;
        for (int i = 0; i < this.blockSize; i++) {
            byte[] block = this.buffer;
            // Shift binds before & and & before ^, so byte i is XORed with byte i of stateA[step],
            // lowest byte first; step differs from stepD, so this word was not just replaced.
            block[i] = (byte)(block[i] ^ this.stateA[this.step] >> (i << 3) & 255L);
        }
        // step cycles through 0, 1, 2, 3, so each slot feeds the keystream in turn.
        this.step = (short)((this.step + 1) % 4);
    }

    // Loads and decodes the next block once the current one is used up; the last block carries its padding length in its final byte.
    private int fill() throws IOException {
        if (lastByte == Integer.MAX_VALUE) {
           lastByte = this.in.read();
        }

        if (this.pos == this.blockSize) {
            int remaining;
            this.buffer[0] = (byte)lastByte;
            String exData = StringTable.get(3136);

            if (lastByte < 0) {
                throw new IllegalStateException(exData);
            }
            int readPos = 1;
            do {
                if ((remaining = this.in.read(this.buffer, readPos, this.blockSize - readPos)) <= 0) break;
                readPos += remaining;
            } while (readPos < this.blockSize);

            if (readPos < this.blockSize) {
                throw new IllegalStateException(exData);
            }

            this.mix();
            lastByte = this.in.read();
            this.pos = 0;

            if (lastByte < 0) {
                // The padding count is read after decoding; a final byte of 2 in an 8-byte block
                // gives limit 6.
                this.limit = this.blockSize - (this.buffer[(this.blockSize - 1)] & 0xFF);
            } else {
                this.limit = this.blockSize;
            }
        }
        return this.limit;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int end = off + len;

        for (int i = off; i < end; i++) {
            if (this.fill() > this.pos) {
                b[i] = this.buffer[this.pos++];
            } else {
                if (i == off) {
                    return -1;
                }
                return len - (end - i);
            }
        }

        return len;
    }

    private int lastByte = Integer.MAX_VALUE;

    @Override
    public final int read() throws IOException {
        if (this.fill() > this.pos) {
            return this.buffer[this.pos++] & 255;
        }
        return -1;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped;

        for (skipped = 0L; (skipped < n) && (read() != -1); skipped++) {}

        return skipped;
    }

    @Override
    public final int available() throws IOException {
        return this.fill() - this.pos;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }
}
