package typesystem;

/**
 * Marks the bounds of a captured type; adds no members.
 */
public interface TypeBoundsMarker {
}
