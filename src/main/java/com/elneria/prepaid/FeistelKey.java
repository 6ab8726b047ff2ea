package com.elneria.prepaid;

/**
 * Key state of the Feistel stream ciphers: keyData holds the rounds + 2 subkeys (the last two
 * whiten the result) followed by the four 256-entry S-boxes.
 */
public final class FeistelKey {
    public final int[] subkeys;
    public final int[][] sBoxes;

    public FeistelKey(int[] keyData, int rounds, boolean copy, boolean encrypt) {
        subkeys = new int[rounds + 2];
        System.arraycopy(keyData, 0, subkeys, 0, subkeys.length);
        sBoxes = new int[4][256];
        int at = subkeys.length;
        for (int[] box : sBoxes) {
            System.arraycopy(keyData, at, box, 0, box.length);
            at += box.length;
        }
    }
}
