/*
 * Marker for simple types, the main operand of TypeSystemContext queries.
 */
package typesystem;

public interface SimpleTypeMarker extends TypeMarker {
}
