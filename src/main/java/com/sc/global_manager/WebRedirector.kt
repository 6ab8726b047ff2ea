/*
 * Rewrites URLs through the loaded config's service router. Each call reads GlobalConfigManager
 * afresh, so a config loaded later applies at once.
 */
package com.sc.global_manager

/**
 * Routes URLs by the loaded config's service router: the longest matching prefix is replaced.
 */
object WebRedirector {

	enum class State { DISABLED, NO_CONFIG, ACTIVE }

	private fun router(): RedirectConfig? = GlobalConfigManager.instance.config?.serviceRouter

	fun getState(): Any {
		val manager = GlobalConfigManager.instance
		return when {
			!manager.enabled -> State.DISABLED
			router() == null -> State.NO_CONFIG
			else -> State.ACTIVE
		}
	}

	fun rewrite(url: String): String {
		if (!GlobalConfigManager.instance.enabled) return url
		val routes = router() ?: return url
		// Longest prefix wins; when no key matches, the URL comes back unchanged.
		val prefix = routes.keys.filter { url.startsWith(it) }.maxByOrNull { it.length } ?: return url
		return routes.getValue(prefix) + url.substring(prefix.length)
	}

	fun getProperty(url: String): String = rewrite(url)
}
