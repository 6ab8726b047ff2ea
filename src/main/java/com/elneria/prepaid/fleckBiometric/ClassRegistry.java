package com.elneria.prepaid.fleckBiometric;

import ns.StringTable;

/**
 * Resolves the classes that the scanner reaches by reflection. Their names sit in the hidden string
 * table (a key, an offset and a length into it), so a lookup gives the class named by that table
 * entry.
 */
public final class ClassRegistry {

    private ClassRegistry() {}

    public static Object lookup(char key, int offset, int length) {
        String name = StringTable.get(offset);
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError(name).initCause(e);
        }
    }
}
