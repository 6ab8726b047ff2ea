/*
 * Gives the Kotlin compiler the plugin's id and the single command-line option it accepts.
 */
package app.compiler

import strings.StringTable
import org.jetbrains.kotlin.compiler.plugin.CliOption
import org.jetbrains.kotlin.compiler.plugin.CommandLineProcessor
import org.jetbrains.kotlin.compiler.plugin.ExperimentalCompilerApi

@OptIn(ExperimentalCompilerApi::class)
class PluginCommandLineProcessor : CommandLineProcessor {
    override val pluginId: String = StringTable.get(30808)
    override val pluginOptions: List<CliOption> = listOf(pluginOption)

    companion object {
        // Declared in the companion so it exists before the instance property reads it. The two
        // false arguments make the option optional and not repeatable.
        private val pluginOption = CliOption(
            StringTable.get(30805),
            StringTable.get(30806),
            StringTable.get(30807),
            false,
            false
        )
    }
}
