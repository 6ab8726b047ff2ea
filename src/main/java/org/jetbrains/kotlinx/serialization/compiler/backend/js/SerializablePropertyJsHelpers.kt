/*
 * Declares an abstract e_2 subtype whose companion adds extensions on it: a PropertyDescriptor
 * getter, a lookup by class descriptor and name returning a Sequence, an untyped entries list and
 * a class descriptor.
 */
package org.jetbrains.kotlinx.serialization.compiler.backend.js

import kotlin.sequences.Sequence
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.PropertyDescriptor
import org.jetbrains.kotlinx.serialization.compiler.backend.common.e_2

abstract class SerializablePropertyJsHelpers : e_2() {

    companion object {
        fun SerializablePropertyJsHelpers.getPropertyDescriptor(): PropertyDescriptor {
            throw NullPointerException()
        }

        /**
         * The Sequence is untyped, so callers must cast its elements.
         */
        fun SerializablePropertyJsHelpers.membersNamed(classDescriptor: ClassDescriptor, name: String): Sequence<*> {
            throw NullPointerException()
        }

        val SerializablePropertyJsHelpers.entries: List<*>
            get() = throw NullPointerException()

        val SerializablePropertyJsHelpers.classDescriptor: ClassDescriptor
            get() = throw NullPointerException()
    }
}
