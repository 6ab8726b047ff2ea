package compat

/**
 * Platform-dependent operations. Subclasses override what the running platform supports
 * directly; the defaults here work on any platform.
 */
internal open class PlatformCompat {
    /**
     * Looks up Throwable.addSuppressed reflectively and does nothing when it is not available.
     */
    open fun addSuppressed(source: Throwable, suppressed: Throwable) {
        val method = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
        method?.invoke(source, suppressed)
    }
}
