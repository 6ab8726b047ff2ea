/*
 * Fills a JavaScript function body for a companion translator. It reads the companion's class
 * descriptor, resolves a class through g on that descriptor's module, and wraps the function's
 * parameters as name references. It then asks the translator's g for an expression and appends a
 * single return of it to the given builder.
 */
package org.jetbrains.kotlinx.serialization.compiler.backend.js

import org.jetbrains.kotlin.js.backend.ast.JsFunction
import org.jetbrains.kotlin.js.backend.ast.JsNameRef
import org.jetbrains.kotlin.js.backend.ast.JsReturn
import org.jetbrains.kotlin.js.translate.context.TranslationContext
import org.jetbrains.kotlin.resolve.descriptorUtil.module
import org.jetbrains.kotlinx.serialization.compiler.backend.common.g
import org.jetbrains.kotlinx.serialization.compiler.backend.js.SerializableCompanionJsTranslator.Companion.serializableDescriptor
import org.jetbrains.kotlinx.serialization.compiler.resolve.i

// "The js serializer getter builder"
class SerializerGetterBuilder(serializableCompanion: SerializableCompanionJsTranslator) : (JsStatementBuilder, JsFunction, TranslationContext) -> Unit {
    private val serializableCompanion = serializableCompanion

    override fun invoke(builder: JsStatementBuilder, jsFun: JsFunction, context: TranslationContext) {
        val companionClass = serializableCompanion.serializableDescriptor
        // A null from g throws IllegalArgumentException before any statement is added, so the
        // builder is left unchanged.
        val thisSerializerClass = companionClass.module.g(companionClass.i())
            ?: throw IllegalArgumentException("Required value was null.")
        // There is one JsNameRef per parameter, in declaration order, so index 0 refers to the
        // first parameter of jsFun.
        val nameReferences = jsFun.parameters.map { param -> JsNameRef(param.name) }
        val companionClassType = companionClass.defaultType
        // The lambda maps an index to the matching parameter reference. An index at or past the
        // parameter count throws IndexOutOfBoundsException.
        val resultExpression = serializableCompanion.g(context, thisSerializerClass,
            companionClass.module, companionClassType)
            { param, _ -> nameReferences[param] }
            ?: throw IllegalArgumentException("Required value was null.")

        val jsReturn = JsReturn(resultExpression)
        builder.addStatement(jsReturn)
    }
}
