package typesystem;

/**
 * Marks a type parameter; adds no members.
 */
public interface TypeParameterMarker {
}
