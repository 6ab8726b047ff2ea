/*
 * Writes the tail length into each tail byte, e.g. length 16, from 12: four 4s.
 */
package padding;

public class PaddingFiller {
    public int fillPadding(byte[] block, int from) {
        byte value = (byte) (block.length - from);

        int i = from;
        while (i < block.length) {
            block[i] = value;
            i++;
        }

        return value;
    }
}
