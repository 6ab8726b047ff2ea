/*
 * Declares a Kotlin compiler plugin registrar with only an empty companion object.
 */
package app.compiler

import org.jetbrains.kotlin.compiler.plugin.CompilerPluginRegistrar

class CompilerPlugin : CompilerPluginRegistrar() {

    companion object
}
