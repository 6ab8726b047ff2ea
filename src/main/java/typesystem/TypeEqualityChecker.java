/*
 * Single-method contract deciding whether two simple type markers are equal.
 */
package typesystem;

public interface TypeEqualityChecker {
    boolean isEqualTypes(SimpleTypeMarker simpleTypeMarker, SimpleTypeMarker simpleTypeMarker2);
}
