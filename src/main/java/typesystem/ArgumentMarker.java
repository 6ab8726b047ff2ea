/*
 * Marker sub-interface of TypeConstructorMarker, used by the argument-marker lookups in
 * TypeSystemContext.
 */
package typesystem;

public interface ArgumentMarker extends TypeConstructorMarker {
}
