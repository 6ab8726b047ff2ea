package typesystem;

/**
 * Marks a type with lower and upper bounds; adds no members.
 */
public interface BoundedTypeMarker extends TypeMarker {
}
