/*
 * Encrypts or decrypts one 64-bit block, split into two ints, by Feistel rounds over a subkey
 * array and four byte-indexed tables.
 */
package com.elneria.prepaid;

public final class FeistelCipher {

    // Runs the Feistel rounds over one 64-bit block; when decrypting, the subkeys are applied in reverse order.
    public static void transform(int left, int right, boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes, int[] out) {
        // Reverses the caller's subkeys in place and restores them below, so the array must not be
        // shared with a concurrent caller.
        if (!encrypt) {
            reverse(subkeys);
        }
        int round = 0;
        int l = left;
        int r = right;
        while (round < rounds) {
            int mixed = subkeys[round];
            mixed = l ^ mixed;
            // The four bytes of the mixed word index the tables and are combined by add, XOR, add;
            // the result is XORed into r before the halves swap.
            l = ((((sBoxes[0][mixed >>> 24] + sBoxes[1][(mixed >>> 16) & 255]) ^ sBoxes[2][(mixed >>> 8) & 255]) + sBoxes[3][mixed & 255]) ^ r);
            round = (round + 1);
            r = mixed;
        }
        // When decrypting, these last two entries are the original first two subkeys.
        left = (l ^ subkeys[(subkeys.length - 2)]);
        right = (r ^ subkeys[(subkeys.length - 1)]);
        if (!encrypt) {
            reverse(subkeys);
        }
        out[0] = right;
        out[1] = left;
    }

    private static void reverse(int[] values) {
        for (int i = 0; i < values.length / 2; i++) {
            int tmp = values[i];
            values[i] = values[(values.length - i) - 1];
            values[(values.length - i) - 1] = tmp;
        }
    }
}
