package app.params;

/**
 * Marker for objects passed as cipher parameters.
 */
public interface Parameters {
}
