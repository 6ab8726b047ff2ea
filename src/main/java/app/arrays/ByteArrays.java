package app.arrays;

import java.util.Arrays;

public final class ByteArrays {

    private ByteArrays() {
    }

    /**
     * Sets every element of array to value.
     */
    public static void fill(byte[] array, byte value) {
        Arrays.fill(array, value);
    }
}
