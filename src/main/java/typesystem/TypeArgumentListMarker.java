package typesystem;

/**
 * Marks a list of type arguments; adds no members.
 */
public interface TypeArgumentListMarker {
}
