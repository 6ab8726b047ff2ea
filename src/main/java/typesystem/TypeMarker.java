package typesystem;

/**
 * Marks a type of the type system; adds no members.
 */
public interface TypeMarker {
}
