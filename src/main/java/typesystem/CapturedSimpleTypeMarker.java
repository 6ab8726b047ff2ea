/*
 * Marker for captured simple types, narrowing SimpleTypeMarker for capture queries.
 */
package typesystem;

public interface CapturedSimpleTypeMarker extends SimpleTypeMarker {
}
