/*
 * Forwards every call to ns.StringTable. The five getters return the same entry for an index, and
 * the four loaders each run ns.StringTable.load with the class and index, so any getter name can
 * stand in for any other, and likewise for the loaders.
 */
package strings;

/** The hidden-string table under the name these callers import; see {@link ns.StringTable}. */
public final class StringTable {

    /**
     * Only static methods; no instance is ever made.
     */
    private StringTable() {}

    public static String get(int index) {
        return ns.StringTable.get(index);
    }

    public static String a(int index) {
        return ns.StringTable.get(index);
    }

    public static String decode(int index) {
        return ns.StringTable.get(index);
    }

    public static String lookup(int index) {
        return ns.StringTable.get(index);
    }

    public static String gs(int index) {
        return ns.StringTable.get(index);
    }

    public static void load(Class<?> target, int index) {
        ns.StringTable.load(target, index);
    }

    public static void init(Class<?> target, int index) {
        ns.StringTable.load(target, index);
    }

    public static void initFields(Class<?> target, int index) {
        ns.StringTable.load(target, index);
    }

    public static void initStrings(Class<?> target, int index) {
        ns.StringTable.load(target, index);
    }
}
