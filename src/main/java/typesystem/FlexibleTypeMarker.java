/*
 * Marker for flexible types, extending BoundedTypeMarker; TypeSystemContext.createFlexibleType
 * returns it.
 */
package typesystem;

public interface FlexibleTypeMarker extends BoundedTypeMarker {
}
