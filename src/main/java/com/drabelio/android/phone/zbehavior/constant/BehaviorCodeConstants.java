/*
 * Maps each of seven code keys to its message text from the string table. The static block must
 * call StringTable.load first, because the codeKey fields are read as map keys right after it and
 * are otherwise still null.
 */
package com.drabelio.android.phone.zbehavior.constant;

import java.util.HashMap;
import java.util.Map;

import strings.StringTable;

public abstract class BehaviorCodeConstants {

    public static String codeKey1;
    public static String codeKey2;
    public static String codeKey3;
    public static String codeKey4;
    public static String codeKey5;
    public static String codeKey6;
    public static String codeKey7;

    public static Map codeMessages;

    static {
        // fills the static string fields of this class
        StringTable.load(BehaviorCodeConstants.class, 679);
        // An anonymous HashMap subclass filled by its instance initializer; if two keys are equal
        // the later put wins, so the map can end up with fewer than seven entries.
        codeMessages = new HashMap() {{
            put(codeKey1, StringTable.get(19711));
            put(codeKey2, StringTable.get(19712));
            put(codeKey3, StringTable.get(19713));
            put(codeKey4, StringTable.get(19714));
            put(codeKey5, StringTable.get(19715));
            put(codeKey6, StringTable.get(19716));
            put(codeKey7, StringTable.get(19717));
        }};
    }
}
