package typesystem;

/**
 * Marks a type constructor; adds no members.
 */
public interface TypeConstructorMarker {
}
