package typesystem;

/**
 * Marks a type argument; adds no members.
 */
public interface TypeArgumentMarker {
}
