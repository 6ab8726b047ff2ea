/*
 * An abstract query surface over opaque type markers. Implementations answer predicates, move
 * between bounds, arguments and supertypes, and build adjusted types, and callers never look
 * inside a marker. Every method is abstract, so behaviour, null handling and index ranges come
 * from the implementation. Equality comes from the inherited isEqualTypes, and the capture and
 * variance calls use the CaptureStatus and TypeVariance enums from the Kotlin reflection library.
 */
package typesystem;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState;
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

public interface TypeSystemContext extends TypeEqualityChecker {
    boolean isAbstractClassType(SimpleTypeMarker simpleTypeMarker);

    boolean isCapturedLowerBound(CapturedSimpleTypeMarker capturedSimpleTypeMarker);

    boolean isNotNullType(TypeMarker type);

    boolean isUnresolvedType(TypeMarker type);

    /**
     * Returns a BoundedTypeMarker, which FlexibleTypeMarker extends, so flexible types are handled
     * here through their bounded form.
     */
    BoundedTypeMarker asFlexibleType(TypeMarker type);

    TypeMarker getArgumentType(TypeArgumentMarker typeArgument);

    /**
     * Takes an argument list and an index, while getArgumentOrNull takes a whole type and an
     * index.
     */
    TypeArgumentMarker getArgument(TypeArgumentListMarker argumentRange, int index);

    boolean isNullableType(TypeMarker type);

    boolean isPrimitiveType(TypeMarker type);

    SimpleTypeMarker asSimpleType(TypeMarker type);

    /**
     * Returns a raw List, so element types are not checked at compile time and callers cast each
     * element themselves.
     */
    List fastCorrespondingSupertypes(SimpleTypeMarker subType, TypeConstructorMarker superConstructor);

    /**
     * This works on any TypeMarker, while withSimpleNullability keeps SimpleTypeMarker as both its
     * input and its result.
     */
    TypeMarker withNullability(TypeMarker type, boolean nullable);

    boolean isFunctionTypeConstructor(TypeConstructorMarker typeConstructor);

    boolean isInlineType(SimpleTypeMarker simpleTypeMarker);

    boolean isTypeVariableConstructor(TypeConstructorMarker typeConstructor);

    boolean isFlexibleMarker(TypeMarker type);

    boolean isMarkedNullable(TypeMarker type);

    TypeMarker lowerBoundIfFlexible(CapturedSimpleTypeMarker capturedSimpleTypeMarker);

    SimpleTypeMarker refineSimpleType(SimpleTypeMarker simpleType);

    TypeBoundsMarker getCapturedBounds(BoundedTypeMarker boundedType);

    boolean isFlexibleType(TypeMarker type);

    boolean isDynamic(TypeMarker type);

    List getParameters(TypeParameterMarker typeParameter);

    Collection getTypeArgumentsOf(SimpleTypeMarker simpleTypeMarker);

    TypeVariance getVarianceOf(TypeParameterMarker typeParameter);

    TypeVariance getVarianceOfArgument(TypeArgumentMarker argument);

    SimpleTypeMarker lowerBound(BoundedTypeMarker boundedType);

    TypeParameterMarker getTypeParameterClassifier(TypeConstructorMarker typeConstructor);

    SimpleTypeMarker upperBound(BoundedTypeMarker boundedType);

    SimpleTypeMarker withSimpleNullability(SimpleTypeMarker simpleType, boolean nullable);

    boolean isEqualTypeConstructors(TypeParameterMarker typeParameter, TypeConstructorMarker candidate);

    CapturedSimpleTypeMarker asCapturedType(SimpleTypeMarker simpleTypeMarker);

    ArgumentMarker getTypeArgumentMarker(CapturedSimpleTypeMarker capturedSimpleTypeMarker);

    boolean isErrorType(SimpleTypeMarker simpleTypeMarker);

    /**
     * Takes a raw List, so the element type is not enforced; the result is a general TypeMarker.
     */
    TypeMarker intersectTypes(List list);

    TypeConstructorMarker typeConstructor(SimpleTypeMarker simpleTypeMarker);

    boolean isNothingType(TypeMarker type);

    SimpleTypeMarker getSimpleBound(TypeMarker type);

    /**
     * Works on a type constructor, while getArgumentCount works on a type.
     */
    int countArguments(TypeConstructorMarker typeConstructor);

    SimpleTypeMarker makeSimpleNullable(TypeMarker type);

    boolean isSameConstructor(TypeConstructorMarker thisConstructor, TypeConstructorMarker otherConstructor);

    CaptureStatus getCaptureStatus(CapturedSimpleTypeMarker capturedSimpleTypeMarker);

    boolean isInlineClassConstructor(TypeConstructorMarker typeConstructor);

    boolean isNothingConstructor(TypeConstructorMarker typeConstructor);

    boolean isStarOrInvariant(TypeArgumentMarker argument);

    int getArgumentCount(TypeMarker type);

    TypeMarker getUpperBoundOf(TypeMarker type);

    TypeArgumentListMarker getTypeParameterBounds(SimpleTypeMarker simpleTypeMarker);

    boolean isStarProjection(TypeMarker type);

    Collection getSupertypeList(TypeConstructorMarker typeConstructor);

    List getSupertypes(TypeMarker type);

    boolean isStubType(SimpleTypeMarker simpleTypeMarker);

    TypeArgumentMarker getArgumentOrNull(TypeMarker type, int index);

    int getArgumentIndex(TypeArgumentListMarker argumentList);

    TypeConstructorMarker unwrapFlexible(TypeMarker type);

    TypeArgumentMarker getTypeOfArgumentMarker(ArgumentMarker argument);

    boolean isSimpleMarker(SimpleTypeMarker simpleTypeMarker);

    TypeArgumentMarker getCapturedArgument(SimpleTypeMarker simpleTypeMarker, int index);

    boolean isClassTypeConstructor(TypeConstructorMarker typeConstructor);

    TypeArgumentMarker asTypeArgument(TypeMarker type);

    boolean isUnitConstructor(TypeConstructorMarker typeConstructor);

    boolean isIntersection(TypeConstructorMarker typeConstructor);

    /**
     * Returns the SupertypesPolicy type of the Kotlin TypeCheckerState, which ties this context to
     * that library's checker.
     */
    TypeCheckerState.SupertypesPolicy getCaptureResult(SimpleTypeMarker simpleTypeMarker);

    /**
     * This and getOriginalType convert between NotNullTypeMarker and SimpleTypeMarker in opposite
     * directions, as their signatures show.
     */
    NotNullTypeMarker getDefinitelyNotNullType(SimpleTypeMarker simpleType);

    SimpleTypeMarker getOriginalType(NotNullTypeMarker notNullType);

    boolean isSingleClassifierType(CapturedSimpleTypeMarker capturedSimpleTypeMarker);

    List getTypeParametersOf(TypeConstructorMarker typeConstructor);

    TypeParameterMarker getTypeParameter(TypeConstructorMarker typeConstructor, int index);

    boolean isCapturedDynamic(SimpleTypeMarker simpleTypeMarker);

    /**
     * Turns a BoundedTypeMarker into a FlexibleTypeMarker, the reverse direction of
     * asFlexibleType's return type.
     */
    FlexibleTypeMarker createFlexibleType(BoundedTypeMarker boundedType);

    /**
     * Takes a CaptureStatus as input, while getCaptureStatus reads one back from a captured
     * marker.
     */
    SimpleTypeMarker captureWithStatus(SimpleTypeMarker type, CaptureStatus status);

    boolean isCapturedStub(SimpleTypeMarker simpleTypeMarker);
}
