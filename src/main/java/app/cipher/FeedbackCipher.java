/*
 * Chains a wrapped block cipher: on encryption each plaintext block is XORed into a register
 * holding the previous ciphertext (the IV at first) and then encrypted, and on decryption each
 * decrypted block is XORed with that register. init loads the IV and, optionally, the inner
 * cipher's parameters. reset rewinds the register to the IV. processBlock follows the direction
 * set by the last init, which is false (decrypt) before any init.
 */
package app.cipher;

import bc.org.bouncycastle.crypto.DataLengthException;

import app.crypto.BlockCipher;

import app.params.Parameters;

import app.strings.StringTable;

import app.bytes.TaggedBytes;

import app.arrays.ByteArrays;

public class FeedbackCipher implements BlockCipher
{
    public BlockCipher cipher;
    
    public int blockSize;
    
    public byte[] iv;
    
    public byte[] feedbackRegister;
    
    public byte[] nextFeedback;
    
    public boolean encrypting;
        
    public FeedbackCipher(BlockCipher cipher)
    {
        this.cipher = cipher;
        this.blockSize = this.cipher.getBlockSize();
        this.iv = new byte[this.blockSize];
        this.feedbackRegister = new byte[this.blockSize];
        this.nextFeedback = new byte[this.blockSize];
    }

    @Override
    public String getAlgorithmName()
    {
        return this.cipher.getAlgorithmName() + StringTable.get(1905);
    }

    @Override
    public int getBlockSize()
    {
        return this.cipher.getBlockSize();
    }

    @Override
    public void init(boolean encrypting, Parameters parameters)
    {
        // The old direction is kept so that a change of direction without fresh inner-cipher
        // parameters can be rejected below.
        boolean bChange = this.encrypting;
        this.encrypting = encrypting;        
        
        if (parameters instanceof TaggedBytes)
        {
            TaggedBytes taggedBytes = (TaggedBytes)parameters;

            byte[] newIv = taggedBytes.getBytes();

            // The IV must be exactly one block long: a 16-byte cipher given 8 bytes throws here,
            // before the register is touched.
            if (newIv.length != this.blockSize)
                throw new IllegalArgumentException(StringTable.get(1907));

            System.arraycopy(newIv, 0, this.iv, 0, newIv.length);

            // reset runs before the inner init, so the register starts from the new IV and the
            // inner cipher's reset cannot undo the init that follows.
            reset();

            if (taggedBytes.getTag() != null)
            {
                this.cipher.init(encrypting, taggedBytes.getTag());
            }
            // change of direction. we need precise parameters
            else if (bChange != encrypting)
            {
                throw new IllegalArgumentException(StringTable.get(1906));
            }
        }
        else
        {
            reset();

            if (parameters != null)
            {
                // reinitialize the underlying cipher with the given parameters
                this.cipher.init(encrypting, parameters);
            }
            // change of direction. we need precise parameters
            else if (bChange != encrypting)
            {
                throw new IllegalArgumentException(StringTable.get(1906));
            }
        }
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
    {
        return this.encrypting ? encryptBlock(in, inOff, out, outOff) : decryptBlock(in, inOff, out, outOff);
    }

    public final int decryptBlock(byte[] in, int inOff, byte[] out, int outOff)
    {
        int rv;

        // Only the input is bounds-checked. With blockSize 16, inOff 40 and in.length 50, 40 + 16
        // = 56 > 50, so it throws.
        if (inOff + this.blockSize > in.length)
            throw new DataLengthException(StringTable.get(1908));

        // The ciphertext is saved before the inner call because in and out may be the same array,
        // and decrypting in place would overwrite it.
        System.arraycopy(in, inOff, this.nextFeedback, 0, this.blockSize);

        rv = this.cipher.processBlock(in, inOff, out, outOff);

        for (int j = 0; j < this.blockSize; j++)
            out[outOff + j] ^= this.feedbackRegister[j];

        //
        // swap buffers
        //
        byte[] temp = this.feedbackRegister;

        // Swapping instead of copying makes this block's ciphertext the register for the next
        // block, and reuses the old register array as scratch on the next call.
        this.feedbackRegister = this.nextFeedback;

        this.nextFeedback = temp;

        return rv;
    }

    public final int encryptBlock(byte[] in, int inOff, byte[] out, int outOff)
    {
        int rv;

        if (inOff + this.blockSize > in.length)
            throw new DataLengthException(StringTable.get(1909));

        // The register is XORed in place, so it now holds the inner cipher's input rather than the
        // previous ciphertext.
        for (int i = 0; i < this.blockSize; i++)
            this.feedbackRegister[i] ^= in[inOff + i];

        rv = this.cipher.processBlock(this.feedbackRegister, 0, out, outOff);

        // Copying the output back makes this ciphertext the chaining value for the next block.
        System.arraycopy(out, outOff, this.feedbackRegister, 0, this.feedbackRegister.length);

        return rv;
    }

    @Override
    public void reset()
    {
        System.arraycopy(this.iv, 0, this.feedbackRegister, 0, this.iv.length);

        ByteArrays.fill(this.nextFeedback, (byte)0);

        this.cipher.reset();
    }
}
