/*
 * Captures a full generic type at runtime and rejects types that still contain unresolved type
 * variables. The type comes either from the type argument that a subclass passes to
 * GenericTypeHolder or from a Type given directly. hasUnresolvedType walks a type recursively
 * through classes, their declaring classes, parameterized arguments, array components and wildcard
 * bounds. Equality and hash code depend only on the held type, and the hash is computed once at
 * construction, so instances can serve as map keys. toString builds a readable name through
 * appendType and appendTypes.
 */
package com.microblink.secured;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import ns.StringTable;

abstract class GenericTypeHolder<T> {


    /**
     * The captured type, fixed at construction and never containing a type variable.
     */
    private final Type mType;

    /**
     * Cached hash of mType, which stays valid because mType is final.
     */
    private final int hash;

    public GenericTypeHolder() {
        // type argument given by the subclass
        Type superclass = getClass().getGenericSuperclass();
        // Throws ClassCastException if the direct subclass extends GenericTypeHolder raw, because
        // the superclass is then a plain Class.
        ParameterizedType superclassType = (ParameterizedType) superclass;
        // Index 0 is the only type argument, since the class declares a single type parameter.
        mType = superclassType.getActualTypeArguments()[0];

        // A subclass written as GenericTypeHolder<List<T>> inside a generic method captures T,
        // which is rejected here.
        if (hasUnresolvedType(mType)) {
            throw new IllegalArgumentException(StringTable.get(20929));
        }

        hash = mType.hashCode();
    }

    public GenericTypeHolder(Type type) {
        mType = type;
        if (hasUnresolvedType(mType)) {
            throw new IllegalArgumentException(StringTable.get(20930));
        }

        hash = mType.hashCode();
    }

    /**
     * Returns true if the type, or anything nested in it, is a type variable or a generic class
     * used without arguments; null counts as resolved. For List<String> the only argument, String,
     * has no type parameters and no declaring class, so the result is false. For List<T> the
     * result is true.
     */
    public static boolean hasUnresolvedType(Type type) {
        if (type == null) {
            return false;
        }

        if (type instanceof TypeVariable) {
            return true;
        }

        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            TypeVariable[] typeVariables = clazz.getTypeParameters();
            // A Class that has type parameters, such as List.class, counts as unresolved because
            // those parameters are unbound.
            if (typeVariables.length != 0) {
                return true;
            }

            // Nested classes are also checked through their enclosing class, so a member class of
            // a generic class is unresolved.
            return hasUnresolvedType(clazz.getDeclaringClass());
        }

        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            for (Type t : parameterizedType.getActualTypeArguments()) {
                if (hasUnresolvedType(t)) {
                    return true;
                }
            }
            return false;
        }

        if (type instanceof GenericArrayType) {
            return hasUnresolvedType(((GenericArrayType) type).getGenericComponentType());
        }

        if (type instanceof WildcardType) {
            WildcardType wildcardType = (WildcardType) type;
            // A wildcard such as ? extends T is unresolved if any of its lower or upper bounds is.
            return hasUnresolvedTypes(wildcardType.getLowerBounds()) ||
                    hasUnresolvedTypes(wildcardType.getUpperBounds());
        }

        return false;
    }

    /**
     * Type variables are written by name, and classes and parameterized types by raw class name
     * followed by their parameters or arguments. Arrays are written as their component followed by
     * a fixed suffix.
     */
    private static void appendType(Type type, StringBuilder builder) {
        if (type == null) {
            return;
        }

        if (type instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable) type;
            builder.append(typeVariable.getName());
        } else if (type instanceof Class) {
            Class clazz = (Class) type;
            builder.append(clazz.getName());
            // add type parameters
            appendTypes(clazz.getTypeParameters(), builder);
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Class clazz = (Class) parameterizedType.getRawType();
            builder.append(clazz.getName());
            // add type parameters
            appendTypes(parameterizedType.getActualTypeArguments(), builder);
        } else if (type instanceof GenericArrayType) {
            GenericArrayType genericArrayType = (GenericArrayType) type;
            appendType(genericArrayType.getGenericComponentType(), builder);
            builder.append(StringTable.get(20931));
        } else {
            // Something else. Just call toString.
            builder.append(type.toString());
        }
    }

    /**
     * Writes the types between fixed opening and closing strings, with a separator between
     * neighbours. A null or empty array writes nothing, so a class without parameters gets no
     * enclosing strings.
     */
    private static void appendTypes(Type[] types, StringBuilder builder) {
        if (types == null) {
            return;
        }
        if (types.length == 0) {
            return;
        }

        builder.append(StringTable.get(20932));
        for (int i = 0; i < types.length; i++) {
            appendType(types[i], builder);

            // No separator is written after the last element.
            if (i != types.length - 1) {
                builder.append(StringTable.get(20933));
            }
        }
        builder.append(StringTable.get(20934));
    }

    /**
     * True if any element is unresolved; a null array counts as resolved.
     */
    private static boolean hasUnresolvedTypes(Type[] types) {
        if (types == null) {
            return false;
        }

        for (Type t : types) {
            if (hasUnresolvedType(t)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Static class, which constructs the instance of {@link GenericTypeHolder} for exact {@link Class} type.
     *
     * @param <T> Class type.
     */
    public static class ExactClassType<T> extends GenericTypeHolder<T> {
        /**
         * The class passed in must not be generic, so ExactClassType(List.class) throws because
         * List has a type parameter.
         */
        public ExactClassType(Class<T> type) {
            super(type);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the held types, so holders from different subclasses with the same type
        // are equal, which matches hashCode.
        return obj instanceof GenericTypeHolder && mType.equals(((GenericTypeHolder) obj).mType);
    }

    public Type getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        // Wraps the type name between two fixed strings from the string table.
        StringBuilder builder = new StringBuilder();
        builder.append(StringTable.get(20935));
        appendType(mType, builder);
        builder.append(StringTable.get(20936));
        return builder.toString();
    }
}
