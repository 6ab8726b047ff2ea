package app.strings;

/** The hidden-string table under the name these callers import; see {@link ns.StringTable}. */
public final class StringTable {

    private StringTable() {}

    public static String get(int index) {
        return ns.StringTable.get(index);
    }

    public static void load(Class<?> target, int index) {
        ns.StringTable.load(target, index);
    }
}
