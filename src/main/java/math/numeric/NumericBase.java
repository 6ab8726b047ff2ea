package math.numeric;

/**
 * Common base of the numeric helper classes.
 */
public abstract class NumericBase {
}
