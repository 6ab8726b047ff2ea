/*
 * Array utilities: joining two arrays into a new or caller-supplied array, finding the first
 * string with a given prefix, and converting an array of byte arrays to and from one flat byte
 * array. The flat form is a big-endian int count, then for each entry an int length followed by
 * its bytes. It is written with DataOutputStream and read back with DataInputStream.
 */
package com.drateria.sdk.model.help;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.security.InvalidParameterException;

import ns.StringTable;

public class ArrayHelper {
    private static final String EMPTY_STRING = null;

    static {
        StringTable.initFields(ArrayHelper.class, 359);
    }

    public ArrayHelper() {
    }

    public static <T> T[] merge(T[] arr1, T[] arr2) {
        int lengthArr1 = arr1.length;
        int lengthArr2 = arr2.length;

        // The new array takes arr1's runtime element type. Merging String[2] and String[3] gives a
        // String[5], with arr1's items first.
        return merge(arr1, arr2, (T[]) newInstance(arr1.getClass(), lengthArr1 + lengthArr2));
    }

    public static <T> T[] merge(T[] arr1, T[] arr2, T[] buf) {
        int lengthArr1 = arr1.length;
        int lengthArr2 = arr2.length;

        // buf may be longer than needed. With a 2-item array and a 3-item array, a 6-slot buf gets
        // slots 0 to 4 filled and slot 5 left as it was.
        if (lengthArr1 + lengthArr2 > buf.length) {
            throw new InvalidParameterException(StringTable.get(37782));
        }

        System.arraycopy(arr1, 0, buf, 0, lengthArr1);
        System.arraycopy(arr2, 0, buf, lengthArr1, lengthArr2);

        return buf;
    }

    public static byte[][] deserialize(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

        byte[][] result;
        // Truncated input throws EOFException from readInt or readFully. A negative count throws
        // when the array is created.
        int n = in.readInt();
        result = new byte[n][];

        if (n > 0) {
            byte[] buf;
            for (int i = 0; i < n; i++) {
                buf = new byte[in.readInt()];
                in.readFully(buf);
                result[i] = buf;
            }
        }
        return result;
    }

    public static String findFirstPrefixInStrArr(String prefix, String[] strArr) {
        // Rejects null and one further value read from StringTable.
        if (prefix == null || StringTable.get(37780).equals(prefix)) {
            throw new IllegalArgumentException(StringTable.get(37781) + prefix);
        }

        // Returns the earliest match in array order, so when several items share the prefix the
        // first one wins.
        for (String item : strArr) {
            if (item.startsWith(prefix)) {
                return item;
            }
        }

        return null;
    }

    public static <T> T[] newInstance(Class<T> clazz, int size) {
        // Takes the array class, not the element class, and creates an array of its component
        // type.
        return (T[]) Array.newInstance(clazz.getComponentType(), size);
    }

    public static byte[] serialize(byte[][] data) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // Example: {{7},{}} becomes count 2, length 1, byte 7, length 0, which is 13 bytes in all.
        dos.writeInt(data.length);
        for (int i = 0; i < data.length; i++) {
            dos.writeInt(data[i].length);
            dos.write(data[i]);
        }

        dos.flush();
        baos.flush();
        return baos.toByteArray();
    }
}
