package channel

import handler.MethodHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * The activity's method channel on the engine's messenger.
 */
class ChannelHelper(messenger: BinaryMessenger, name: String) {
    val channel = MethodChannel(messenger, name)

    fun setHandler(handler: MethodHandler?) = channel.setMethodCallHandler(handler)
}
