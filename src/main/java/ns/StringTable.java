package ns;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The string table that the code reads its hidden strings from. The table itself is not part of
 * this build: every index stands for one stable, opaque token (the same in every such class), and
 * the class forms fill a class's static fields, in declaration order from the given index: String
 * fields with tokens, the int and int[] fields of an R class with the ids that aapt generated for
 * the same names, other int fields with their index.
 */
public final class StringTable {

    /** The R class that aapt generates for the app; the library R classes hold the same ids. */
    private static final String APP_R = "com.sc.retail.scmobile.R$";

    private StringTable() {}

    public static String get(int index) {
        return "~" + index;
    }

    public static String a(int index) {
        return get(index);
    }

    public static String decode(int index) {
        return get(index);
    }

    public static String getString(int index) {
        return get(index);
    }

    public static String lookup(int index) {
        return get(index);
    }

    public static String str(int index) {
        return get(index);
    }

    public static String string(int index) {
        return get(index);
    }

    public static void load(Class<?> target, int index) {
        Class<?> generated = null;
        Class<?> outer = target.getEnclosingClass();
        if (outer != null && outer.getSimpleName().equals("R")) {
            try {
                generated = Class.forName(APP_R + target.getSimpleName());
            } catch (ClassNotFoundException e) {
                generated = null;
            }
        }
        int next = index;
        for (Field field : target.getDeclaredFields()) {
            int mod = field.getModifiers();
            boolean isFinal = Modifier.isFinal(mod);
            if (!Modifier.isStatic(mod) || (isFinal && field.getType() != String.class) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (isFinal) {
                    // a final String is filled only where the class leaves it null
                    if (field.get(null) == null) {
                        setFinal(field, get(next));
                    }
                } else if (type == String.class) {
                    field.set(null, get(next));
                } else if (generated != null && (type == int.class || type == int[].class)) {
                    field.set(null, generated.getField(field.getName()).get(null));
                } else if (type == int.class) {
                    field.setInt(null, next);
                } else {
                    continue;
                }
            } catch (ReflectiveOperationException e) {
                // a resource that aapt did not generate keeps 0
            }
            next++;
        }
    }

    /** Android lets an accessible final field be set; a JVM (the tests) needs Unsafe for a static one. */
    private static void setFinal(Field field, Object value) throws ReflectiveOperationException {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            unsafeClass.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, value);
        }
    }

    public static void get(Class<?> target, int index) {
        load(target, index);
    }

    public static void a(Class<?> target, int index) {
        load(target, index);
    }

    public static void bindStrings(Class<?> target, int index) {
        load(target, index);
    }

    public static void fillFields(Class<?> target, int index) {
        load(target, index);
    }

    public static void init(Class<?> target, int index) {
        load(target, index);
    }

    public static void initClass(Class<?> target, int index) {
        load(target, index);
    }

    public static void initFields(Class<?> target, int index) {
        load(target, index);
    }

    public static void initStaticStrings(Class<?> target, int index) {
        load(target, index);
    }

    public static void initStatics(Class<?> target, int index) {
        load(target, index);
    }

    public static void initStrings(Class<?> target, int index) {
        load(target, index);
    }

    public static void initialize(Class<?> target, int index) {
        load(target, index);
    }

    public static void loadFields(Class<?> target, int index) {
        load(target, index);
    }

    public static void register(Class<?> target, int index) {
        load(target, index);
    }
}
