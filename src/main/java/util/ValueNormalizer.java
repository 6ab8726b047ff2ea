/*
 * Rounds floats half-up to a given number of decimals, four by default.
 */
package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounds sensor and touch values before they are stored. */
public class ValueNormalizer {
    private static final int DEFAULT_SCALE = 4;

    public static float round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Going through Float.toString rounds the shortest decimal text of the value, so 0.12345f
        // becomes 0.1235.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static Float normalize(float value) {
        return round(value, DEFAULT_SCALE);
    }
}
