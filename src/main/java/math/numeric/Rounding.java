/*
 * Rounds a float or double to the nearest int or long with Math.round, where halves round up (2.5
 * gives 3, -2.5 gives -2). NaN throws IllegalArgumentException instead of quietly giving 0.
 */
package math.numeric;

import strings.StringTable;

public abstract class Rounding extends NumericBase {

    public static final int roundToInt(float f) {
        if (Float.isNaN(f)) {
            throw new IllegalArgumentException(StringTable.get(39047));
        }
        return Math.round(f);
    }

    public static final long roundToLong(double d) {
        if (Double.isNaN(d)) {
            throw new IllegalArgumentException(StringTable.get(39048));
        }
        return Math.round(d);
    }
}
