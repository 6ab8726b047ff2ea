package ns;

/** The hidden-string table under the short name these callers import; see {@link StringTable}. */
public final class o {

    private o() {}

    public static String a(int index) {
        return StringTable.get(index);
    }
}
