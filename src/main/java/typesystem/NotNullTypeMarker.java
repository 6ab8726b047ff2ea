package typesystem;

/**
 * Marks a definitely-not-null simple type; adds no members.
 */
public interface NotNullTypeMarker extends SimpleTypeMarker {
}
