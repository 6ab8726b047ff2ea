package com.sc.global_manager

/**
 * "service-router" 설정. [AppConfig]에서 Gson으로 읽고 그대로 다시 json으로 쓴다.
 * Each entry maps a URL prefix to the prefix that replaces it.
 */
class RedirectConfig : LinkedHashMap<String, String>()
