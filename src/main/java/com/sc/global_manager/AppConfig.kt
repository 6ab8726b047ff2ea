/*
 * Gson-mapped config: private raw JSON app settings and an optional service-router redirect
 * configuration.
 */
package com.sc.global_manager

import com.google.gson.annotations.SerializedName

data class AppConfig(
	@SerializedName("app-settings")
	private val appSettings: Map<String, com.google.gson.JsonElement>? = null,  // 외부에 노출하지 않음
	@SerializedName("service-router")
	val serviceRouter: RedirectConfig? = null) {
}
