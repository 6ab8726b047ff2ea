package ud

/** A callback with no arguments. */
typealias Callback2 = () -> Unit
