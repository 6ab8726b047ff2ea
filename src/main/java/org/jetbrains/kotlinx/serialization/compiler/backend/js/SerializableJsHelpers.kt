/*
 * Declares an abstract c_2 subtype whose companion adds extension members on it. Two functions are
 * handed a shared JsStatementBuilder, a class descriptor and an expression. Three properties
 * expose an untyped map, an e_2 value and a class descriptor.
 */
package org.jetbrains.kotlinx.serialization.compiler.backend.js

import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.js.backend.ast.JsExpression
import org.jetbrains.kotlinx.serialization.compiler.backend.common.c_2
import org.jetbrains.kotlinx.serialization.compiler.resolve.e_2

abstract class SerializableJsHelpers : c_2() {

    companion object {
        fun SerializableJsHelpers.addClassStatements(
            builder: JsStatementBuilder,
            classDescriptor: ClassDescriptor,
            expression: JsExpression
        ) {
            throw NullPointerException()
        }

        /**
         * Differs from addClassStatements by also taking a list and an Int index, and by returning
         * an Int.
         */
        fun SerializableJsHelpers.addListStatements(
            builder: JsStatementBuilder,
            classDescriptor: ClassDescriptor,
            list: List<*>,
            expression: JsExpression,
            index: Int
        ): Int {
            throw NullPointerException()
        }

        val SerializableJsHelpers.propertyMap: Map<*, *>
            get() = throw NullPointerException()

        val SerializableJsHelpers.properties: e_2
            get() = throw NullPointerException()

        val SerializableJsHelpers.classDescriptor: ClassDescriptor
            get() = throw NullPointerException()
    }
}
