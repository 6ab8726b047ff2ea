/*
 * Declares an abstract d_2 subtype whose companion adds the serializableDescriptor extension,
 * which SerializerGetterBuilder reads as the class descriptor it works from.
 */
package org.jetbrains.kotlinx.serialization.compiler.backend.js

import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlinx.serialization.compiler.backend.common.d_2

abstract class SerializableCompanionJsTranslator : d_2() {

    companion object {
        val SerializableCompanionJsTranslator.serializableDescriptor: ClassDescriptor
            get() = throw NullPointerException()
    }
}
