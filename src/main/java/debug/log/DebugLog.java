/*
 * Builds debug strings that name the calling source file and line, but only while the static
 * enabled flag is true. The static initializer loads this class's StringTable entries before any
 * of the methods can run.
 */
package debug.log;

import strings.StringTable;

public abstract class DebugLog {
    static {
        StringTable.load(DebugLog.class, 236);
    }

    /**
     * Defaults to false, so every logging call returns at once until this flag is set.
     */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logThrowable(Throwable throwable) {
        if (!isEnabled()) return;
        // A new Throwable captures the current stack, where element 0 is this method and element 1
        // is its caller.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        sourceName(elements);
    }

    public static void logValues(Object... values) {
        if (!isEnabled()) return;
        StackTraceElement[] elements = new Throwable().getStackTrace();
        for (Object value : values) {
            sourceName(elements);
            formatLogEntry(elements, value);
        }
    }

    public static String formatLogEntry(StackTraceElement[] elements, Object obj) {
        // Element 1 is the caller of the method that captured the stack.
        StackTraceElement element = elements[1];
        return StringTable.get(2400) + element.getFileName() + StringTable.get(2401)
                + element.getLineNumber() + StringTable.get(2402) + StringTable.get(2401) + obj;
    }

    // Caller's file name without its ".java" suffix.
    public static String sourceName(StackTraceElement[] elements) {
        String name = elements[1].getFileName();
        // Drops the last five characters, so "Main.java" becomes "Main".
        String cls = name.substring(0, name.length() - 5);
        return StringTable.get(2403) + cls;
    }
}
