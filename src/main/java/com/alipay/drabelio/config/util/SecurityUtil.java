/*
 * Hashes a string's bytes with a MessageDigest and returns the result as lowercase hex. getSHA1
 * returns null for empty input or when the algorithm can't be loaded.
 */
package com.alipay.drabelio.config.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

import ns.StringTable;

public class SecurityUtil {
    public static final String TAG = null;

    static {
        StringTable.register(SecurityUtil.class, 1204);
    }

    public static String bytes2Hex(byte[] bts) {
        String md5Value = StringTable.decode(11238);
        for (int i = 0; i < bts.length; i++) {
            // Masking with 255 makes the byte unsigned. For example, byte -1 becomes 255, which
            // gives "ff".
            String tmp = Integer.toHexString(bts[i] & 255);
            // A value below 16 gives a single digit, for example 0x0a gives "a", so a decoded
            // string is put in front of it.
            if (tmp.length() == 1) {
                md5Value = md5Value + StringTable.decode(11239) + tmp;
            } else {
                md5Value = md5Value + tmp;
            }
        }
        return md5Value.toLowerCase(Locale.ENGLISH);
    }

    public static String getSHA1(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance(StringTable.decode(11240));
        } catch (Exception e) {
            return null;
        }
        // String.getBytes() uses the platform default charset, so non-ASCII input can hash
        // differently on different devices.
        sha1.update(info.getBytes());
        return bytes2Hex(sha1.digest());
    }
}
