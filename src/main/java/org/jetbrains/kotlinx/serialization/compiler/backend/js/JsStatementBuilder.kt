/*
 * Collects generated JavaScript statements, in call order, into one JsBlock that both the block
 * field and getStatements expose.
 */
package org.jetbrains.kotlinx.serialization.compiler.backend.js

import org.jetbrains.kotlin.js.backend.ast.JsBlock
import org.jetbrains.kotlin.js.backend.ast.JsStatement

class JsStatementBuilder {
    val block: JsBlock = JsBlock()

    fun getStatements(): List<JsStatement> = block.statements

    fun addStatement(statement: JsStatement) {
        block.statements.add(statement)
    }
}
